/*
 * Obtains an upgrade package, either by download from the configured updateURL or from a file
 * picker, then records it and launches the installer. In the online path, a HEAD request's name,
 * size and time are compared with the installed record, and only a difference leads to a full GET.
 * Both paths end in startUpgrade.
 */
package cn.com.selberel.upgrade;

import cn.com.selberel.softeupgrade.DisplayMessage;
import cn.com.selberel.softeupgrade.InstallUpgrade;
import cn.com.selberel.softeutil.Config;
import cn.com.selberel.softeutil.ReadDatFile;
import cn.com.selberel.softeutil.ReadTempDatFile;
import cn.com.selberel.softeutil.UpgradeConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 从控制台启动升级: 在线下载升级包或由用户选择升级包,记录后启动升级程序
 */
public class StartUpgrade {

	/**
	 * 在线升级: 升级包的地址为配置文件中的updateURL
	 */
	public void updateOnline() {
		try {
			URL url = new URL(Config.getString("updateURL"));
			HttpURLConnection head = (HttpURLConnection) url.openConnection();
			head.setRequestMethod("HEAD");
			if (head.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("update server answered " + head.getResponseCode());
			}
			String fileName = new File(url.getPath()).getName();
			// A missing Content-Length gives -1 and a missing Last-Modified gives 0; these are
			// compared as text like any other value.
			String fileSize = String.valueOf(head.getContentLengthLong());
			String lastModified = String.valueOf(head.getLastModified());
			head.disconnect();
			// 与已安装的升级包相同,不需要升级
			if (fileName.equals(ReadDatFile.getString("fileName")) && fileSize.equals(ReadDatFile.getString("fileSize"))
					&& lastModified.equals(ReadDatFile.getString("lastModified"))) {
				DisplayMessage.showInfoDialog("message.uptodate", "message.tiptitle");
				return;
			}
			// The download replaces any same-named file in the working directory.
			File file = new File(System.getProperty("user.dir"), fileName);
			HttpURLConnection get = (HttpURLConnection) url.openConnection();
			if (get.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("update server answered " + get.getResponseCode());
			}
			InputStream in = get.getInputStream();
			try {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			// Stamps the file with the server's Last-Modified, so the time startUpgrade records is
			// the server's value rather than the download time.
			file.setLastModified(get.getLastModified());
			startUpgrade(file);
		} catch (Exception e) {
			e.printStackTrace();
			DisplayMessage.showErrorDialog("message.downloadfailure", "message.tiptitle");
		}
	}

	/**
	 * 手动升级: 用户选择升级包(Linux、Solaris为tar.gz,Windows、Mac为zip)
	 */
	public void updateByUser() {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		if (UpgradeConstants.IS_OS_WINDOWS || UpgradeConstants.IS_OS_MAC) {
			chooser.setFileFilter(new FileNameExtensionFilter("*.zip", "zip"));
		} else {
			// The "gz" filter matches any .gz name, not only .tar.gz.
			chooser.setFileFilter(new FileNameExtensionFilter("*.tar.gz", "gz"));
		}
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			try {
				startUpgrade(chooser.getSelectedFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录升级包(fromZipPath与temp.dat)并启动升级程序,升级结束后程序退出,由restart.sh重新启动控制台
	 */
	private void startUpgrade(File file) throws Exception {
		// All values are stored before InstallUpgrade starts; if any write throws, the installer
		// is never started.
		Config.updateProperty("fromZipPath", file.getAbsolutePath());
		ReadTempDatFile.updateProperty("fileName", file.getName());
		ReadTempDatFile.updateProperty("fileSize", String.valueOf(file.length()));
		ReadTempDatFile.updateProperty("lastModified", String.valueOf(file.lastModified()));
		new InstallUpgrade(file.getAbsoluteFile().getParent(), file.getName()).start();
	}
}
