/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.util;

import java.util.HashMap;
import java.util.Map;

public class IAResourceBundle {
	private static final Map<String, String> VALUES = new HashMap<String, String>();

	static {
		VALUES.put("InstallDirAction.stepTitle", "Choose Install Folder");
		VALUES.put("InstallDirAction.prompt", "Where would you like to install?");
		VALUES.put("InstallDirAction.additionalText", "");
	}

	/** the installer's text for the key, or the key itself */
	public static String getValue(String key) {
		String value = VALUES.get(key);
		return value == null ? key : value;
	}
}
