/*
 * Runs the console loop. It refreshes the tray, then listens on the loopback UDP socket for up to
 * REFRESH_TIME ms. Each datagram is handled as either the exit command or a device count, and then
 * the tray is refreshed again. While the static stopping flag is set, the tray is left untouched
 * but messages are still read.
 */
package cn.com.selberel.console;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 控制台的刷新线程: 每隔几秒刷新控制台的状态,并在本机UDP 33654端口接收监控程序的设备数量和控制台的退出命令
 */
public class UpsTrayThread extends Thread {
	public static volatile boolean stopping = false;

	private static final int PORT = 33654;
	private static final long REFRESH_TIME = 3000;

	private UpsTray tray;

	public UpsTrayThread(UpsTray tray) {
		this.tray = tray;
	}

	@Override
	public void run() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(PORT, InetAddress.getByName("localhost"));
			byte[] buf = new byte[256];
			while (true) {
				if (!stopping) {
					tray.refreshTrayImg();
				}
				long refreshAt = System.currentTimeMillis() + REFRESH_TIME;
				// wait is recomputed from a fixed deadline, so incoming packets do not stretch the
				// 3000 ms cycle; a packet after 1200 ms leaves 1800 ms of waiting.
				for (long wait = REFRESH_TIME; wait > 0; wait = refreshAt - System.currentTimeMillis()) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					socket.setSoTimeout((int) wait);
					try {
						socket.receive(packet);
					} catch (SocketTimeoutException e) {
						break;
					}
					String message = new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim();
					if (message.equals("CONSOLE_EXIT")) {
						// 退出控制台
						System.exit(0);
					}
					try {
						int number = Integer.parseInt(message);
						if (!stopping) {
							tray.refreshMonitorNumber(number);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
