/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.auto.project.console;

/** A console message with one option; the installer prints it. */
public class ShowMessageConsole {
	private String title;
	private String message;
	private String option0Label;
	private int option0Action;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setOption0Label(String option0Label) {
		this.option0Label = option0Label;
	}

	public void setOption0Action(int option0Action) {
		this.option0Action = option0Action;
	}
}
