/*
 * Keeps key/value pairs in config/temp.dat under the working directory, creating the folder and an
 * empty file if missing so that loading can succeed. The static set is loaded once when the class
 * initializes. updateProperty changes the set and rewrites the whole file.
 */
package cn.com.selberel.softeutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ReadTempDatFile {
	
	protected static Logger logger = Logger.getLogger(ReadTempDatFile.class);

	private static final String FILE_NAME = "config/temp.dat";

	private static Properties _properties;
	
	private static InputStream in = null;
	
	static {
		try {
			String strfile = System.getProperty("user.dir")+"/"+FILE_NAME;
			File dir = new File(strfile.substring(0, strfile.lastIndexOf("/")));
		    File file = new File(strfile);
		    if (!dir.exists()) {
		    	dir.mkdirs();
		    }
		    if(!file.exists()){
		    	file.createNewFile();
		    }
		    
			in = new FileInputStream(file);
			_properties = new Properties();// 获取属性配置文件对象
			_properties.load(in);
		} catch (Exception e) {
			// Only the message is printed, and _properties may remain null.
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
	
	public static String getString(String key) throws Exception{
		if (_properties != null) {
			return _properties.getProperty(key);
		}else{
			// Returned only when the static load left no set; a missing key still gives null.
			return "";
		}
	}
	
	public static int getInteger(String key) throws Exception{
		// A missing or non-numeric value makes the parse throw to the caller.
		return Integer.parseInt(_properties.getProperty(key));
	}
	
	public static float getFloat(String key) throws Exception{
		// Floats work the same way: "1.5" gives 1.5, and a missing key throws.
		return Float.parseFloat(_properties.getProperty(key));
	}
	
	public static void updateProperty(String key, String value) throws Exception{
		// The new value is kept in memory even if the file write below fails.
		_properties.setProperty(key, value);
		String strfile = System.getProperty("user.dir")+"/"+FILE_NAME;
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
	public static void main(String [] args){
		try {
			System.out.println(getString("version"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
