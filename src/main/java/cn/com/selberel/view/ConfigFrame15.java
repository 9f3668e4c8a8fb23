/*
 * A single reusable window for editing the web port. getInstance creates it once, then on every
 * call reloads the field from the configuration and brings the window forward. Saving validates
 * the value and closes the window. Only when the port changed does it write the new port and
 * restart the monitor through the current console.
 */
package cn.com.selberel.view;

import cn.com.selberel.console.UpsTray;
import cn.com.selberel.softeupgrade.DisplayMessage;
import cn.com.selberel.softeutil.Config;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 配置窗口: 修改监控程序的网页端口,保存后重启监控
 */
public class ConfigFrame15 extends JFrame {
	private static final long serialVersionUID = -6062488950424834166L;

	private static ConfigFrame15 instance;

	private JTextField portField = new JTextField(6);

	protected ConfigFrame15() {
		setTitle("Configuration");
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JLabel("Web port:"));
		getContentPane().add(portField);
		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		getContentPane().add(save);
		pack();
		setLocationRelativeTo(null);
	}

	public static synchronized ConfigFrame15 getInstance() {
		if (instance == null) {
			instance = new ConfigFrame15();
		}
		instance.portField.setText(Config.getString("port"));
		instance.setVisible(true);
		instance.toFront();
		return instance;
	}

	private void save() {
		String port = portField.getText().trim();
		// -1 marks unparsable text so it fails the range check; "abc" and "70000" both show the
		// port error and leave the window open.
		int value = -1;
		try {
			value = Integer.parseInt(port);
		} catch (NumberFormatException e) {
		}
		if (value < 1 || value > 65535) {
			DisplayMessage.showErrorDialog("message.porterror", "message.tiptitle");
			return;
		}
		dispose();
		// The comparison uses the trimmed text, so " 8080 " against a saved "8080" counts as
		// unchanged, while "08080" counts as a change and restarts the monitor.
		if (!port.equals(Config.getString("port"))) {
			Config.updateProperty("port", port);
			// 用新端口重启监控
			UpsTray tray = UpsTray.getConsoleTray();
			tray.stopMonitor("updatePort");
			tray.startMonitor("updatePort");
		}
	}
}
