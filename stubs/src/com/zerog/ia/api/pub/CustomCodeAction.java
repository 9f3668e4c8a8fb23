/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {
	public abstract void install(InstallerProxy installerProxy) throws InstallException;

	public abstract void uninstall(UninstallerProxy uninstallerProxy) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
