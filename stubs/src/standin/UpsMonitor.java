/* Stand-in for the product's monitor service, another program of the product that is not in this project
 * (the real one polls the UPS devices). Started by stubs/upsMonitor in the install folder, it holds an RMI
 * registry on rmiport and a web page on port (config/viewpower.properties), and answers the console on
 * UDP localhost:51222. Usage: UpsMonitor <device list file> */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class UpsMonitor {
	private static File deviceList;
	private static volatile boolean testMode = false;
	private static final List<String> notes = new ArrayList<String>();

	/** the devices in the list: its lines that are neither empty nor comments */
	static List<String> devices() {
		List<String> devices = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(deviceList.toPath())) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
					devices.add(line.trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devices;
	}

	public static void main(String[] args) throws Exception {
		deviceList = new File(args[0]);
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("config/viewpower.properties")) {
			config.load(in);
		}
		LocateRegistry.createRegistry(Integer.parseInt(config.getProperty("rmiport").trim()));
		HttpServer web = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(config.getProperty("port").trim())), 0);
		web.createContext("/", h -> {
			StringBuilder page = new StringBuilder("<html><head><meta http-equiv='refresh' content='5'></head><body>"
					+ "<h1>UPS monitor (stand-in)</h1><h2>Devices</h2><ul>");
			for (String device : devices()) {
				page.append("<li>").append(device).append("</li>");
			}
			page.append("</ul><p>Test mode: ").append(testMode ? "on" : "off").append("</p><h2>SNMP</h2><ul>");
			synchronized (notes) {
				for (String note : notes) {
					page.append("<li>").append(note).append("</li>");
				}
			}
			byte[] body = page.append("</ul></body></html>").toString().getBytes("UTF-8");
			h.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			h.sendResponseHeaders(200, body.length);
			h.getResponseBody().write(body);
			h.close();
		});
		web.start();
		Thread poll = new Thread(() -> {
			while (true) {
				if (testMode) {
					new File("log/testlog").mkdirs();
					try (FileWriter log = new FileWriter("log/testlog/monitor.log", true)) {
						log.write(new Date() + " poll: " + devices() + "\n");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		poll.setDaemon(true);
		poll.start();
		DatagramSocket udp = new DatagramSocket(51222, InetAddress.getByName("localhost"));
		byte[] buf = new byte[256];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			udp.receive(packet);
			String message = new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim();
			if (message.equals("getProcessorNumber")) {
				byte[] answer = String.valueOf(devices().size()).getBytes("UTF-8");
				udp.send(new DatagramPacket(answer, answer.length, packet.getAddress(), 33654));
			} else if (message.startsWith("TEST_MODE#")) {
				testMode = Boolean.parseBoolean(message.substring("TEST_MODE#".length()));
			} else {
				synchronized (notes) {
					notes.add(new Date() + ": " + message);
				}
			}
		}
	}
}
