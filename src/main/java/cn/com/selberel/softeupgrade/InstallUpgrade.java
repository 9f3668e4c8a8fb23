/*
 * Runs a software upgrade on its own thread. It unpacks an upgrade package into a temp folder
 * under the working directory and backs up the installed files it will overwrite. It then copies
 * the unpacked files over them when the package version differs from the recorded one, and
 * restores from the backup if that copy reports failure. Progress and phase go to an
 * InstallDialog, and the volatile status and isOver fields, written by the worker thread, decide
 * what the window-close handler does. Each branch of runUpgrade ends in upgradeOver, which
 * launches a restart script and exits the JVM.
 */
package cn.com.selberel.softeupgrade;

import cn.com.selberel.gui.I18NBundle;
import cn.com.selberel.softeutil.Config;
import cn.com.selberel.softeutil.GZip;
import cn.com.selberel.softeutil.PropertiesIni;
import cn.com.selberel.softeutil.ReadDatFile;
import cn.com.selberel.softeutil.ReadTempDatFile;
import cn.com.selberel.softeutil.UpgradeConstants;
import cn.com.selberel.softeutil.ZipToFile;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Extends Thread so that main can start the upgrade off the launching thread; run only delegates
 * to runUpgrade.
 */
public class InstallUpgrade extends Thread {
	protected static Logger logger = Logger.getLogger(InstallUpgrade.class);
	/**
	 * Directory that holds the upgrade package; runUpgrade joins it to fileName with
	 * File.separator to get the package path.
	 */
	private String fromFile;
	private String fileName;

	private InstallDialog dialog = null;
	/**
	 * Set true only in upgradeOver; while it is false, closing the window shows a warning instead
	 * of disposing it.
	 */
	private volatile boolean isOver;

	/**
	 * status表示当前状态 0: 解压缩zip 1：备份文件 2：替换文件 3：还原文件
	 */
	private volatile int status = 0;

	/**
	 * The theme is applied first, so every dialog built later uses it. The language is then read
	 * from config/ups.properties under user.dir, and stays en_US when the file cannot be read.
	 */
	public InstallUpgrade(String fromFile, String fileName) {
		initFace();
		// 获得主界面上的设置语言
		this.fromFile = fromFile;
		this.fileName = fileName;
		
		String currentLanguage = "en_US";
		try {

			String path = System.getProperty("user.dir") + "/config/ups.properties";
			Properties pro = new Properties();
			try (FileInputStream in = new FileInputStream(path)) {
				pro.load(in);
			}
			// A missing key keeps the en_US default.
			currentLanguage = pro.getProperty("GlobalConfig.language", currentLanguage);

		} catch (Exception e) {
			e.printStackTrace();
			
		}

		changeLanguage(currentLanguage);
	}

