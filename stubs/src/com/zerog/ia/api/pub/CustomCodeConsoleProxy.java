/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

public class CustomCodeConsoleProxy extends InstallerProxy {
	public CustomCodeConsoleProxy(String installDir) {
		super(installDir);
	}

	/** a new instance of the service class asked for (ConsoleUtils) */
	public Object getService(Class<?> service) {
		try {
			return service.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
