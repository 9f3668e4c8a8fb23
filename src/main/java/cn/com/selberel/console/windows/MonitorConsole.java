/*
 * Windows entry point that starts the console loop on a new SystemConsoleTray and hands URL
 * opening to the shared helper, which already handles Windows.
 */
package cn.com.selberel.console.windows;

import cn.com.selberel.console.UpsTrayThread;
import cn.com.selberel.console.linux.LinuxMonitorConsole;

/**
 * Windows下的监控控制台(系统托盘)
 */
public class MonitorConsole {

	/**
	 * 用浏览器打开网页
	 */
	public static void openURL(String url) {
		LinuxMonitorConsole.openURL(url);
	}

	public static void main(String[] args) {
		new UpsTrayThread(new SystemConsoleTray()).start();
	}
}
