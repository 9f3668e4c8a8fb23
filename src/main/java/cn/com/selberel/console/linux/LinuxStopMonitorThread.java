package cn.com.selberel.console.linux;

import java.io.File;

/**
 * 停止监控程序: 运行安装目录下的upsMonitor stop,命令返回后完成
 */
public class LinuxStopMonitorThread extends LinuxStartMonitorThread {
	@Override
	public void run() {
		execute("sh", System.getProperty("user.dir") + File.separator + "upsMonitor", "stop");
	}
}
