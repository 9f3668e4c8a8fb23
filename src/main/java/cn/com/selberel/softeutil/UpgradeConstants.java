package cn.com.selberel.softeutil;

import java.io.File;

public class UpgradeConstants {	
		
	public static String BACKUPSTR = System.getProperty("user.dir")+File.separator +"BackupFiles";
	
	public static String getPicPath(String filename){
		String path = System.getProperty("user.dir")+File.separator +"console"+File.separator +"images"+File.separator +filename;
		return path;
	}
	
	/**
	 * Gets a System property, defaulting to {@code null} if the property cannot
	 * be read.
	 * <p>
	 * If a {@link SecurityException} is caught, the return value is
	 * {@code null} and a message is written to {@code System.err}.
	 * </p>
	 *
	 * @param property
	 *            the system property name
	 * @return the system property value or {@code null} if a security problem
	 *         occurs
	 */
	private static String getSystemProperty(String property) {
		try {
			return System.getProperty(property);
		} catch (SecurityException ex) {
			// we are not allowed to look at this property
			System.err.println("Caught a SecurityException reading the system property '" + property
					+ "'; the SystemUtils property value will default to null.");
			return null;
		}
	}
	
	/**
	 * Get the OS_NAME System property.
	 */
	public static final String OS_NAME = getSystemProperty("os.name");
	
	/**
	 * Decides if the operating system matches.
	 *
	 * @param osNamePrefix
	 *            the prefix for the os name
	 * @return true if matches, or false if not or can't determine
	 */
	private static boolean getOSMatches(String osNamePrefix) {
		if (OS_NAME == null) {
			return false;
		}
		return OS_NAME.startsWith(osNamePrefix);
	}

	/**
	 * The Mac OS String.
	 */
	public static final boolean IS_OS_MAC = getOSMatches("Mac");
	
	/**
	 * The Windows OS String.
	 * <p>
	 * IS_OS_WINDOWS is {@code true} if this is Windows.
	 * </p>
	 * <p>
	 * The field will return false if OS_NAME is {@code null}.
	 * </p>
	 */
	public static final boolean IS_OS_WINDOWS = getOSMatches("Windows");
	
	/**
	 * The Mac OS X String.
	 */
	public static final boolean IS_OS_MAC_OSX = getOSMatches("Mac OS X");

	public static final boolean IS_OS_LINUX = getOSMatches("Linux") || getOSMatches("LINUX");
	
	public static final boolean IS_OS_SOLARIS = getOSMatches("Solaris") || getOSMatches("SunOS");
}
