/*
 * Exercises the Linux console's window through its own buttons while the test plays the monitor. A
 * UDP socket on localhost port 51222 receives the console's messages, and a shell upsMonitor in
 * the working directory records each argument it gets in monitor.calls. openConsole must run
 * first: it clears that record, opens the socket and creates the single tray every test reuses, so
 * each test puts its toggles back. The last test starts the whole console in a child JVM through
 * main and answers its device query.
 */
package cn.com.selberel.console.linux;

import static cn.com.selberel.cmd.InstallerCustomCodeTest.find;
import static cn.com.selberel.cmd.InstallerCustomCodeTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.console.UpsTray;
import cn.com.selberel.softeutil.Config;
import cn.com.selberel.view.ConfigFrame15;

import java.awt.Container;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Linux console through its own buttons, in the tests' install folder (target/install), with an
 * upsMonitor script that only records its calls; the test plays the monitor on UDP 51222.
 */
public class LinuxMonitorTrayTest {
	/**
	 * The one tray shared by all tests; its state carries over from test to test.
	 */
	private static UpsTray tray;
	private static DatagramSocket monitor;

	/** writes an upsMonitor that records its calls into monitor.calls */
	public static File fakeMonitor(File dir) throws Exception {
		File script = new File(dir, "upsMonitor");
		// The script appends its first argument and a newline. calls turns the newlines into
		// spaces, so the record reads back as, for example, "start stop ".
		Files.write(script.toPath(), ("#!/bin/sh\necho $1 >> '" + new File(dir, "monitor.calls") + "'\n").getBytes());
		return new File(dir, "monitor.calls");
	}

	public static String calls(File dir) throws Exception {
		return new String(Files.readAllBytes(new File(dir, "monitor.calls").toPath())).replace('\n', ' ');
	}

	@BeforeClass
	public static void openConsole() throws Exception {
		File dir = new File(System.getProperty("user.dir"));
		fakeMonitor(dir).delete();
		// The console's messages arrive here. The 3-second timeout makes expect fail with a
		// timeout exception instead of hanging when a message never comes.
		monitor = new DatagramSocket(51222, InetAddress.getByName("localhost"));
		monitor.setSoTimeout(3000);
		tray = LinuxMonitorTray.getInstance();
		// Creating the tray must start the monitor exactly once.
		assertEquals("start ", calls(dir));
	}

	@AfterClass
	public static void close() {
		monitor.close();
	}

	static void expect(String message) throws Exception {
		expect(monitor, message);
	}

