/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public CustomCodePanel() {
		super(new BorderLayout());
	}

	public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

	public String getTitle() {
		return "";
	}

	/** the installer calls it on Next; false keeps the panel */
	public boolean okToContinue() {
		return true;
	}

	public boolean okToGoPrevious() {
		return true;
	}
}
