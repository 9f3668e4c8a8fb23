/*
 * Runs the desktop tray icon and popup menu that start, stop, configure and exit a local
 * monitoring service. The constructor builds the icon and menu, then starts the daemon through
 * Cmd. Menu actions either call Cmd and the start/stop worker threads directly or send short text
 * commands over UDP to local ports 51222 and 33654. Periodic calls to refreshTrayImg and
 * refreshMonitorNumber redraw the icon and the Start/Stop check states only when the observed
 * state changes, or after the isFirst flags ask for a forced redraw.
 */
package cn.com.selberel.console.windows;

import cn.com.selberel.cmd.Cmd;
import cn.com.selberel.console.UpsTray;
import cn.com.selberel.console.UpsTrayThread;
import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.selberel.upgrade.StartUpgrade;
import cn.com.selberel.view.ConfigFrame15;
import cn.com.selberel.view.ConfigFrame16;
import cn.com.voltronicpower.communicate.UdpClient;
import cn.com.selberel.softeutil.Config;
import cn.com.voltronicpower.configure.SystemEnv;
import cn.com.voltronicpower.constants.MyConstants;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class SystemConsoleTray extends UpsTray {
	private static final long serialVersionUID = -5072675904974855971L;
	/**
	 * Public and static so other classes can log under this tray's category.
	 */
	public static final Logger logger = Logger
			.getLogger(SystemConsoleTray.class);

	private SystemTray tray = null;

	public static PopupMenu popup;
	private CheckboxMenuItem startItem;
	private CheckboxMenuItem stopItem;
	/**
	 * Set by startMonitor and stopMonitor to true when Cmd.serverstatus reports NO_SERVICE. It
	 * selects the app images over the server images in both refresh methods.
	 */
	private boolean inApp;
	private Menu updateItem;
	public MenuItem updateOnline;
	public MenuItem updateByUser;
	private Menu logList;
	public MenuItem openMonitor;
	public MenuItem exitItem;

	// 下次刷新时是否强制更新托盘图标和菜单状态
	private boolean isFirst = true;
	// 下次刷新时是否强制按监控数量更新托盘图标
	private boolean isFirstNumber = true;

	/**
	 * Any failure while building the tray or starting the daemon is only logged and printed, so
	 * the object is still created, possibly without a tray icon.
	 */
	public SystemConsoleTray() {
		try {
			initTray();
			Cmd.startDaemon();
		} catch (Exception e) {
			logger.info("dfadadfadfsdf:" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void registerService() {
		Cmd.registerService();
	}

	/**
	 * When the platform has no system tray, nothing is built and trayIcon stays null.
	 * displayMessage retries this method in that case.
	 */
	public void initTray() throws AWTException {
		if (SystemTray.isSupported()) {
			tray = SystemTray.getSystemTray();
			popup = new PopupMenu();
			initMenu();
			// The icon starts with the "monitor down" image until refreshTrayImg learns the real
			// service state.
			trayIcon = new TrayIcon(monitorDownImg, MyConstants.SERVER_NAME
					+ " Monitor System", popup);
			// Activating the icon itself does the same thing as the Open Monitor item: it opens
			// the local web page on the configured port.
			ActionListener listener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					MonitorConsole.openURL(SystemEnv.getLocalURL(Config.getString("port") ));
				}
			};
			trayIcon.addActionListener(listener);
			addToSystemTray();
		}
	}

	private boolean testModeStatus = false;
	/**
	 * Must run after logList is created, because it adds its two items to that submenu.
	 */
	public void addLogMenu() {
		final String path = System.getProperty("user.dir") + File.separator
				+ "log" + File.separator + "testlog";

		final CheckboxMenuItem testMode = new CheckboxMenuItem("Start");

		testMode.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
					// The toggle sends TEST_MODE#true or TEST_MODE#false to the local service on
					// UDP port 51222. The socket is closed in finally even if the send fails.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						testMode.setLabel("Stop");
						testModeStatus = true;
						
						SystemTrayUDPClient client = null;
						try {
							
							client = new SystemTrayUDPClient("localhost",51222);
							client.send("TEST_MODE#true".getBytes());
						
						} catch (IOException e1) {
							e1.printStackTrace();
						}finally {
							if(client!=null){
								client.close();
							}
						}
					} else {
						testMode.setLabel("Start");
						testModeStatus = false;
						SystemTrayUDPClient client = null;
						try {
							client = new SystemTrayUDPClient("localhost",51222);
							client.send("TEST_MODE#false".getBytes());
						
						} catch (IOException e1) {
							e1.printStackTrace();
						}finally {
							if(client!=null){
								client.close();
							}
						}
					}
			}
		});

		// testModeStatus is false on a fresh instance, so the first menu built shows an unchecked
		// "Start".
		if (testModeStatus) {
			testMode.setLabel("Stop");
			testMode.setState(true);
		} else {
			testMode.setLabel("Start");
			testMode.setState(false);
		}
		logList.add(testMode);

		MenuItem moreFile = new MenuItem("Logs");

		moreFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// openFile creates log/testlog under the working directory if it is missing, then
				// opens it.
				openFile(path + File.separator);
			}
		});
		logList.add(moreFile);
	}

	public void initMenu() {
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MonitorConsole
						.openURL(SystemEnv.getLocalURL(Config.getString("port") ));
			}
		};

		ActionListener updateOnlinelistener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StartUpgrade start = new StartUpgrade();
				start.updateOnline();
			}
		};

		ActionListener updateByUserlistener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				StartUpgrade start = new StartUpgrade();
				start.updateByUser();
			}
		};

		ActionListener exitlistener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// When exitMonitor is configured as true, the monitor is stopped before exiting.
				// This call blocks the event thread until the stop thread finishes.
				String exitMonitor = Config.getString("exitMonitor", "false").trim();
				boolean isExitMonitor = Boolean.parseBoolean(exitMonitor);
				if(isExitMonitor){
					stopMonitor("");
				}
				// Disabling Exit first stops a second click from sending CONSOLE_EXIT again while
				// shutdown is in progress.
				exitItem.setEnabled(false);
				
				String exitMask = "CONSOLE_EXIT";
				UpsTrayThread.stopping = true;
				
				SystemTrayUDPClient client = null;
				try {
					// The exit command goes to port 33654, not to 51222, which the other commands
					// use.
					client = new SystemTrayUDPClient("localhost",33654);
					client.send(exitMask.getBytes());
				
				} catch (IOException e1) {
					e1.printStackTrace();
				}finally {
					if(client!=null){
						client.close();
					}
				}
			}
		};

		ActionListener configListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Picks the configuration frame by the running Java version. Any version string
				// not starting with "1.6" gets ConfigFrame15.
				if (System.getProperty("java.version").startsWith("1.6")) {
					ConfigFrame16.getInstance();
				} else {
					ConfigFrame15.getInstance();
				}
			}
		};

		// One listener serves both the Start and Stop items and tells them apart by the clicked
		// item's label. Both items are disabled first. startMonitor or stopMonitor re-enables the
		// right one once it finishes.
		ItemListener startlistener = new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				// 启停监控要等待完成,放在新线程中,不阻塞界面
				setStartStop(false, false);
				new Thread() {
					@Override
					public void run() {
						if (e.getItem().toString().equals("Start Monitor")) {
							startMonitor("");
						} else {
							stopMonitor("");
						}
					}
				}.start();
			}
		};

		final MenuItem snmpItem = new MenuItem("SNMP Manager");
		ActionListener snmplistener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		CheckboxMenuItem enableSnmpitem = new CheckboxMenuItem("Enable SNMP");

		final CheckboxMenuItem timeserver = new CheckboxMenuItem("SNMP Time Server");

		// Saves showNetSNMP and keeps the time-server item's enabled and checked state in step
		// with it. It then tells the local service either to reload (updateVIEWPOWER) or to close
		// all SNMP.
		ItemListener enableSNMP = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Config.updateProperty("showNetSNMP", "true");
					snmpItem.setEnabled(true);
					timeserver.setEnabled(true);
					timeserver.setState(Config.getBoolean("issnmptimeserver"));
					
					sendUdpForProperties("updateVIEWPOWER");
					
				} else {
					Config.updateProperty("showNetSNMP", "false");
					snmpItem.setEnabled(false);
					timeserver.setEnabled(false);
					timeserver.setState(false);
					
					sendUdpForProperties("closeAllSNMP");
				}
			}
		};

		ItemListener enabletimeserver = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Config.updateProperty("issnmptimeserver", "true");
				} else {
					Config.updateProperty("issnmptimeserver", "false");
				}
			}
		};

		openMonitor = new MenuItem("Open Monitor");
		openMonitor.setEnabled(false);
		
		startItem = new CheckboxMenuItem("Start Monitor");
		stopItem = new CheckboxMenuItem("Stop Monitor");
		updateItem = new Menu("Software Update");
		updateOnline = new MenuItem("Online Update");
		updateByUser = new MenuItem("Manually Update");
		updateItem.add(updateOnline);
		updateItem.add(updateByUser);

		MenuItem configItem = new MenuItem("Configuration");

		logList = new Menu("Debug Mode");

		exitItem = new MenuItem("Exit");

		openMonitor.addActionListener(listener);
		configItem.addActionListener(configListener);
		startItem.addItemListener(startlistener);
		stopItem.addItemListener(startlistener);
		enableSnmpitem.addItemListener(enableSNMP);
		snmpItem.addActionListener(snmplistener);
		timeserver.addItemListener(enabletimeserver);
		updateOnline.addActionListener(updateOnlinelistener);
		updateByUser.addActionListener(updateByUserlistener);
		exitItem.addActionListener(exitlistener);

		popup.add(startItem);
		popup.add(stopItem);
		// The SNMP items are only shown when USE_SNMP is set, but their states are still set from
		// the config below.
		if (MyConstants.USE_SNMP) {
			popup.add(enableSnmpitem);
			popup.add(snmpItem);
			popup.add(timeserver);
		}
		popup.add(configItem);
		popup.add(updateItem);
		popup.add(logList);
		// Called after logList is added to the popup and before Open Monitor, so the Debug Mode
		// submenu gets its items in this order.
		addLogMenu();
		popup.add(openMonitor);
		popup.add(exitItem);

		if (Config.getBoolean("showNetSNMP")) {
			enableSnmpitem.setState(true);
			snmpItem.setEnabled(true);
			timeserver.setEnabled(true);
			timeserver.setState(Config.getBoolean("issnmptimeserver"));
		} else {
			enableSnmpitem.setState(false);
			snmpItem.setEnabled(false);
			timeserver.setEnabled(false);
		}
	}

	@Override
	public void displayMessage(String caption, String text,
			TrayIcon.MessageType messageType) {
		// Creates the tray on demand if it was not built yet. If it still cannot be built, the
		// message is silently dropped.
		if (trayIcon == null) {
			try {
				initTray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Messages captioned SERVICE_START are never shown. The caption must not be null, since
		// equals is called on it.
		if (caption.equals("SERVICE_START")) {

		} else if (trayIcon != null) {
			trayIcon.displayMessage(caption, text, messageType);
		}
	}

	@Override
	public void addToSystemTray() {
		try {
			// Removing first lets this method be called again without adding the same icon twice;
			// SystemTray.add rejects an icon that is already present.
			tray.remove(trayIcon);
			tray.add(trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean statusisruning() {
		// Counts as running only when both the RMI port check and the in-app server check report
		// RUNNING.
		if (Cmd.rmiportstatus() == Cmd.RUNNING && Cmd.serverstatusinapprun() == Cmd.RUNNING) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the directory first so the file manager always has something to open. Any failure is
	 * only printed.
	 */
	private void openFile(String url) {
		try {
			File file = new File(url);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (MyConstants.IS_OS_WINDOWS) {
				Runtime.getRuntime().exec(new String[] {
						"rundll32", "url.dll,FileProtocolHandler", file.getPath() });
			} else {
				// 用桌面的文件管理器打开目录
				Runtime.getRuntime().exec(new String[] { "xdg-open", file.getAbsolutePath() });
			}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	}
	
	public void sendUdpForProperties(String cmd){
		UdpClient udp = null;
		try {
			udp = new UdpClient("127.0.0.1");
			udp.setPort("51222");
			udp.send(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(udp!=null){
				udp.disconnect();
			}
		}
	}

	public boolean isInApp() {
		return inApp;
	}

	public void setInApp(boolean inApp) {
		this.inApp = inApp;
	}

	@Override
	public void displayMessage(String message) {
	}

	@Override
	public void refreshMonitorNumber(int number) {
		// Only the change between "no monitors" and "some monitors" matters. For example, going
		// from 3 to 5 does nothing, while going from 3 to 0 switches to the none image.
		// isFirstNumber forces one redraw after startMonitor.
		if (isOldNumber() != (number > 0) || isFirstNumber) {
			// 数字大于0时显示有监控的图标
			if (number > 0) {
				if (isInApp()) {
					trayIcon.setImage(appMonitorImg);
				} else {
					trayIcon.setImage(serverMonitorImg);
				}
			// 否则显示无监控的图标
			} else {
				// 需要判断来自于APP还是Server信息
				if (isInApp()) {
					trayIcon.setImage(appNoneImg);
				} else {
					trayIcon.setImage(serverNoneImg);
				}
			}
			// 记录这次数字是否大于0，下次变化时以备用
			setOldNumber(number > 0);
			isFirstNumber = false;
		}
	}
	
	@Override
	public void refreshTrayImg() {
		SystemTrayUDPClient client = null;
		try {
			// Only the RMI port check decides "running" here, unlike statusisruning, which also
			// needs the in-app server check.
			boolean running = Cmd.rmiportstatus() == Cmd.RUNNING;
			// 如果服务状态与之前的状态不一致或首次执行时，更新图标
			if (isOldRunning() != running || isFirst) {
				if (running) {
					// 需要判断来自于APP还是Server信息
					if (isInApp()) {
						trayIcon.setImage(appNoneImg);
					} else {
						trayIcon.setImage(serverNoneImg);
					}
				} else {
					trayIcon.setImage(monitorDownImg);
				}
				// When running, Start is disabled and checked, and Stop is enabled and unchecked.
				// When stopped, it is the other way round.
				startItem.setEnabled(!running);
				stopItem.setEnabled(running);
				startItem.setState(running);
				stopItem.setState(!running);
				openMonitor.setEnabled(running);
				isFirst = false;
				setOldRunning(running);
			}
			
			
			// The monitor count is only requested while the service runs. Any exception in this
			// method is swallowed.
			if (!running) {
				return;
			}
			
			
			client = new SystemTrayUDPClient("localhost",51222);
			client.send("getProcessorNumber".getBytes("UTF-8"));
		} catch (Exception e) {
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}
	
	@Override
	public void refreshUpgrade(boolean online,boolean manually) {
		updateOnline.setEnabled(online);
		updateByUser.setEnabled(manually);
	}

	@Override
	public void startMonitor(String mark) {
		this.displayMessage("Monitor is starting...", "Please wait...",
				TrayIcon.MessageType.INFO);
		StartMonitorThread startMonitor = new StartMonitorThread();
		if (Cmd.serverstatus() == Cmd.NO_SERVICE) {
			this.setInApp(true);
		} else {
			this.setInApp(false);
		}
		// The mark "updatePort", in any letter case, marks a restart after a port change. Any
		// other mark, including an empty one, is a normal start.
		if (mark.equalsIgnoreCase("updatePort")) {
			startMonitor.setUpdatePort(true);
		} else {
			startMonitor.setUpdatePort(false);
		}
		startMonitor.setApp(inApp);
		startMonitor.start();
		// Setting this makes the next refreshMonitorNumber redraw the icon whatever the previous
		// count was.
		isFirstNumber = true;
		while (!startMonitor.isComplete()) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After a start, only Stop stays enabled.
		this.setStartStop(false, true);
	}
	
	@Override
	public void stopMonitor(String mark) {
		boolean isUpdatePort = false;
		// For the mark "exit", the daemon is stopped before the monitor-stop thread runs.
		if (mark.equalsIgnoreCase("exit")) {
			Cmd.stopDaemon();
			this.displayMessage("Monitor is exiting...", "Please wait...",
					TrayIcon.MessageType.INFO);
		} else if (mark.equalsIgnoreCase("updatePort")) {
			this.displayMessage("Monitor is stopping...", "Please wait...",
					TrayIcon.MessageType.INFO);
			isUpdatePort = true;
		} else {
			this.displayMessage("Monitor is stopping...", "Please wait...",
					TrayIcon.MessageType.INFO);
		}
		StopMonitorThread stop = new StopMonitorThread();
		if (Cmd.serverstatus() == Cmd.NO_SERVICE) {
			this.setInApp(true);
		} else {
			this.setInApp(false);
		}
		stop.setApp(inApp);
		stop.setUpdatePort(isUpdatePort);
		stop.start();
		// Forces the next refreshTrayImg to redraw the icon and reset the Start/Stop states, even
		// if the running state looks unchanged.
		isFirst = true;
		while (!stop.isComplete()) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
		}
		// After a stop, only Start stays enabled.
		this.setStartStop(true, false);
	}
	
	@Override
	public void setStartStop(boolean start, boolean stop) {
		startItem.setEnabled(start);
		stopItem.setEnabled(stop);
	}
}
