/*
 * Runs the monitor script in the working directory with the action field ("start" here, "stop" in
 * the subclass). It sets complete once the command returns or fails, so a caller can poll
 * isComplete to learn the work is over.
 */
package cn.com.selberel.console.linux;

import java.io.File;

/**
 * 启动监控程序: 运行安装目录下的upsMonitor start,命令返回后完成
 */
public class LinuxStartMonitorThread extends Thread {
	// upsMonitor的命令: start或stop
	protected String action = "start";
	private volatile boolean complete = false;
	// 因修改端口而重启监控
	private boolean updatePort = false;

	public void setUpdatePort(boolean updatePort) {
		this.updatePort = updatePort;
	}

	public boolean isComplete() {
		return complete;
	}

	@Override
	public void run() {
		execute("sh", System.getProperty("user.dir") + File.separator + "upsMonitor", action);
	}

	/**
	 * 运行命令并等待它返回
	 */
	protected void execute(String... cmd) {
		try {
			Process process = new ProcessBuilder(cmd).inheritIO().start();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			complete = true;
		}
	}
}
