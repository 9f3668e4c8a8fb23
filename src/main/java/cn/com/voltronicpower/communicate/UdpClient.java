/*
 * Wraps SystemTrayUDPClient for text messages. setPort builds the client for the stored host and
 * must run before send, which encodes each message as UTF-8.
 */
package cn.com.voltronicpower.communicate;

import cn.com.selberel.socket.SystemTrayUDPClient;

import java.io.IOException;

/**
 * 向监控程序发送文字命令的UDP客户端
 */
public class UdpClient {
	private String host;
	private SystemTrayUDPClient client;

	public UdpClient(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		client = new SystemTrayUDPClient(host, Integer.parseInt(port.trim()));
	}

	public void send(String message) throws IOException {
		client.send(message.getBytes("UTF-8"));
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}
}