	/**
	 * Shows the warning for the current phase; a status outside 0 to 3 shows nothing.
	 */
	public void closeTip() {
		if (status == 0) {
			DisplayMessage.showErrorDialog("message.cannotOption0", "message.tiptitle");
		} else if (status == 1) {
			DisplayMessage.showErrorDialog("message.cannotOption1", "message.tiptitle");
		} else if (status == 2) {
			DisplayMessage.showErrorDialog("message.cannotOption2", "message.tiptitle");
		} else if (status == 3) {
			DisplayMessage.showErrorDialog("message.cannotOption3", "message.tiptitle");
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param inFile
	 *            输入文件
	 * @param outFile
	 *            输出文件
	 * @throws Exception
	 */
	public void copyFile(File inFile, File outFile) throws Exception {
		// Copies in 1024-byte chunks and flushes after each write. Both streams are closed in
		// finally, and any exception propagates so that callers count it as a failure. Because an
		// exception skips the last line, the timestamp is copied only after a complete copy.
		int size = 0;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		byte[] buf = new byte[1024];
		try {
			fis = new FileInputStream(inFile);
			fos = new FileOutputStream(outFile);
			while ((size = fis.read(buf)) != -1) {
				fos.write(buf, 0, size);
				fos.flush();
			}
		} finally {
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
		}
		// 设置新文件的最后修改时间与原文件一致
		outFile.setLastModified(inFile.lastModified());
	}

	/**
	 * 备份文件
	 * 
	 * @param files
	 * @return
	 */
	public boolean backupFiles(List<File> files, PropertiesIni ini) {
		// Set before any work, so a close attempt during this step gets the backup warning.
		status = 1;
		boolean isOK = true;
		float sizesum = 0;
		dialog.progress.setValue(0);
		dialog.note.setText("message.backup");
		for (File file : files) {
			try {
				// update.ini is the manifest itself, not a file to install, so it is skipped but
				// still counted for progress.
				if (!file.getName().equals("update.ini")) {
					// A manifest value has the form "relativePath;checksum", so fileStr[0] is the
					// path under user.dir. An exception from this lookup goes to the outer catch,
					// which leaves isOK unchanged and skips this file's progress update.
					String s = ini.getString(file.getName());
					String[] fileStr = s.split(";");
					// 拷贝文件到备份目录
					File ifile = new File(System.getProperty("user.dir") + File.separator + fileStr[0]);
					// 如果文件不存在，不用备份
					if (ifile.exists()) {
						try {
							// The parent folder is cut at the last backslash on Windows and the
							// last slash elsewhere, so manifest paths must use that platform's
							// separator. For a dir ending "\lib\a.jar" the folder is the part
							// ending "\lib". With no separator, substring throws and the inner
							// catch records a failure.
							String dir = UpgradeConstants.BACKUPSTR + fileStr[0];
							File backFile = null;
							if (UpgradeConstants.IS_OS_WINDOWS) {
								backFile = new File(dir.substring(0, dir.lastIndexOf("\\")));
							} else {
								backFile = new File(dir.substring(0, dir.lastIndexOf("/")));
							}
							if (!backFile.exists()) {
								backFile.mkdirs();
							}
							File ofile = new File(UpgradeConstants.BACKUPSTR + fileStr[0]);
							if (!ofile.exists()) {
								ofile.createNewFile();
							}
							copyFile(ifile, ofile);
						} catch (Exception e) {
							// Any failure here makes the method return false, and runUpgrade then
							// replaces nothing.
							isOK = false;
						}
					}

				}

				sizesum += 1;
				// sizesum is a float, so the division is not truncated: after 3 of 8 files,
				// 3/8*100 = 37.5, which rounds to 38, and the last file gives 100.
				float len = (sizesum / files.size() * 100);
				dialog.progress.setValue(Math.round(len));
			} catch (Exception e) {

			}

		}

		return isOK;
	}

	/**
	 * 替换文件
	 * 
	 * @param files
	 * @param ini
	 * @return
	 */
	public boolean replaceFiles(List<File> files, PropertiesIni ini) {
		// Status 2 makes a close attempt show the replacement warning.
		status = 2;
		float sizesum = 0;
		boolean isOK = true;
		dialog.progress.setValue(0);
		dialog.note.setText("message.upgrading");

		for (File file : files) {
			if (!file.getName().equals("update.ini")) {
				try {
					String s = ini.getString(file.getName());
					String[] fileStr = s.split(";");

					// Only files whose checksum matches the manifest's second field are copied. A
					// mismatch skips the file without clearing isOK.
					if (GenerateCheckSum.isValidFile(file.getPath(), fileStr[1])) {
						File odir = null;
						if (UpgradeConstants.IS_OS_WINDOWS) {
							// Builds the target folder under user.dir from the manifest path, cut
							// at the platform separator as in backupFiles.
							odir = new File(System.getProperty("user.dir") + File.separator
									+ fileStr[0].substring(0, fileStr[0].lastIndexOf("\\")));
						} else {
							String path = System.getProperty("user.dir") + File.separator
									+ fileStr[0].substring(0, fileStr[0].lastIndexOf("/"));
							odir = new File(path);
						}
						if (!odir.exists()) {
							odir.mkdirs();
						}

						File ofile = new File(System.getProperty("user.dir") + File.separator + fileStr[0]);
						if (!ofile.exists()) {
							ofile.createNewFile();
						}
						copyFile(file, ofile);
					}
				} catch (Exception ex) {
					// A failure on Thumbs.db, in any letter case, is tolerated. Any other failure,
					// including a file missing from the manifest, makes runUpgrade restore from
					// the backup.
					if (!file.getName().equalsIgnoreCase("Thumbs.db")) {
						isOK = false;
					}
				}
			}

			sizesum += 1;
			float len = (sizesum / files.size() * 100);
			dialog.progress.setValue(Math.round(len));
		}

		return isOK;
	}

	/**
	 * Maps each backup file back by taking the part of its absolute path after the last
	 * "BackupFiles" and appending it to user.dir. Every file found is copied, with no manifest
	 * filter.
	 */
	public boolean restoreFiles(List<File> files) {
		status = 3;
		float sizesum = 0;
		boolean isOK = true;
		// 获得待拷贝文件输出文件路径
		String backup = "BackupFiles";
		dialog.progress.setValue(0);
		dialog.note.setText("message.restore");

		for (File file : files) {
			try {
				String ofileStr = System.getProperty("user.dir") + File.separator
						+ file.getAbsolutePath()
								.substring(file.getAbsolutePath().lastIndexOf(backup) + backup.length());
				File ofile = new File(ofileStr);
				copyFile(file, ofile);
			} catch (Exception e) {
				isOK = false;
			}

			sizesum += 1;
			float len = (sizesum / files.size() * 100);
			dialog.progress.setValue(Math.round(len));
		}

		return isOK;
	}

	public void runUpgrade() {
		boolean issuccessful = true;
		// A version string starting with "1.6" gets InstallDialog16; any other gets
		// InstallDialog15 sized 380 by 120.
		if (System.getProperty("java.version").startsWith("1.6")) {
			dialog = new InstallDialog16();
		} else {
			dialog = new InstallDialog15();
			dialog.setSize(380, 120);
		}

		dialog.setLocationRelativeTo(null);
		dialog.setTitle("Upgrade");
		isOver = false;
		dialog.setVisible(true);
		// With DO_NOTHING_ON_CLOSE, windowClosing alone decides: before isOver is set it only
		// calls closeTip, and afterwards it disposes the dialog.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (isOver == false) {
					closeTip();
				} else {
					dialog.dispose();
				}

			}
		});
		dialog.progress.setValue(0);

		// 解压到当前路径下的temp文件夹
		String zipToFile = System.getProperty("user.dir") + File.separator + "temp";
		// Unpacking goes to the temp folder under the working directory.
		File zipTempFile = new File(zipToFile);
		if (!zipTempFile.exists()) {
			zipTempFile.mkdirs();
		}

		try {
			// deleteFile removes the folder itself along with any leftovers from an earlier run,
			// so the unpacker starts from an empty location.
			deleteFile(zipTempFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		dialog.note.setText("message.decofiles");

		// zip解压文件
		status = 0;
		boolean result = false;
		// Windows unpacks into temp/<name without extension>, and Mac into temp itself. Linux and
		// Solaris treat the package as a tar.gz. If no platform flag matches, result stays false
		// and the decompression-failure branch runs.
		if (UpgradeConstants.IS_OS_WINDOWS) {
			ZipToFile zipFile = new ZipToFile(dialog.progress);
			result = zipFile.unZip(fromFile + File.separator + fileName,
					zipToFile + File.separator + fileName.substring(0, fileName.lastIndexOf(".")));
		} else if (UpgradeConstants.IS_OS_LINUX) {
			GZip gzipFile = new GZip(dialog.progress);
			result = gzipFile.unTargzFile(fromFile + File.separator + fileName, zipToFile);
		} else if (UpgradeConstants.IS_OS_SOLARIS) { 
			GZip gzipFile = new GZip(dialog.progress);
			result = gzipFile.unTargzFile(fromFile + File.separator + fileName, zipToFile);
		} else if (UpgradeConstants.IS_OS_MAC || UpgradeConstants.IS_OS_MAC_OSX) {
			ZipToFile zipFile = new ZipToFile(dialog.progress);
			result = zipFile.unZip(fromFile + File.separator + fileName, zipToFile);
		}

		if (result) {
			dialog.note.setText("message.decoover");
			String fileStr = "";
			// fileStr is the package's top-level folder name. Windows and Mac drop the last
			// extension, so "pkg.zip" gives "pkg". Linux and Solaris drop 7 characters, the length
			// of ".tar.gz", so "pkg.tar.gz" gives "pkg".
			if (UpgradeConstants.IS_OS_WINDOWS) {
				fileStr = fileName.substring(0, fileName.lastIndexOf("."));
			} else if (UpgradeConstants.IS_OS_LINUX) {
				fileStr = fileName.substring(0, fileName.length() - 7);
			} else if (UpgradeConstants.IS_OS_SOLARIS) {
				fileStr = fileName.substring(0, fileName.length() - 7);
			} else if (UpgradeConstants.IS_OS_MAC || UpgradeConstants.IS_OS_MAC_OSX) {
				fileStr = fileName.substring(0, fileName.lastIndexOf("."));
			}
			File baseDir = new File(zipToFile + File.separator + fileStr);

			// 获得zip解压后的所有文件（递归查找子文件）
			List<File> files = getSubFiles(baseDir);

			// 升级之前，先拷贝文件到备份目录
			String iniPath = zipToFile + File.separator + fileStr + File.separator + "update.ini";
			// The manifest is read from the package's top-level folder and serves both backup and
			// replacement.
			PropertiesIni ini = new PropertiesIni(iniPath);
			String newVersion = "";
			String oldVersion = "";
			// If the first read throws, both versions stay "" and count as equal, so nothing is
			// replaced. If only the second read throws, they differ and replacement runs.
			try {
				newVersion = ini.getString("version").trim();
				oldVersion = ReadDatFile.getString("version").trim();
			} catch (Exception e1) {

			}

			issuccessful = backupFiles(files, ini);
			if (issuccessful) {
				// Equal versions skip replacement but still count as success, and the recorded
				// file data is still updated.
				if (!newVersion.equals(oldVersion)) {
					issuccessful = replaceFiles(files, ini);
				} else {
					issuccessful = true;
				}

				if (issuccessful) {
					try {
						// The temp dat values move into the main dat file only after success. If
						// any read or update throws, the later updates, including the version, are
						// skipped.
						String tempFileName = ReadTempDatFile.getString("fileName").trim();
						String tempFileSize = ReadTempDatFile.getString("fileSize").trim();
						String tempFileDate = ReadTempDatFile.getString("lastModified").trim();

						ReadDatFile.updateProperty("fileName", tempFileName);
						ReadDatFile.updateProperty("fileSize", tempFileSize);
						ReadDatFile.updateProperty("lastModified", tempFileDate);

						ReadDatFile.updateProperty("version", newVersion);

						dialog.note.setText("message.upgradeover");

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					DisplayMessage.showErrorDialog("message.upgradefailure", "message.tiptitle");
					// The restore reads the whole backup folder, so it must run before that folder
					// is deleted below.
					List<File> backfiles = getSubFiles(new File(UpgradeConstants.BACKUPSTR));
					issuccessful = restoreFiles(backfiles);
				}
				// Both work folders are removed whether the replacement succeeded or was restored.
				deleteFile(new File(zipToFile));
				deleteFile(new File(UpgradeConstants.BACKUPSTR));
				dialog.dispose();
				upgradeOver();
			} else {
				// Backup failed before anything was replaced, so the installed files are as they
				// were.
				dialog.note.setText("meesage.backupfailure");
				upgradeOver();
			}
		} else {
			dialog.note.setText("meesage.decofailure");
			upgradeOver();
		}

	}

	@Override
	public void run() {
		runUpgrade();
	}

	/**
	 * 重启服务，启动组态
	 */
	public void upgradeOver() {
		// Set first, so the window can close normally while the restart is launched.
		isOver = true;
		try {
			if (UpgradeConstants.IS_OS_WINDOWS) {
				// start with a blank title and /D runs restart.bat with user.dir as its working
				// directory. exec returns without waiting for the script.
				String cmd = "cmd /c start \" \" /D \"" + System.getProperty("user.dir") + "\" " + "restart.bat";
				Runtime.getRuntime().exec(cmd);
			} else if (UpgradeConstants.IS_OS_LINUX) {
				// chmod 777 makes the script executable before it is started; Solaris uses
				// Restart.sh through sh instead.
				String cmd1 = "chmod 777 " + System.getProperty("user.dir") + File.separator + "restart.sh";
				String cmd2 = System.getProperty("user.dir") + File.separator + "restart.sh";
				Runtime.getRuntime().exec(cmd1);
				Runtime.getRuntime().exec(cmd2);
			} else if (UpgradeConstants.IS_OS_SOLARIS) {
				Runtime.getRuntime().exec("chmod 777 " + System.getProperty("user.dir") + File.separator + "Restart.sh");
				
				Runtime.getRuntime().exec("sh "+ System.getProperty("user.dir") + File.separator + "Restart.sh");
			} else if (UpgradeConstants.IS_OS_MAC || UpgradeConstants.IS_OS_MAC_OSX) {
				 Runtime.getRuntime().exec("chmod 777 " + System.getProperty("user.dir") + File.separator + "restart.sh");

				 Runtime.getRuntime().exec(System.getProperty("user.dir") + File.separator + "restart.sh");
			 
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The JVM exits whether or not the script started; a failure to launch is only printed.
		System.exit(0);
	}

	/**
	 * Deletes depth-first, children before their folder, because File.delete does not remove a
	 * non-empty directory. Return values are ignored and errors are printed.
	 */
	private void deleteFile(File file) {
		try {
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 递归获取文件夹下的所有文件
	 * 
	 * @param baseDir
	 * @return
	 */
	private List<File> getSubFiles(File baseDir) {
		// Returns regular files only, recursing into subfolders. A missing path or a non-directory
		// gives null from listFiles and hence an empty list, so the callers' loops do nothing.
		List<File> ret = new ArrayList<File>();

		File[] tmp = baseDir.listFiles();
		// 目录不存在时返回空列表
		if (tmp == null) {
			return ret;
		}
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].isFile()) {
				ret.add(tmp[i]);
			}
			if (tmp[i].isDirectory()) {
				ret.addAll(getSubFiles(tmp[i]));
			}
		}
		return ret;
	}

	/**
	 * Only exact codes match; any other value, such as "en_GB", falls back to US.
	 */
	public void changeLanguage(String currentLanguage) {
		/**
		 * **************语言资源文件
		 * ***************************************************************
		 */
		if (currentLanguage.equals("en_US")) {
			I18NBundle.changeUS();
		} else if (currentLanguage.equals("fr_FR")) {
			I18NBundle.changeFR();
		} else if (currentLanguage.equals("de_DE")) {
			I18NBundle.changeDE();
		} else if (currentLanguage.equals("it_IT")) {
			I18NBundle.changeIT();
		} else if (currentLanguage.equals("pl_PL")) {
			I18NBundle.changePL();
		} else if (currentLanguage.equals("pt_PT")) {
			I18NBundle.changePT();
		} else if (currentLanguage.equals("ru_RU")) {
			I18NBundle.changeRUS();
		} else if (currentLanguage.equals("es_ES")) {
			I18NBundle.changeSP();
		} else if (currentLanguage.equals("uk_UK")) {
			I18NBundle.changeUKR();
		} else if (currentLanguage.equals("tr_TR")) {
			I18NBundle.changeTUR();
		} else if (currentLanguage.equals("zh_CN")) {
			I18NBundle.changeCN();
		} else if (currentLanguage.equals("cs_CS")) {
			I18NBundle.changeCS();
		} else if (currentLanguage.equals("zh_TW")) {
			I18NBundle.changeTW();
		} else {
			I18NBundle.changeUS();
		}
	}

	/**
	 * Picks one of two JTattoo Smart colour sets from the Config key viewpowername. Each colour is
	 * an "R G B" string, and the theme is set before setLookAndFeel so that the look uses it.
	 */
	public void initFace() {
		try {
			Properties props = new Properties();
			if ("NEXTVision".equals(Config.getString("viewpowername"))) {

				props.put("frameColor", "165 203 9");
				props.put("gridColor", "165 203 9");
				props.put("tooltipBackgroundColor", "240 250 190");
				props.put("logoString", "");
				props.put("selectionBackgroundColor", "215 250 90");
				props.put("menuSelectionBackgroundColor", "215 250 90");
				props.put("menuBackgroundColor", "236 254 207");
				props.put("menuColorLight", "203 231 249"); // 203, 231, 249
				props.put("menuColorDark", "236 254 207");
				props.put("controlColor", "240 250 190");
				props.put("controlColorLight", "240 250 190");
				props.put("controlColorDark", "215 250 90");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");
				props.put("rolloverColor", "240 250 190");
				props.put("rolloverColorLight", "240 250 190");
				props.put("rolloverColorDark", "215 250 90");
				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "165 203 9"); // 0xa5cb09
				props.put("windowTitleColorLight", "240 250 190");
				props.put("windowTitleColorDark", "165 203 9");
				props.put("windowBorderColor", "240 250 190");
				props.put("backgroundColor", "236 254 207");
				props.put("backgroundColorLight", "236 254 207");
				props.put("backgroundColorDark", "215 250 90");
			} else{
				props.put("frameColor", "93 167 222");
				props.put("gridColor", "93 167 222");
				props.put("tooltipBackgroundColor", "218 254 230");
				props.put("logoString", "");
				props.put("selectionBackgroundColor", "180 240 197");
				props.put("menuSelectionBackgroundColor", "180 240 197");
				props.put("menuBackgroundColor", "205 231 246");
				props.put("menuColorLight", "203 231 249"); // 203, 231, 249
				props.put("menuColorDark", "205 231 246");
				props.put("controlColor", "218 254 230");
				props.put("controlColorLight", "218 254 230");
				props.put("controlColorDark", "180 240 197");
				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");
				props.put("rolloverColor", "218 254 230");
				props.put("rolloverColorLight", "218 254 230");
				props.put("rolloverColorDark", "180 240 197");
				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "93 167 222");
				props.put("windowTitleColorLight", "218 254 230");
				props.put("windowTitleColorDark", "93 167 222");
				props.put("windowBorderColor", "218 254 230");
				props.put("backgroundColor", "205 231 246");
				props.put("backgroundColorLight", "205 231 246");
				props.put("backgroundColorDark", "180 240 197");
				
			}
			

			SmartLookAndFeel.setCurrentTheme(props);
			UIManager.setLookAndFeel("com.jtattoo.plaf.smart.SmartLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The package path comes from the Config key fromZipPath and is split into its parent folder
	 * and file name. If the lookup throws, both stay "" and the upgrade thread still starts.
	 */
	public static void main(String[] args) {
		String fromZipPath = "";
		String path = "";
		String fileName = "";
		try {
			// 主界面上设置的升级包路径
			fromZipPath = Config.getString("fromZipPath");

			path = (new File(fromZipPath)).getParent();
			fileName = (new File(fromZipPath)).getName();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("fromZipPath:" + fromZipPath);
		InstallUpgrade install = new InstallUpgrade(path, fileName);
		install.start();

	}

}
