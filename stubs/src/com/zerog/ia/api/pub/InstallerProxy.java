/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

/** The installer's variables: $USER_INSTALL_DIR$ is the install folder the installer was given. */
public class InstallerProxy {
	private final String installDir;

	public InstallerProxy(String installDir) {
		this.installDir = installDir;
	}

	/**
	 * Only $USER_INSTALL_DIR$ is replaced in this stub, unlike InstallAnywhere, which resolves
	 * every installer variable.
	 */
	public String substitute(String text) {
		return text.replace("$USER_INSTALL_DIR$", installDir);
	}
}
