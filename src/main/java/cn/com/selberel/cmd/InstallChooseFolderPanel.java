/*
 * Holds the settings for an install-folder chooser panel as a bean. The three text fields start
 * from resource-bundle lookups and the two boolean flags start false, and each getter and setter
 * pair reads or replaces one field. The constructor overrides only the additional text, and only
 * when it is given a non-empty path.
 */
package cn.com.selberel.cmd;

import com.zerog.ia.auto.project.panels.InstallPanelAction;
import com.zerog.util.IAResourceBundle;

public class InstallChooseFolderPanel extends InstallPanelAction {
	private boolean canSpecifyInstallFolderName;
	/**
	 * Field initializers run before the constructor body, so a path set in the constructor
	 * replaces the bundle value for additional text.
	 */
	private String stepTitle = IAResourceBundle.getValue("InstallDirAction.stepTitle");
	private String prompt = IAResourceBundle.getValue("InstallDirAction.prompt");
	private String additionalText = IAResourceBundle.getValue("InstallDirAction.additionalText");
	private boolean canManuallyEnterPath;

	public InstallChooseFolderPanel(String path) {
		// An empty string keeps the bundle text. A null path still reaches the setter and stores
		// null, because equals on the literal returns false for null instead of throwing.
		if (!"".equals(path))
			this.setAdditionalText(path);
	}

	public boolean getCanSpecifyInstallFolderName() {
		return this.canSpecifyInstallFolderName;
	}

	public void setCanSpecifyInstallFolderName(boolean value) {
		this.canSpecifyInstallFolderName = value;
	}

	public String getStepTitle() {
		return this.stepTitle;
	}

	public void setStepTitle(String value) {
		this.stepTitle = value;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setPrompt(String value) {
		this.prompt = value;
	}

	public String getAdditionalText() {
		return this.additionalText;
	}

	public void setAdditionalText(String value) {
		this.additionalText = value;
	}

	public boolean getCanManuallyEnterPath() {
		return this.canManuallyEnterPath;
	}

	public void setCanManuallyEnterPath(boolean value) {
		this.canManuallyEnterPath = value;
	}


}