	/** waits for a message to the monitor, passing over others */
	public static void expect(DatagramSocket monitor, String message) throws Exception {
		byte[] buf = new byte[256];
		// Messages other than the wanted one are read and dropped. The 256-byte buffer cuts off
		// anything longer.
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			monitor.receive(packet);
			if (message.equals(new String(packet.getData(), 0, packet.getLength(), "UTF-8"))) {
				return;
			}
		}
	}

	static JButton button(Container c, String text) {
		return find(c, JButton.class, text);
	}

	static String picture(Container c) {
		// the second label of the bottom panel shows the monitor's state
		JLabel state = (JLabel) find(c, JLabel.class, null).getParent().getComponent(1);
		// The icon's description holds its file path; only the file name, such as monitorDown.gif,
		// is compared.
		return new File(((ImageIcon) state.getIcon()).getDescription()).getName();
	}

	@Test
	public void debugModeSwitchesTheMonitorsTestMode() throws Exception {
		button(tray, "Debug Mode").doClick();
		expect("TEST_MODE#true");
		// A ticked button's label gains a leading check mark, so the button is found again by that
		// new text.
		button(tray, "\u221a Debug Mode").doClick();
		expect("TEST_MODE#false");
	}

	@Test
	public void enableSnmpIsSavedAndSent() throws Exception {
		button(tray, "Enable SNMP").doClick();
		assertTrue(Config.getBoolean("showNetSNMP"));
		expect("updateVIEWPOWER");
		button(tray, "\u221a Enable SNMP").doClick();
		assertFalse(Config.getBoolean("showNetSNMP"));
		expect("closeAllSNMP");
	}

	@Test
	public void snmpTimeServerIsSaved() {
		// the button works while SNMP is enabled
		button(tray, "Enable SNMP").doClick();
		button(tray, "SNMP Time Server").doClick();
		assertTrue(Config.getBoolean("issnmptimeserver"));
		button(tray, "\u221a SNMP Time Server").doClick();
		assertFalse(Config.getBoolean("issnmptimeserver"));
		button(tray, "\u221a Enable SNMP").doClick();
	}

	@Test
	public void logsMakesTheLogFolder() throws Exception {
		File logs = new File(System.getProperty("user.dir"), "log/testlog");
		// Deleting the folder first makes the assertion prove that the click created it.
		logs.delete();
		button(tray, "Logs").doClick();
		assertTrue(logs.isDirectory());
	}

	@Test
	public void configurationRejectsABadPortAndRestartsTheMonitorOnAGoodOne() throws Exception {
		File dir = new File(System.getProperty("user.dir"));
		button(tray, "Configuration").doClick();
		final ConfigFrame15 frame = ConfigFrame15.getInstance();
		String port = Config.getString("port");
		String before = calls(dir);
		find(frame, JTextField.class, null).setText("70000");
		// Port 70000 is above 65535. The listener is called on showing's thread because the error
		// box is modal and would block a direct click.
		JDialog error = showing(() -> button(frame, "Save").getActionListeners()[0].actionPerformed(null));
		assertEquals("The port must be a number from 1 to 65535.",
				((JOptionPane) error.getContentPane().getComponent(0)).getMessage());
		error.dispose();
		// A rejected port leaves both the saved port and the monitor untouched.
		assertEquals(port, Config.getString("port"));
		assertEquals(before, calls(dir));

		// The old port plus one is valid, so saving stores it, restarts the monitor with stop then
		// start, and hides the frame.
		String newPort = String.valueOf(Integer.parseInt(port) + 1);
		find(frame, JTextField.class, null).setText(newPort);
		button(frame, "Save").doClick();
		assertEquals(newPort, Config.getString("port"));
		assertEquals(before + "stop start ", calls(dir));
		assertFalse(frame.isVisible());
	}

	@Test
	public void statusFollowsTheMonitor() throws Exception {
		assertEquals("monitorDown.gif", picture(tray));
		// Listening on the rmi and web ports makes the monitor look up. The sockets close when the
		// block ends, so afterwards it looks down again.
		try (ServerSocket rmi = new ServerSocket(Integer.parseInt(Config.getString("rmiport")));
				ServerSocket web = new ServerSocket(Integer.parseInt(Config.getString("port")))) {
			tray.refreshTrayImg();
			expect("getProcessorNumber");
			assertEquals("appNone.gif", picture(tray));
			assertTrue(button(tray, "Exit").isEnabled());
			assertTrue(button(tray, "Open Monitor").isEnabled());
			// Two devices show appMonitor.gif; zero shows appNone.gif again.
			tray.refreshMonitorNumber(2);
			assertEquals("appMonitor.gif", picture(tray));
			tray.refreshMonitorNumber(0);
			assertEquals("appNone.gif", picture(tray));
		}
		tray.refreshTrayImg();
		assertEquals("monitorDown.gif", picture(tray));
		assertFalse(button(tray, "Open Monitor").isEnabled());
	}

	/** child JVM: the console from its start; prints its picture once it shows devices, then clicks Exit */
	public static void main(String[] args) throws Exception {
		LinuxMonitorConsole.main(args);
		UpsTray console = LinuxMonitorTray.getInstance();
		// Polls every 200 ms until Exit is enabled and the icon shows devices. This loop has no
		// limit of its own; the parent's 60-second wait bounds it.
		while (!button(console, "Exit").isEnabled() || !"appMonitor.gif".equals(picture(console))) {
			Thread.sleep(200);
		}
		System.out.println("SHOWN " + picture(console));
		button(console, "Exit").doClick();
	}

	@Test
	public void consoleShowsTheMonitorsDevicesAndExits() throws Exception {
		final File dir = Files.createTempDirectory("console").toFile();
		new File(dir, "config").mkdirs();
		fakeMonitor(dir);
		// Port 0 picks free ports. Holding them open makes the child's console find its monitor
		// up, and their numbers go into the child's settings.
		try (ServerSocket rmi = new ServerSocket(0); ServerSocket web = new ServerSocket(0)) {
			Files.write(new File(dir, "config/viewpower.properties").toPath(), ("rmiport=" + rmi.getLocalPort()
					+ "\nport=" + web.getLocalPort() + "\nuseSNMP=false\n").getBytes());
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), LinuxMonitorTrayTest.class.getName()).directory(dir)
					.redirectErrorStream(true).start();
			// the monitor's answer to getProcessorNumber: two devices
			Thread answer = new Thread(() -> {
				while (p.isAlive()) {
					try {
						expect("getProcessorNumber");
						byte[] two = "2".getBytes();
						monitor.send(new DatagramPacket(two, two.length, InetAddress.getByName("localhost"), 33654));
					} catch (Exception e) {
					}
				}
			});
			answer.start();
			// Reading the output to its end before waitFor keeps the child from blocking on a full
			// pipe.
			String out = new String(p.getInputStream().readAllBytes());
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			// Once the child has ended, the answer thread leaves its loop within one 3-second
			// receive timeout.
			answer.join();
			assertTrue(out, out.contains("SHOWN appMonitor.gif"));
			assertEquals(0, p.exitValue());
			// The console started the monitor when it opened and stopped it on Exit.
			assertEquals("start stop ", calls(dir));
		}
	}
}
