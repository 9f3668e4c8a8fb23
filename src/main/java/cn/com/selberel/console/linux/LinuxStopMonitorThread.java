/*
 * Reuses the start thread unchanged except that its action is "stop".
 */
package cn.com.selberel.console.linux;

/**
 * 停止监控程序: 运行安装目录下的upsMonitor stop,命令返回后完成
 */
public class LinuxStopMonitorThread extends LinuxStartMonitorThread {
	public LinuxStopMonitorThread() {
		action = "stop";
	}
}
