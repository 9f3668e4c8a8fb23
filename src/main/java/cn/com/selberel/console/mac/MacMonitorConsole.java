/*
 * Lazily creates one shared borderless message window. Each displayMessage sizes the window to its
 * text and places it 10 pixels from the top-right corner of the screen. It then restarts a
 * one-shot 3000 ms timer that hides the window.
 */
package cn.com.selberel.console.mac;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * 没有系统托盘时控制台显示提示信息的小窗口
 */
public class MacMonitorConsole {
	private static MessageTray messageTray;

	/**
	 * synchronized keeps two first-time callers from building two windows.
	 */
	public static synchronized MessageTray getMessageTray() {
		if (messageTray == null) {
			messageTray = new MessageTray();
		}
		return messageTray;
	}

	/**
	 * 在屏幕右上角显示提示信息几秒钟,不阻塞调用者
	 */
	public static class MessageTray extends JWindow {
		private static final long serialVersionUID = 4870349154287519040L;
		private JLabel caption = new JLabel();
		private JLabel text = new JLabel();
		private Timer timer = new Timer(3000, e -> setVisible(false));

		public MessageTray() {
			JPanel panel = new JPanel(new GridLayout(2, 1));
			panel.setBorder(BorderFactory.createEtchedBorder());
			panel.add(caption);
			panel.add(text);
			getContentPane().add(panel);
			timer.setRepeats(false);
		}

		public void displayMessage(String caption, String text) {
			this.caption.setText(caption);
			this.text.setText(text);
			pack();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(screen.width - getWidth() - 10, 10);
			setVisible(true);
			// restart rather than start gives each new message its full three seconds, even if an
			// earlier one is still showing.
			timer.restart();
		}
	}
}
