/*
 * Shares the console's stopping flag and builds the local monitor address from a trimmed port.
 */
package cn.com.voltronicpower.configure;

/**
 * 控制台的运行环境
 */
public class SystemEnv {
	/**
	 * 控制台正在退出
	 */
	public static volatile boolean stopping = false;

	/**
	 * 本机监控程序的网页地址
	 */
	public static String getLocalURL(String port) {
		return "http://localhost:" + port.trim() + "/";
	}
}
