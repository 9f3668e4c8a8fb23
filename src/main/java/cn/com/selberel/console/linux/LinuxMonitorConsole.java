/*
 * Starts the console loop on the tray returned by LinuxMonitorTray.getInstance. Also provides a
 * shared helper that opens a URL in the desktop browser, using the Windows URL handler or xdg-open
 * depending on the operating system.
 */
package cn.com.selberel.console.linux;

import cn.com.selberel.console.UpsTrayThread;
import cn.com.voltronicpower.constants.MyConstants;

/**
 * Linux下的监控控制台
 */
public class LinuxMonitorConsole {

	/**
	 * 用桌面的浏览器打开网页(Windows下也由此打开)
	 */
	public static void openURL(String url) {
		try {
			if (MyConstants.IS_OS_WINDOWS) {
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
			} else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new UpsTrayThread(LinuxMonitorTray.getInstance()).start();
	}
}
