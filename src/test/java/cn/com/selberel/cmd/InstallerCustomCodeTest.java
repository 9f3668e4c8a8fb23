/*
 * Drives the installer's custom code actions against a temporary install folder and checks the
 * DeviceSelect value they save into config/viewpower.properties. Actions that show a modal dialog
 * run on a daemon thread through showing, and the test then works their Swing controls found with
 * find. The previous-install checks run in a child JVM through main, with fake chkconfig and sc
 * scripts first on its PATH, and the test reads what the child prints.
 */
package cn.com.selberel.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The custom code as the installer (the stand-in in stubs/) calls it. */
public class InstallerCustomCodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** child JVM: what the previous-install checks find */
	public static void main(String[] args) {
		// Prints exists= and then one folder= line per panel component. Every component is cast to
		// JLabel, so a component of any other kind fails the child with a ClassCastException.
		System.out.println("exists=" + new InstallConsole().isExistWinServer());
		MyChooseInstallForderPanel panel = new MyChooseInstallForderPanel();
		panel.setupUI(new CustomCodePanelProxy("."));
		for (Component shown : panel.getComponents()) {
			System.out.println("folder=" + ((JLabel) shown).getText());
		}
	}

	/**
	 * Lays out the minimum install folder: config/viewpower.properties holding port=15178.
	 * deviceSelect later checks that this port is still there after the choice is saved.
	 */
	private String installFolder() throws Exception {
		File config = tmp.newFolder("config");
		Files.write(new File(config, "viewpower.properties").toPath(), "port=15178\n".getBytes());
		return tmp.getRoot().getPath();
	}

	private String deviceSelect() throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(new File(tmp.getRoot(), "config/viewpower.properties"))) {
			p.load(in);
		}
		assertEquals("15178", p.getProperty("port"));
		return p.getProperty("DeviceSelect");
	}

	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// A non-null text is read through AbstractButton, so text may only be given with
			// button types. With null text, the first component of the type in depth-first order
			// is returned.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** runs a call that shows a modal dialog, and returns the dialog once it shows */
	public static JDialog showing(final Runnable call) throws Exception {
		// The call runs on a daemon thread because a modal dialog blocks its caller until closed,
		// and a dialog left open must not keep the JVM alive.
		Thread t = new Thread(call);
		t.setDaemon(true);
		t.start();
		// Polls up to 100 times at 100 ms, about ten seconds, for any showing JDialog before
		// failing.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void selectDeviceNextSavesTheChoice() throws Exception {
		final String dir = installFolder();
		final JDialog dialog = showing(() -> {
			try {
				new SelectDevice().install(new InstallerProxy(dir));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The combo box and the button are worked on the event thread, and invokeAndWait returns
		// only after the click's listeners have run, so the file can be read right after. Choosing
		// Mint is expected to save DeviceSelect 2.
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JComboBox.class, null).setSelectedItem("Mint");
			find(dialog, AbstractButton.class, "Next").doClick();
		});
		assertEquals("2", deviceSelect());
	}

	@Test
	public void customCodePanelSavesTheChoiceOnContinue() throws Exception {
		MyCustomCodePanel panel = new MyCustomCodePanel();
		panel.setupUI(new CustomCodePanelProxy(installFolder()));
		find(panel, JComboBox.class, null).setSelectedItem("Logix 3:3");
		assertTrue(panel.okToContinue());
		// Choosing Logix 3:3 is expected to save DeviceSelect 8 once okToContinue returns true.
		assertEquals("8", deviceSelect());
	}

	@Test
	public void consoleActionSavesTheAnswer() throws Exception {
		ExeCustomCode action = new ExeCustomCode();
		action.cccp = new CustomCodeConsoleProxy(installFolder());
		InputStream in = System.in;
		// The console action reads its answer from System.in, so the answer 3 is fed in, and the
		// real stream is restored in finally even if the action throws.
		System.setIn(new ByteArrayInputStream("3\n".getBytes()));
		try {
			action.executeConsoleAction();
		} finally {
			System.setIn(in);
		}
		assertEquals("3", deviceSelect());
	}

	@Test
	public void oldVersionShowsTheExpiryDialog() throws Exception {
		JDialog dialog = showing(() -> {
			try {
				new InstallTimeConsole().install(new InstallerProxy(tmp.getRoot().getPath()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(dialog instanceof ZGStandardDialog);
		JLabel label = (JLabel) dialog.getContentPane().getComponent(0);
		assertTrue(label.getText().contains("This version is old"));
		dialog.dispose();
	}

	/** runs main in a child JVM with fake chkconfig and sc commands first on PATH */
	private String checks(String chkconfigOutput) throws Exception {
		// Creates bin under the test's temporary folder, so checks can run only once per test.
		File bin = tmp.newFolder("bin");
		script(new File(bin, "chkconfig"), "echo '" + chkconfigOutput + "'");
		// The fake sc appends its first argument to sc.calls. It answers qc with a
		// BINARY_PATH_NAME line and anything else with a failure line.
		script(new File(bin, "sc"), "echo \"$1\" >> '" + new File(bin, "sc.calls") + "'; if [ \"$1\" = qc ]; then echo '        BINARY_PATH_NAME   : C:\\ViewPower\\upsMonitor.exe'; "
				+ "else echo '[SC] OpenService FAILED 1060:'; fi");
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), InstallerCustomCodeTest.class.getName()).redirectErrorStream(true);
		// Putting bin first on PATH makes the child find the fake scripts before any real commands
		// of the same names.
		pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		// Output is read to its end before waiting, so a full pipe cannot stall the child; waitFor
		// then allows up to 60 seconds.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return out;
	}

	private static void script(File f, String body) throws Exception {
		Files.write(f.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes());
		f.setExecutable(true);
	}

	@Test
	public void previousInstallIsFound() throws Exception {
		String out = checks("upsMonitor      0:off   1:off   2:on    3:on");
		assertTrue(out, out.contains("exists=true"));
		assertTrue(out, out.contains("folder=C:\\ViewPower\\"));
		// Both checks in main need the service path, yet sc.calls must show qc only once.
		assertEquals("the service is asked once", 1, Files.readAllLines(tmp.getRoot().toPath().resolve("bin/sc.calls")).stream()
				.filter("qc"::equals).count());
	}

	@Test
	public void noPreviousInstall() throws Exception {
		String out = checks("sshd      0:off   1:off   2:on");
		assertTrue(out, out.contains("exists=false"));
	}
}
