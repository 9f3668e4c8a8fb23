/*
 * Exercises the Windows tray console by calling its menu items' listeners directly, in app mode.
 * It uses the same fake upsMonitor script and UDP monitor socket on port 51222 as the Linux tray
 * test. openTray creates one tray shared by all tests, after clearing the call record and checking
 * that a system tray exists. item searches the popup menu tree by label, and choose fires an
 * item's listeners as a real tick would.
 */
package cn.com.selberel.console.windows;

import static cn.com.selberel.console.linux.LinuxMonitorTrayTest.calls;
import static cn.com.selberel.console.linux.LinuxMonitorTrayTest.expect;
import static cn.com.selberel.console.linux.LinuxMonitorTrayTest.fakeMonitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.softeutil.Config;
import cn.com.voltronicpower.constants.MyConstants;

import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Windows tray console through its menu items' listeners, in app mode (no sc here), in the tests'
 * install folder with an upsMonitor that records its calls; the test plays the monitor on UDP 51222.
 */
public class SystemConsoleTrayTest {
	/**
	 * The working directory, where the fake upsMonitor records its calls.
	 */
	private static final File dir = new File(System.getProperty("user.dir"));
	private static SystemConsoleTray tray;
	private static DatagramSocket monitor;

	@BeforeClass
	public static void openTray() throws Exception {
		fakeMonitor(dir).delete();
		monitor = new DatagramSocket(51222, InetAddress.getByName("localhost"));
		monitor.setSoTimeout(3000);
		// The tray needs a system tray, so setup fails here when there is none.
		assertTrue("a system tray runs", SystemTray.isSupported());
		tray = new SystemConsoleTray();
	}

	@AfterClass
	public static void close() {
		monitor.close();
	}

	static CheckboxMenuItem item(Menu menu, String label) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			if (item instanceof CheckboxMenuItem && item.getLabel().equals(label)) {
				return (CheckboxMenuItem) item;
			}
			// Submenus are searched depth first; a match found there is searched for a second time
			// in order to return it.
			if (item instanceof Menu && item((Menu) item, label) != null) {
				return item((Menu) item, label);
			}
		}
		return null;
	}

	/** what AWT does when the user ticks or unticks the item */
	static void choose(CheckboxMenuItem item, boolean state) {
		// setState alone fires no ItemEvent, so each listener is called with the event AWT would
		// send.
		item.setState(state);
		for (ItemListener listener : item.getItemListeners()) {
			listener.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item.getLabel(),
					state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}

	static Image icon() {
		// Reads the image of the first icon in the system tray.
		return SystemTray.getSystemTray().getTrayIcons()[0].getImage();
	}

	static Image picture(String path) {
		// Toolkit.getImage may hand back one shared image per file name, which lets assertSame
		// compare the icon with the expected picture.
		return Toolkit.getDefaultToolkit().getImage(path);
	}

	@Test
	public void startAndStopMonitorInAppMode() throws Exception {
		choose(item(SystemConsoleTray.popup, "Start Monitor"), true);
		called("start ");
		assertTrue(tray.isInApp());
		choose(item(SystemConsoleTray.popup, "Stop Monitor"), true);
		called("start stop ");
	}

	/** waits for the monitor's calls: the menu starts and stops it in a thread of its own */
	private static void called(String expected) throws Exception {
		File file = new File(dir, "monitor.calls");
		// Polls up to 100 times at 100 ms until the record file exists and matches, since the
		// monitor is started on another thread.
		for (int i = 0; i < 100 && !(file.exists() && expected.equals(calls(dir))); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, calls(dir));
	}

	@Test
	public void snmpItemsAreSavedAndSent() throws Exception {
		CheckboxMenuItem timeServer = item(SystemConsoleTray.popup, "SNMP Time Server");
		choose(item(SystemConsoleTray.popup, "Enable SNMP"), true);
		assertTrue(Config.getBoolean("showNetSNMP"));
		expect(monitor, "updateVIEWPOWER");
		// The time server item is enabled only while SNMP is on.
		assertTrue(timeServer.isEnabled());
		choose(timeServer, true);
		assertTrue(Config.getBoolean("issnmptimeserver"));
		choose(timeServer, false);
		assertFalse(Config.getBoolean("issnmptimeserver"));
		choose(item(SystemConsoleTray.popup, "Enable SNMP"), false);
		assertFalse(Config.getBoolean("showNetSNMP"));
		expect(monitor, "closeAllSNMP");
		assertFalse(timeServer.isEnabled());
	}

	@Test
	public void debugModeSwitchesTheMonitorsTestMode() throws Exception {
		CheckboxMenuItem testMode = item(SystemConsoleTray.popup, "Start");
		choose(testMode, true);
		expect(monitor, "TEST_MODE#true");
		// The item's label reads Stop while test mode is on and Start again once it is off.
		assertEquals("Stop", testMode.getLabel());
		choose(testMode, false);
		expect(monitor, "TEST_MODE#false");
		assertEquals("Start", testMode.getLabel());
	}

	@Test
	public void iconFollowsTheMonitorsStateAndDevices() throws Exception {
		tray.setInApp(true);
		tray.refreshTrayImg();
		assertSame(picture(MyConstants.getMonitorDown()), icon());
		// Opening the rmi port makes the monitor look up, so with no devices reported the icon is
		// appNone.
		try (ServerSocket rmi = new ServerSocket(Integer.parseInt(Config.getString("rmiport")))) {
			tray.refreshTrayImg();
			assertSame(picture(MyConstants.getAppNone()), icon());
			expect(monitor, "getProcessorNumber");
			tray.refreshMonitorNumber(2);
			assertSame(picture(MyConstants.getAppMonitor()), icon());
			tray.refreshMonitorNumber(0);
			assertSame(picture(MyConstants.getAppNone()), icon());
		}
		tray.refreshTrayImg();
		assertSame(picture(MyConstants.getMonitorDown()), icon());
	}
}
