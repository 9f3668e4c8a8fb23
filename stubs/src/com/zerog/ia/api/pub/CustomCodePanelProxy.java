/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy extends InstallerProxy {
	public CustomCodePanelProxy(String installDir) {
		super(installDir);
	}
}
