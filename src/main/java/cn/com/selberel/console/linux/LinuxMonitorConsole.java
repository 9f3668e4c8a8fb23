package cn.com.selberel.console.linux;

import cn.com.selberel.console.UpsTrayThread;

/**
 * Linux下的监控控制台
 */
public class LinuxMonitorConsole {

	/**
	 * 用桌面的浏览器打开网页
	 */
	public static void openURL(String url) {
		try {
			Runtime.getRuntime().exec(new String[] { "xdg-open", url });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new UpsTrayThread(LinuxMonitorTray.getInstance()).start();
	}
}
