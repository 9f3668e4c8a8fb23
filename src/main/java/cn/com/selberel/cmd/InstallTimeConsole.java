/*
 * Runs as a custom install action that compares the system clock with a fixed cutoff, and shows a
 * warning window once the cutoff is passed. Closing that window ends the whole process. Uninstall
 * does nothing, and both status messages are null.
 */
package cn.com.selberel.cmd;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;

public class InstallTimeConsole extends CustomCodeAction {
	public static final long CUR_EXPRIE_TIME = 1349852940515l;// 当前要过期的时间
	public static final long EXPRIE_TIME = 62985628530l;// 总的过期时间
	
	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy installerProxy) throws InstallException {
		long curL = System.currentTimeMillis();
		// Both constants are milliseconds, like currentTimeMillis. The elapsed time must strictly
		// exceed the second constant, so at exactly the limit no window appears and install
		// returns normally.
		if ((curL - CUR_EXPRIE_TIME) > EXPRIE_TIME) {
			showDialog();
		}
	}

	private void showDialog() {
		JLabel jl1 = new JLabel();
		String text="<html><body>This version is old,please go to download new <br>software installation,Thank you!</body></html>";
		jl1.setText(text);
		ZGStandardDialog dialog = new ZGStandardDialog(null,null);
		dialog.setLayout(new BorderLayout());// 边框布局管理器
		dialog.setBounds(400, 350, 300, 170);// 窗体的x位置,窗体的y位置,窗体的宽度,窗体的高度
		
		dialog.add(jl1,BorderLayout.CENTER);
		// Closing the window calls System.exit(0), which stops the installer with a success code
		// instead of throwing InstallException.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		dialog.setVisible(true);
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {

	}
}
