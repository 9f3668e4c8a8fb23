/*
 * Queries and drives Windows services through the sc command, and probes the monitor's local
 * ports. Every result uses the sc state codes defined below, so callers can compare service and
 * port status the same way. serverstatus parses the output of sc query, and the private sc helper
 * runs a command and waits for it to finish. portstatus turns a one-second TCP connect into
 * RUNNING or STOPPED.
 */
package cn.com.selberel.cmd;

import cn.com.selberel.softeutil.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 监控程序的状态,状态码与sc相同: 4 运行, 1 停止, 1060 服务不存在; 以及Windows服务的命令
 */
public class Cmd {
	public static final int RUNNING = 4;
	public static final int STOPPED = 1;
	public static final int NO_SERVICE = 1060;

	/**
	 * upsMonitor服务的状态(sc query upsMonitor),不能运行sc时为1060
	 */
	public static int serverstatus() {
		// Stays NO_SERVICE when sc cannot start or prints no STATE line, for example when the
		// service does not exist.
		int status = NO_SERVICE;
		BufferedReader reader = null;
		try {
			// Merging stderr into stdout lets one reader drain everything, so the child cannot
			// block on a full error pipe.
			Process proc = new ProcessBuilder("sc", "query", "upsMonitor").redirectErrorStream(true).start();
			reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// STATE              : 4  RUNNING
				if (line.trim().startsWith("STATE")) {
					// Takes the first token after the colon, so "STATE : 4  RUNNING" gives 4; a
					// later STATE line would overwrite an earlier one.
					status = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim().split("\\s+")[0]);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * 启动ViewPower服务
	 */
	public static void startDaemon() {
		sc("start", "ViewPower");
	}

	/**
	 * 停止ViewPower服务
	 */
	public static void stopDaemon() {
		sc("stop", "ViewPower");
	}

	/**
	 * 注册upsMonitor服务,程序为安装目录下的upsMonitor.exe
	 */
	public static void registerService() {
		// sc expects "binPath=" and "start=" as separate tokens followed by their values, which is
		// why each option and its value are passed apart.
		sc("create", "upsMonitor", "binPath=", System.getProperty("user.dir") + File.separator + "upsMonitor.exe",
				"start=", "auto");
	}

	/**
	 * 运行sc命令,不能运行sc时什么也不做
	 */
	private static void sc(String... args) {
		// Prepends "sc" so callers pass only the sub-command and its arguments; ("stop",
		// "ViewPower") becomes sc stop ViewPower.
		String[] cmd = new String[args.length + 1];
		cmd[0] = "sc";
		System.arraycopy(args, 0, cmd, 1, args.length);
		try {
			// inheritIO sends sc's output to this process's console, and waitFor blocks the caller
			// until sc finishes.
			new ProcessBuilder(cmd).inheritIO().start().waitFor();
		} catch (Exception e) {
		}
	}

	/**
	 * 监控程序的RMI注册端口(rmiport)是否应答
	 */
	public static int rmiportstatus() {
		return portstatus(Config.getString("rmiport"));
	}

	/**
	 * 监控程序的网页端口(port)是否应答
	 */
	public static int serverstatusinapprun() {
		return portstatus(Config.getString("port"));
	}

	private static int portstatus(String port) {
		Socket socket = new Socket();
		try {
			// Any failure reads as STOPPED: a null or unparsable port string, a refused
			// connection, or no answer within 1000 ms.
			socket.connect(new InetSocketAddress("localhost", Integer.parseInt(port.trim())), 1000);
			return RUNNING;
		} catch (Exception e) {
			return STOPPED;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
