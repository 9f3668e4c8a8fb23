/*
 * Gives static access to the installed-package record. The class initializer ensures that
 * config/update.dat and its folder exist under the working directory, then opens the file through
 * PropertiesIni for reads and updates.
 */
package cn.com.selberel.softeutil;

import java.io.File;

/**
 * 已安装升级包的记录(version, fileName, fileSize, lastModified),
 * 保存在安装目录的config/update.dat中
 */
public class ReadDatFile {

	private static final String FILE_NAME = "config/update.dat";

	private static PropertiesIni ini;

	static {
		try {
			File file = new File(System.getProperty("user.dir") + "/" + FILE_NAME);
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ini = new PropertiesIni(System.getProperty("user.dir") + "/" + FILE_NAME);
	}

	public static String getString(String key) throws Exception {
		return ini.getString(key);
	}

	public static void updateProperty(String key, String value) throws Exception {
		ini.updateProperty(key, value);
	}
}
