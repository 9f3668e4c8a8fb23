/* Stand-in for the InstallAnywhere installer (the host that loads this project's custom code), which no registry serves.
 * Usage: InstallerExample <custom code class> <install folder> */
package com.zerog.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

public class InstallerExample {
	public static void main(String[] args) throws Exception {
		Object code = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String installDir = args[1];
		// A real InstallAnywhere installer goes on to its next action or panel after this step;
		// this stub runs only the one custom code object, then exits or returns.
		if (code instanceof CustomCodeAction) {
			((CustomCodeAction) code).install(new InstallerProxy(installDir));
			System.out.println("install() returned: the installer goes on");
			System.exit(0);
		} else if (code instanceof CustomCodeConsoleAction) {
			CustomCodeConsoleAction action = (CustomCodeConsoleAction) code;
			action.cccp = new CustomCodeConsoleProxy(installDir);
			System.out.println("=== " + action.getTitle() + " ===");
			action.executeConsoleAction();
			System.out.println("executeConsoleAction() returned: the installer goes on");
		} else {
			final CustomCodePanel panel = (CustomCodePanel) code;
			panel.setupUI(new CustomCodePanelProxy(installDir));
			final JFrame frame = new JFrame("Installer - " + panel.getTitle());
			JButton next = new JButton("Next");
			next.addActionListener(e -> {
				if (panel.okToContinue()) {
					System.out.println("okToContinue() returned true: the installer goes on");
					System.exit(0);
				}
			});
			frame.add(panel, BorderLayout.CENTER);
			frame.add(next, BorderLayout.SOUTH);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(500, 400);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		}
	}
}
