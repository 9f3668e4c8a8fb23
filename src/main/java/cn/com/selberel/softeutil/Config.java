/*
 * Holds settings from config/viewpower.properties under the working directory in one static
 * Properties set, which is loaded when the class initializes. The getters read that set.
 * updateProperty changes the set and rewrites the whole file, and refreshProperties reloads the
 * set from the file.
 */
package cn.com.selberel.softeutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class Config {

	private static Properties _properties;
	private static String _pathStr = null;
	
	static {
		InputStream in = null;
		try {
			// If the file can't be opened, the error is printed and _properties stays null.
			_pathStr = System.getProperty("user.dir")+File.separator + "config"+File.separator+"viewpower.properties";
			in = new FileInputStream(_pathStr);
			_properties = new Properties();	
			_properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getString(String key, String defValue) {
		String value = _properties.getProperty(key);
		if (value == null) {
			return defValue;
		} else {
			return value;
		}
	}

	public static String getString(String key) {
		return _properties.getProperty(key);
	}

	public static boolean getBoolean(String key) {
		Boolean value = false;
		try {
			// Only "true", in any letter case, gives true; a missing key gives false.
			value = Boolean.valueOf(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value.booleanValue();
	}

	public static int getInteger(String key) {
		int value = 0;
		try {
			// A missing key or text like "abc" is printed and yields 0.
			value = Integer.parseInt(_properties.getProperty(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}
	
	public static void updateProperty(String key, String value) {
		// The value is set in memory first, so it stays even if writing the file fails.
		_properties.setProperty(key, value);
		try {
			FileOutputStream fileOut = new FileOutputStream(_pathStr);
			_properties.store(fileOut, "last update time"
					+ (new Date()).toString());
			if (fileOut != null) {
				fileOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void refreshProperties(){
		InputStream in = null;
		try {
			in = new FileInputStream(_pathStr);
			// If the file can't be opened, the previous set is kept, because this line is never
			// reached.
			_properties = new Properties();	
			_properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
}
