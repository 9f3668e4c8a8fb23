package cn.com.selberel.console.windows;

import cn.com.selberel.console.linux.LinuxStopMonitorThread;

/**
 * 停止监控: 没有upsMonitor服务时(app)与Linux相同运行upsMonitor stop,否则停止Windows服务
 */
public class StopMonitorThread extends LinuxStopMonitorThread {
	private boolean app = false;

	public void setApp(boolean app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (app) {
			super.run();
		} else {
			execute("sc", "stop", "upsMonitor");
		}
	}
}
