package cn.com.selberel.softeutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 将.zip文件解压缩，并输入到目标文件夹
 */
public class ZipToFile {
	protected Logger logger = Logger.getLogger(ZipToFile.class);
	public static final int BUFFER = 1024;

	private JProgressBar progress;

	public ZipToFile(JProgressBar progress) {
		this.progress = progress;
	}

	/**
	 * 
	 * @param zipfile
	 *            待解压缩的zip文件
	 * @param destDir
	 *            目标文件夹
	 */
	public boolean unZip(String zipfile, String destDir) {
		boolean result = true;
		progress.setValue(0);
		// The trailing separator is needed because entry names are appended straight onto destDir.
		if (UpgradeConstants.IS_OS_WINDOWS) {
			destDir = destDir.endsWith("\\") ? destDir
					: (destDir + "\\");
		} else {
			destDir = destDir.endsWith("/") ? destDir
					: (destDir + "/");
		}
		byte[] buf = new byte[BUFFER];
		OutputStream os = null;
		InputStream is = null;
		File loadFile = null;
		ZipEntry zipEntry = null;
		Enumeration<ZipEntry> enumeration = null;
		ZipFile zipFile = null;
		// Sum of uncompressed entry sizes. getSize is -1 for an unknown size, which lowers the
		// total.
		float totalsize = 0;
		try {
			File file = new File(zipfile);
			zipFile = new ZipFile(file);// ZipFile实例化
			// 获取ZipFile中所包含的所有条目的Enumeration对象
			enumeration = zipFile.getEntries();
			// 枚举zip文件中的所有条目
			while (enumeration.hasMoreElements()) {
				zipEntry = enumeration.nextElement();// 遍历zipfile
				totalsize += zipEntry.getSize();
			}

			int readLen = 0;// 读取输入流的数据长度
			float sizesum = 0;
			// A fresh enumeration is needed because the first pass used up the previous one.
			enumeration = zipFile.getEntries();
			// 枚举zip文件中的所有条目
			while (enumeration.hasMoreElements()) {
				zipEntry = enumeration.nextElement();// 遍历zipfile中的条目
				logger.info("------------------------------destDir:" + destDir);
				logger.info("------------------------------zipEntry.getName():"
						+ zipEntry.getName());
				loadFile = new File(destDir + zipEntry.getName());
				logger.info("------------------------------loadFile:"
						+ loadFile);
				// Names such as "../a" resolve outside destDir. Such entries are skipped, the
				// result becomes false, and extraction carries on.
				if (!isInsideDir(new File(destDir), loadFile)) {
					logger.info("skip entry outside destDir:" + zipEntry.getName());
					result = false;
					continue;
				}
				if (zipEntry.isDirectory()) { // 如果zipEntry为目录
					loadFile.mkdirs();// 创建该目录
				} else {
					// 如果指定文件的目录不存在,则创建之.
					if (!loadFile.getParentFile().exists()) {
						loadFile.getParentFile().mkdirs();
					}
					try {
						// 获取zipEntry的输入流
						is = zipFile.getInputStream(zipEntry);
						// 将zipEntry存到loadFile中
						os = new FileOutputStream(loadFile);
						// 写入文件并更新进度
						while ((readLen = is.read(buf, 0, BUFFER)) != -1) {
							// Progress counts bytes actually read. For example, 512 of 2048 total
							// bytes shows 25.
							sizesum += readLen;
							float len = (sizesum / totalsize) * 100;
							progress.setValue(Math.round(len));
							System.out.println("progress:" + Math.round(len));
							os.write(buf, 0, readLen);
							os.flush();
						}

					} catch (Exception ex) {
						result = false;
						ex.printStackTrace();
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							result = false;
							e.printStackTrace();
						}
						try {
							if (os != null) {
								os.close();
							}
						} catch (IOException e) {
							result = false;
							e.printStackTrace();
						}
					}
					// Keeps the entry's stored time on the extracted file.
					loadFile.setLastModified(zipEntry.getTime());
				}
			}
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			ZipFile.closeQuietly(zipFile);
		}
		return result;
	}

	/**
	 * The trailing separator stops base "/out" from matching "/outside/x". The base path itself
	 * counts as inside.
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	public static void main(String[] args) {
		ZipToFile ztf = new ZipToFile(new JProgressBar());
		ztf.unZip("D:\\temp\\update.zip", "D:\\temp\\update");
	}

}
