/*
 * Asks the console user to pick one device from a fixed list and saves the choice under the key
 * DeviceSelect in config/viewpower.properties inside the install directory. The file is read first
 * and then written back whole, so the other keys in it are kept. A failure to read or write is
 * only printed, so the console step still finishes.
 */
package cn.com.selberel.cmd;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ExeCustomCode extends CustomCodeConsoleAction {
	public ExeCustomCode() {
		
	}

	public boolean setup() {
		return true;
	}
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		 
		
		// The position in this array sets the saved number: "Mantis RT" is index 3 and is stored
		// as 4.
		String[] selectList = { "Syncro+", "Mint", "Mantis Tower","Mantis RT", "Logix Tower","Logix RT","Logix 3:1","Logix 3:3"};
		int index=1;
		ConsoleUtils cu=(ConsoleUtils)cccp.getService(ConsoleUtils.class);
		String installPath=cccp.substitute("$USER_INSTALL_DIR$");
		
		// stored selection is 1-based
		index=cu.createChoiceListAndGetValue("Please select device",selectList,0)+1;
		Properties properties = null;
		try {
			 properties = new Properties();
			// Loading before setting the key keeps the rest of the file; if the file is missing,
			// the load throws and nothing is written.
			try (FileInputStream in = new FileInputStream(new File(installPath+File.separator+"config"+File.separator+"viewpower.properties"))) { properties.load(in); }
			properties.setProperty("DeviceSelect", String.valueOf(index));
			try (FileOutputStream out = new FileOutputStream(new File(installPath+File.separator+"config"+File.separator+"viewpower.properties"))) { properties.store(out, "save deviceselect"); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(properties != null){
				properties.clear();
				properties = null;
			}
		}
	}

	@Override
	public String getTitle() {
		return "Select device";
	}

}
