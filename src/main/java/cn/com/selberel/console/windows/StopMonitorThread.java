/*
 * Makes the same choice as the start thread, only with the action set to "stop".
 */
package cn.com.selberel.console.windows;

/**
 * 停止监控: 没有upsMonitor服务时(app)与Linux相同运行upsMonitor stop,否则停止Windows服务
 */
public class StopMonitorThread extends StartMonitorThread {
	public StopMonitorThread() {
		action = "stop";
	}
}
