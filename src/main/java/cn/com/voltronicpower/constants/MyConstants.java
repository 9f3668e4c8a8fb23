/*
 * Adds product settings, read from Config once when the class initializes, with fallback values
 * given for customized and both names. Also provides helpers that build the three status icon
 * paths with the inherited getPicPath.
 */
package cn.com.voltronicpower.constants;

import cn.com.selberel.softeutil.Config;
import cn.com.selberel.softeutil.UpgradeConstants;

/**
 * 控制台的常量,产品的设置来自config/viewpower.properties
 */
public class MyConstants extends UpgradeConstants {

	public static final boolean USE_SNMP = Config.getBoolean("useSNMP");

	public static final String Customized = Config.getString("customized", "");

	public static final String VIEWPOWER_NAME = Config.getString("viewpowername", "ViewPower");

	public static final String SERVER_NAME = Config.getString("servername", "ViewPower");

	public static String getMonitorDown() {
		return getPicPath("monitorDown.gif");
	}

	public static String getAppMonitor() {
		return getPicPath("appMonitor.gif");
	}

	public static String getAppNone() {
		return getPicPath("appNone.gif");
	}
}
