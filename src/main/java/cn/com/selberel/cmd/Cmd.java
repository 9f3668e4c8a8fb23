package cn.com.selberel.cmd;

import cn.com.selberel.softeutil.Config;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 监控程序的状态,状态码与sc相同: 4 运行, 1 停止
 */
public class Cmd {
	public static final int RUNNING = 4;
	public static final int STOPPED = 1;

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
