/*
 * Shows an install-folder panel whose extra text becomes the folder of an existing upsMonitor
 * Windows service, when one can be found. The constructor runs `sc qc upsMonitor` once and takes
 * the directory from the BINARY_PATH_NAME line of its output. The text is replaced only if that
 * directory contains ":\", so the resource-bundle default stays otherwise. Later, setupUI hands
 * the text to InstallChooseFolderPanel and adds two labels taken from it.
 */
package cn.com.selberel.cmd;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JLabel;

public final class MyChooseInstallForderPanel extends CustomCodePanel {
	private static final long serialVersionUID = -1611895552421170101L;
	private boolean canSpecifyInstallFolderName;
	private String stepTitle = IAResourceBundle.getValue("InstallDirAction.stepTitle");
	private String prompt = IAResourceBundle.getValue("InstallDirAction.prompt");
	private String additionalText = IAResourceBundle.getValue("InstallDirAction.additionalText");
	private boolean canManuallyEnterPath;
	
	private static final String QUERYUPSMONITOR_CONFIG_INFO="sc qc upsMonitor";
	
	public MyChooseInstallForderPanel() {
		String existingPath = queryUPSMonitorConfigInfo();
	    // The ":\" test accepts only a drive path such as "C:\UPS\"; when the lookup fails it
	    // returns "", which gives -1 and keeps the default text.
	    int  index= existingPath.indexOf(":\\");
		if(!"".equals(existingPath)||existingPath != null ){
 		if(index !=-1)
			this.setAdditionalText(existingPath);
		}
		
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
	
	private static String queryUPSMonitorConfigInfo(){
		return readInstallFolder(QUERYUPSMONITOR_CONFIG_INFO);
	}

	
	private static String readInstallFolder(final String cmd) {
		Process proc = null;
		BufferedReader bufferedReader = null;
		try {
			// If exec fails, execmd_pro returns null, the getInputStream call below throws, and
			// this catch turns that into "".
			proc = execmd_pro(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			StreamClear clear = new StreamClear(proc.getErrorStream());
			clear.start();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return parseInstallFolder(bufferedReader);
	}
	
	/**
	 * Returns null when the command cannot be started and only prints the message.
	 */
	private static Process execmd_pro(final String cmd) {
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return proc;
	}
	
	// extracts the install directory from the service's BINARY_PATH_NAME line
	private static String parseInstallFolder(BufferedReader bufferedReader) {
		String readline = null;
		String result = "";
		try {
			while ((readline = bufferedReader.readLine()) != null) {
				if (readline.indexOf("BINARY_PATH_NAME") != -1) {
					 result = readline.substring(readline.indexOf(": ")+2,readline.indexOf("upsMonitor"));
					 break;
					 
				}
			}
			while ((readline = bufferedReader.readLine()) != null) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		// By this point the additional text may already hold the detected service folder set in
		// the constructor.
		InstallChooseFolderPanel folderPanel = new InstallChooseFolderPanel(getAdditionalText());
		add(new JLabel(folderPanel.getPrompt()), BorderLayout.NORTH);
		add(new JLabel(folderPanel.getAdditionalText()), BorderLayout.CENTER);
		return true;
	}



}
