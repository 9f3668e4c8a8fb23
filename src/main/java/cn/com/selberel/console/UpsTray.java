/*
 * Abstract Swing frame shared by the platform consoles. Each instance loads the status icons,
 * remembers the status shown at the last refresh, and is published through a static accessor.
 * Subclasses implement the tray icon, the messages and monitor start/stop. UpsTrayThread calls
 * refreshTrayImg and refreshMonitorNumber periodically, and the old-state flags let each refresh
 * compare against the previous pass.
 */
package cn.com.selberel.console;

import cn.com.voltronicpower.constants.MyConstants;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.TrayIcon;

import javax.swing.JFrame;

/**
 * 控制台(Linux窗口、Windows托盘)的基类: 托盘图标、监控状态图片和上次刷新时的状态
 */
public abstract class UpsTray extends JFrame {
	private static final long serialVersionUID = -2310950851263428405L;

	/**
	 * 当前运行的控制台
	 */
	private static UpsTray consoleTray;

	protected TrayIcon trayIcon;
	/**
	 * Toolkit.getImage loads images lazily, so a missing file gives an image that never paints
	 * rather than an exception here.
	 */
	protected Image monitorDownImg = Toolkit.getDefaultToolkit().getImage(MyConstants.getMonitorDown());
	protected Image appMonitorImg = Toolkit.getDefaultToolkit().getImage(MyConstants.getAppMonitor());
	protected Image appNoneImg = Toolkit.getDefaultToolkit().getImage(MyConstants.getAppNone());
	protected Image serverMonitorImg = Toolkit.getDefaultToolkit().getImage(MyConstants.getPicPath("serverMonitor.gif"));
	protected Image serverNoneImg = Toolkit.getDefaultToolkit().getImage(MyConstants.getPicPath("serverNone.gif"));

	// 上次刷新时监控是否运行、是否有设备被监控
	private boolean oldRunning = false;
	private boolean oldNumber = false;

	public UpsTray() {
		// Each construction replaces the shared reference, so getConsoleTray returns the latest
		// console, or null before any console exists.
		consoleTray = this;
	}

	public static UpsTray getConsoleTray() {
		return consoleTray;
	}

	public boolean isOldRunning() {
		return oldRunning;
	}

	public void setOldRunning(boolean oldRunning) {
		this.oldRunning = oldRunning;
	}

	public boolean isOldNumber() {
		return oldNumber;
	}

	public void setOldNumber(boolean oldNumber) {
		this.oldNumber = oldNumber;
	}

	public abstract void addToSystemTray();

	public abstract void displayMessage(String message);

	public abstract void displayMessage(String caption, String text, TrayIcon.MessageType messageType);

	/**
	 * 按监控的运行状态刷新图标和菜单
	 */
	public abstract void refreshTrayImg();

	/**
	 * 按监控的设备数量刷新图标
	 */
	public abstract void refreshMonitorNumber(int number);

	public abstract void refreshUpgrade(boolean online, boolean manually);

	public abstract void startMonitor(String mark);

	public abstract void stopMonitor(String mark);

	public abstract boolean statusisruning();

	public abstract void setStartStop(boolean start, boolean stop);
}
