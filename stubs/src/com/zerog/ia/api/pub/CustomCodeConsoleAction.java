/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {
	/** set by the installer before executeConsoleAction */
	public CustomCodeConsoleProxy cccp;

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public abstract String getTitle();
}
