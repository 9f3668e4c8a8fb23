/*
 * Loads a properties file into memory once in the constructor, answers lookups from that copy, and
 * on each update sets the key in memory and rewrites the whole file.
 */
package cn.com.selberel.softeutil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class PropertiesIni {
	// 属性文件对象
	private Properties _properties;
	// 属性文件文件名
	private String strfile;

	public String getStrfile() {
		return strfile;
	}

	/**
	 * Only changes where later updates write; the values already loaded are not reread.
	 */
	public void setStrfile(String strfile) {
		this.strfile = strfile;
	}

	/**
	 * @param strfile
	 *            需要读取的属性文件的全路径名
	 */
	public PropertiesIni(String strfile) {
		this.strfile = strfile;
		InputStream in = null;
		try {
			in = new FileInputStream(strfile);
			_properties = new Properties();// 获取属性配置文件对象
			_properties.load(in);// 装入文件
		} catch (Exception e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取属性文件部分属性的值
	 * 
	 * @param key
	 *            关键字(左边对应的值)
	 * @return 返回关键字对应的属性值
	 */
	public String getString(String key) {
		// Null when the constructor could not open the file, so lookups then return an empty
		// string, while a missing key in a loaded file returns null.
		if (_properties != null) {
			return _properties.getProperty(key);
		} else {
			return "";
		}
	}

	/**
	 * 将属性文件的部分属性的值进行修改
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            要修改的属性值
	 * @throws Exception
	 */
	public void updateProperty(String key, String value) throws Exception {
		_properties.setProperty(key, value);
		// Opening the stream truncates the file, so store writes back every key held in memory
		// under a dated header comment.
		FileOutputStream fileOut = new FileOutputStream(strfile);
		try {
			_properties.store(fileOut, "last update time"
					+ (new Date()).toString());
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}
}
