/*
 * Checks during install whether a service named upsMonitor, upsTomcat or ViewPower already exists.
 * If one does, it shows a warning dialog, and closing that dialog ends the JVM. It tries Windows
 * `sc query` commands first, then shell commands for Solaris and Linux, and stops at the first
 * command that reports the service. The OS flags are set once from os.name when the class loads,
 * and they decide which text in the shell output counts as a match. Uninstall does nothing, and
 * main runs the check without using its result.
 */
package cn.com.selberel.cmd;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InstallConsole extends CustomCodeAction {

	/**
	 * This must stay declared above the flags, because getOSMatches reads it while they are being
	 * set; if it were declared after them, it would still be null then and every flag would be
	 * false.
	 */
	public static final String OS_NAME = getSystemProperty("os.name");

	public static final boolean IS_OS_MAC = getOSMatches("Mac");

	public static final boolean IS_OS_WINDOWS = getOSMatches("Windows");

	public static final boolean IS_OS_MAC_OSX = getOSMatches("Mac OS X");

	/**
	 * startsWith is case-sensitive, so both spellings are tested.
	 */
	public static final boolean IS_OS_LINUX = getOSMatches("Linux")
			|| getOSMatches("LINUX");

	public static final boolean IS_OS_SOLARIS = getOSMatches("Solaris")
			|| getOSMatches("SunOS");

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy installerProxy) throws InstallException {
		// If no service is found, install returns normally and the installer goes on.
		if (isExistWinServer()) {
			String message = "Please uninstall the previous version before install the new version software. Thank you!";
			showDialog(message);
		}
	}

	private void showDialog(String message) {
		MyDialog dialog = new MyDialog("Install warning",
				"The software has been installed.", message);
		// Passing null centres the dialog on the screen.
		dialog.setLocationRelativeTo(null);
		// Closing from the window frame goes through MyDialog.dispose, which exits with status 0
		// and stops the installer.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog.dispose();
				System.exit(0);
			}
		});
		dialog.setVisible(true);
	}

	
	/**
	 * Overriding dispose makes disposing the dialog end the JVM, not just close the window.
	 */
	class MyDialog extends ZGStandardDialog {
		private static final long serialVersionUID = -4421992144491427736L;

		public MyDialog(String title, String text, String details) {
			super(title, text, details);
		}

		@Override
		public void dispose() {
			super.dispose();
			System.exit(0);
		}
	}

	/**
	 * Both commands run through /bin/sh -c, because Runtime.exec does not interpret pipes itself;
	 * the Solaris pipeline keeps only the third column of svcs output.
	 */
	private String solarisStr = "svcs upsMonitor | grep upsMonitor | awk '{print $3}'";
	private String linuxStr = "chkconfig --list | grep upsMonitor";
	private String[] linuxCmds = { "/bin/sh", "-c", linuxStr };
	private String[] solarisCmds = { "/bin/sh", "-c", solarisStr };

	/**
	 * On Linux, `sc` cannot be started, so executeCheck catches the IOException and returns false;
	 * on Windows, /bin/sh fails the same way inside executeCheckOS.
	 */
	public boolean isExistWinServer() {
		if (executeCheck("sc query upsMonitor"))
			return true;
		if (executeCheck("sc query upsTomcat"))
			return true;
		if (executeCheck("sc query ViewPower"))
			return true;

		if (executeCheckOS(solarisCmds))
			return true;
		if (executeCheckOS(linuxCmds))
			return true;

		return false;
	}

	/**
	 * It waits for the command to exit and then scans its output; on any OS other than Solaris or
	 * Linux, no line can match, so it returns false.
	 */
	private boolean executeCheckOS(String cmds[]) {
		BufferedReader read = null;
		try {
			Process pro = Runtime.getRuntime().exec(cmds);
			pro.waitFor();
			InputStream in = pro.getInputStream();
			read = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = read.readLine()) != null) {
				if (IS_OS_SOLARIS) {
					if (line.contains("site/upsMonitor")) {
						return true;
					}
				} else if (IS_OS_LINUX) {
					if (line.contains("upsMonitor")) {
						return true;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				if (read != null)
					read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private boolean executeCheck(final String cmd) {

		// This starts as true, so any command that runs and never prints 1060 counts as found:
		// output showing a RUNNING state gives true, and FAILED 1060 gives false.
		boolean result = true;
		BufferedReader bufferedReader = null;
		try {
			final Process proc = Runtime.getRuntime().exec(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			// drain the error stream so the process cannot block
			Thread thread = new StreamClear(proc.getErrorStream());
			thread.start();
			String readline = null;

			// error 1060: the service does not exist
			while ((readline = bufferedReader.readLine()) != null) {
				if (readline.indexOf("1060") != -1) {
					result = false;
				}
			}
			while ((readline = bufferedReader.readLine()) != null) {
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A command that cannot be started counts as the service being absent.
			result = false;
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {

	}

	/**
	 * Returns null if the property cannot be read, and then every OS flag ends up false.
	 */
	private static String getSystemProperty(String property) {
		try {
			return System.getProperty(property);
		} catch (Exception ex) {
			System.err
					.println("Caught a SecurityException reading the system property '"
							+ property
							+ "'; the SystemUtils property value will default to null.");
			return null;
		}
	}

	/**
	 * This is a plain prefix test: "Mac OS X" starts with both "Mac" and "Mac OS X", so both Mac
	 * flags are true on macOS.
	 */
	private static boolean getOSMatches(String osNamePrefix) {
		if (OS_NAME == null) {
			return false;
		}
		return OS_NAME.startsWith(osNamePrefix);
	}

	public static void main(String[] args) {
		InstallConsole ic = new InstallConsole();
		ic.isExistWinServer();
	}
}
