/*
 * Extracts a gzip-compressed tar archive into a directory while moving a Swing progress bar from 0
 * to 100. unTargzFile creates the target directory and calls unzipTarFile, which reads the archive
 * twice: first to total the entry sizes, then to write each entry and advance the bar by the share
 * of bytes written. Entries that resolve outside the target are skipped through isInsideDir. The
 * result is true only when no step failed or was skipped.
 */
package cn.com.selberel.softeutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.JProgressBar;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.log4j.Logger;

public class GZip {
	
	private Logger logger = Logger.getLogger(GZip.class);
	
	/**
	 * Must be non-null, because unzipTarFile sets its value before any I/O.
	 */
	private JProgressBar progress;
	
	public GZip(JProgressBar progress){
		
		this.progress = progress;
		
	}
	/**
	 * 根据原始gz文件和指定的目标目录进行解压
	 */
	public boolean unTargzFile(String zipFileName,String destDir){
		logger.info("-------------6----------runUpgrade--------unTargzFile----");
		String outputDirectory = destDir;
		// 根据Zip文件创建目录
		File file = new File(outputDirectory);
		if (!file.exists()) {
			// mkdir creates only the last path level, so its parent must already exist.
			file.mkdir();
		}

	    logger.info("-------------7----------runUpgrade--------zipFileName:"+zipFileName);
		logger.info("-------------8----------runUpgrade--------outputDirectory:"+outputDirectory);
		return unzipTarFile(zipFileName, outputDirectory);
	}
	
	/**
	 * 根据原始gz文件和指定的目标目录进行解压
	 * 
	 * @param zipFileName
	 *            待解压的zip文件
	 * @param outputDirectory
	 *            解压到的目录
	 */
	private boolean unzipTarFile(String zipFileName, String outputDirectory) {
		logger.info("-------------9----------runUpgrade-------------------");
		boolean result = true;
		progress.setValue(0);
		FileInputStream fis = null;
		ArchiveInputStream<TarArchiveEntry> in = null;
		InputStream is = null;
		OutputStream os = null;
		GZIPInputStream gis = null;
		File zipFile = new File(zipFileName);
		TarArchiveEntry tarEntry = null;
		logger.info("-------------10----------runUpgrade-------------------");
		float totalsize = 0;
		try {
			fis = new FileInputStream(zipFile);

			gis = new GZIPInputStream(new BufferedInputStream(fis));
			// 用ArchiveStreamFactory获取tar类型的输入流
			in = new ArchiveStreamFactory().createArchiveInputStream("tar",gis);

			
			while ((tarEntry = in.getNextEntry()) != null) {
				totalsize+=tarEntry.getSize();
			}
		} catch (Exception ex) {
			// A failed first pass is recorded, but extraction still runs, and totalsize then holds
			// only what was summed before the error.
			result = false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (gis != null) {
					gis.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				result = false;
			}
		}
		
		logger.info("-------------11----------runUpgrade-------------------");
		TarArchiveEntry entry = null;
		int readLen = 0;
		float sizesum = 0;
		try {
			fis = new FileInputStream(zipFile);
			gis = new GZIPInputStream(new BufferedInputStream(fis));
			in = new ArchiveStreamFactory().createArchiveInputStream("tar",gis);
			entry = in.getNextEntry();
			is = new BufferedInputStream(in);
			logger.info("-------------12----------runUpgrade-------------------");
			while (entry != null) { // 逐个读取条目，释放到指定目录
				logger.info("-------------13----------runUpgrade-------------------");
				String name = entry.getName();
				/** 解析压缩文件的目录结构 */
				String names[] = name.split("/");
				String fileName = outputDirectory;
				/** 拼接文件的绝对路径 */
				for (int i = 0; i < names.length; i++) {
					fileName += File.separator + names[i]; // 文件绝对路径
				}
				// Names such as "../x" that resolve outside the output directory are skipped, and
				// the result is marked failed.
				if (!isInsideDir(new File(outputDirectory), new File(fileName))) {
					logger.info("skip entry outside output directory:" + name);
					result = false;
					entry = in.getNextEntry();
					continue;
				}

				/** 创建文件夹和文件 */
				if (name.endsWith("/")) { // 文件夹
					mkFolder(fileName);
				} else { // 文件
					File file = mkFile(fileName);

					try {
						os = new BufferedOutputStream(new FileOutputStream(file));
						while ((readLen = is.read()) != -1) {
							      os.write(readLen);
									os.flush();
						}
					} catch (Exception ex) {
						result = false;
						ex.printStackTrace();
					} finally {
						try {
							if (os != null) {
								os.close();
							}
						} catch (Exception ex) {
							result = false;
						}
					}
					sizesum+=entry.getSize();
					// This is the cumulative share of bytes, so 50 of 200 gives 25. If totalsize
					// is 0 the division gives NaN, which Math.round turns into 0.
					float len = (sizesum/totalsize)*100;
					progress.setValue(Math.round(len));
					// Set after the stream is closed, so that writing doesn't replace the
					// timestamp.
					file.setLastModified(entry.getLastModifiedDate().getTime());
				}
				entry = in.getNextEntry();
			}

		} catch (Exception e) {
			// Any error here, including an IOException from isInsideDir, stops extraction of the
			// remaining entries.
			e.printStackTrace();
			result = false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (gis != null) {
					gis.close();
				}
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				result = false;
			}
		}
		logger.info("-------------14----------runUpgrade-------------------");
		return result;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. The added trailing
	 * separator keeps "/out2" from matching the base "/out".
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * create folder
	 * 
	 * @param fileName
	 */
	private void mkFolder(String fileName) {
		File f = new File(fileName);
		if (!f.exists()) {
			// Only the last level is created, so a deeper folder needs its parent to exist
			// already.
			f.mkdir();
		}

	}

	/**
	 * create file
	 * 
	 * @param fileName
	 * @return
	 */
	private File mkFile(String fileName) {
		File f = new File(fileName);
		File parent = new File(f.getParent());
		if (!parent.exists()) {
			// Creates all missing parent levels, so a file can arrive before its directory entry.
			parent.mkdirs();
		}
		try {
			// An existing file is left in place, and the FileOutputStream in unzipTarFile then
			// truncates it.
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	public static void main(String [] args){  
    	GZip gzip = new GZip(new JProgressBar());  
        String fileName = "updateViewPower.tar.gz";
        String zipFileName = "D:/temp"+File.separator+fileName;
        String destDir = "D:/temp";
        gzip.unTargzFile(zipFileName, destDir);  
    } 

}
