/*
 * Both branches use the inherited action, so the stop subclass shares the choice between the
 * script and sc on the service; call setApp before start.
 */
package cn.com.selberel.console.windows;

import cn.com.selberel.console.linux.LinuxStartMonitorThread;

/**
 * 启动监控: 没有upsMonitor服务时(app)与Linux相同运行upsMonitor start,否则启动Windows服务
 */
public class StartMonitorThread extends LinuxStartMonitorThread {
	private boolean app = false;

	public void setApp(boolean app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (app) {
			super.run();
		} else {
			execute("sc", action, "upsMonitor");
		}
	}
}
