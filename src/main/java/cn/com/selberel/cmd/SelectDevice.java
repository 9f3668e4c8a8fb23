/*
 * Runs as an installer action that asks for the device model in a modal dialog and saves the
 * choice as a numeric code. install points the static paths at the installer's target directory,
 * reloads the eight device icons from there and opens SelectDialog. Because the dialog is modal,
 * install returns only after it is dismissed. Inside the dialog, drop-down changes swap the
 * picture and set the outer selectStr. Next writes that code as DeviceSelect into the config
 * properties file and closes the dialog, while Cancel or closing the window ends the whole
 * process.
 */
package cn.com.selberel.cmd;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SelectDevice extends CustomCodeAction
{
	/**
	 * Defaults based on the working directory. They are static and shared; install replaces them,
	 * while main keeps them.
	 */
	public static String INSTALL_PATH = System.getProperty("user.dir")+File.separator;
	public static String IMAGE_PATH = System.getProperty("user.dir")+File.separator+
			"console"+File.separator+"images"+File.separator+"product"+File.separator;	
	public static ImageIcon LOGIX3_1 = new ImageIcon(IMAGE_PATH+"Logix3-1.png");
	public static ImageIcon LOGIX3_3 = new ImageIcon(IMAGE_PATH+"Logix3-3.png");
	public static ImageIcon LOGIX_RT = new ImageIcon(IMAGE_PATH+"LogixRT.png");
	public static ImageIcon LOGIX_TOWER = new ImageIcon(IMAGE_PATH+"LogixTower.png");
	public static ImageIcon MANTIS_RT = new ImageIcon(IMAGE_PATH+"MantisRT.png");
	public static ImageIcon MANTIS_TOWER = new ImageIcon(IMAGE_PATH+"MantisTower.png");
	public static ImageIcon MINT = new ImageIcon(IMAGE_PATH+"Mint.png");
	public static ImageIcon SYNCRO = new ImageIcon(IMAGE_PATH+"Syncro.png");
	/**
	 * Code of the chosen device, "1" to "8" in drop-down order, written by the dialog's handler
	 * and read by Next. Its start value "1" matches Syncro+, the first and default item.
	 */
	public String selectStr="1";
	
  /**
    * @return no status message
    */
    public String getInstallStatusMessage()
    {
        return null;
    }

  /**
    * Loads the device images from the install directory and shows
    * the device selection dialog.
    * @param ip InstallerProxy
    * @exception InstallException
    */
    public void install(InstallerProxy ip) throws InstallException
    {
		// Icons created before this point used the working directory, so each one is rebuilt from
		// the new path.
		INSTALL_PATH = ip.substitute("$USER_INSTALL_DIR$");
		IMAGE_PATH = INSTALL_PATH+File.separator+
				"console"+File.separator+"images"+File.separator+"product"+File.separator;
		LOGIX3_1 = new ImageIcon(IMAGE_PATH+"Logix3-1.png");
		LOGIX3_3 = new ImageIcon(IMAGE_PATH+"Logix3-3.png");
		LOGIX_RT = new ImageIcon(IMAGE_PATH+"LogixRT.png");
		LOGIX_TOWER = new ImageIcon(IMAGE_PATH+"LogixTower.png");
		MANTIS_RT = new ImageIcon(IMAGE_PATH+"MantisRT.png");
		MANTIS_TOWER = new ImageIcon(IMAGE_PATH+"MantisTower.png");
		MINT = new ImageIcon(IMAGE_PATH+"Mint.png");
		SYNCRO = new ImageIcon(IMAGE_PATH+"Syncro.png");
        // Must follow the reloads, because the dialog's constructor builds its components and
        // reads SYNCRO at that moment.
        showDialog();
    }

    // Closing the dialog window quits the whole process
    private void showDialog(){
		// Null owner and modal true: setVisible below blocks the calling thread until the dialog
		// is disposed.
		SelectDialog mydialog = new SelectDialog(null, true);
		mydialog.setTitle("Select device");
		mydialog.setLocationRelativeTo(null); 
		// This listener runs in addition to DISPOSE_ON_CLOSE, and System.exit stops the JVM, so
		// closing the window ends the whole installer run instead of returning from install.
		mydialog.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {			
				mydialog.dispose();
				System.exit(0);
			}
		});
		mydialog.setVisible(true);
    }
	
	/**
	 * An inner, non-static class, so its handlers can write the enclosing action's selectStr and
	 * read its static icons and INSTALL_PATH.
	 */
	class SelectDialog extends JDialog {
	
		private static final long serialVersionUID = -1423989605055146066L;
		private JButton jButton1;
		private JButton jButton2;
		private JComboBox jComboBox1;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JPanel jPanel1;
		private JPanel jPanel2;
		private JPanel jPanel3;
		private JPanel jPanel4;   	

	    /**
	     * Creates new form SelectDialog 
	     */
	    public SelectDialog(Frame parent, boolean modal) {
	        super(parent, modal);
	        initComponents();
	    }
	
	  /**
	   * Builds the dialog's components.
	   */
	  
	  private void initComponents() {
	    jPanel1 = new JPanel();
	    jPanel3 = new JPanel();
	    jLabel1 = new JLabel();
	    jPanel4 = new JPanel();
	    jLabel2 = new JLabel();
	    jComboBox1 = new JComboBox<>();
	    jPanel2 = new JPanel();
	    jButton1 = new JButton();
	    jButton2 = new JButton();
	    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

	    jPanel1.setBorder(BorderFactory.createEtchedBorder());
	    jPanel1.setLayout(new BorderLayout());

	    jPanel3.setLayout(new BorderLayout());

	    // Takes the SYNCRO icon current when the dialog is built, matching the default first item.
	    jLabel1.setIcon(SYNCRO);

	    jPanel3.add(jLabel1, BorderLayout.CENTER);
	
	    jPanel1.add(jPanel3, BorderLayout.CENTER);
	
	    jLabel2.setText("Select device:");
	
	    // Codes are tied to these labels by string match in jComboBox1ItemStateChanged, so
	    // renaming an item requires the same change there.
	    jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Syncro+", "Mint", "Mantis Tower", "Mantis RT", "Logix Tower", "Logix RT", "Logix 3:1", "Logix 3:3" }));
	    jComboBox1.addItemListener(new ItemListener()
	    {
	      public void itemStateChanged(ItemEvent evt)
	      {
	        jComboBox1ItemStateChanged(evt);
	      }
	    });
	
	    jPanel4.add(jLabel2);
	    jLabel2.setBounds(40, 40, 100, 28);
	    jPanel4.add(jComboBox1);
	    jComboBox1.setBounds(150, 40, 180, 28);
	    jPanel1.add(jPanel4, BorderLayout.SOUTH);
	
	    getContentPane().add(jPanel1, BorderLayout.CENTER);
	
	    jPanel2.setBorder(BorderFactory.createLineBorder(new Color(153, 204, 0)));

	    jButton1.setText("Next");
	    jButton1.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	        jButton1ActionPerformed(evt);
	      }
	    });
	
	    jButton2.setText("Cancel");
	    jButton2.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	        jButton2ActionPerformed(evt);
	      }
	    });
	
	    jPanel2.add(jButton2);
	    jButton2.setBounds(20, 20, 90, 28);
	    jPanel2.add(jButton1);
	    jButton1.setBounds(340, 20, 90, 28);

	    getContentPane().add(jPanel2, BorderLayout.SOUTH);
	
	    // Sizes the dialog to its components' preferred sizes. It runs inside the constructor,
	    // before showDialog calls setLocationRelativeTo, so centring uses the final size.
	    pack();
	  }

	  private void jButton2ActionPerformed(ActionEvent evt)
	  {
		  // Ends the JVM at once; no selection is saved and install never returns.
		  System.exit(0);
	  }
	
	  // Saves the selected device code as "DeviceSelect" in config/viewpower.properties
	  private void jButton1ActionPerformed(ActionEvent evt)
	  {
	      Properties props = null; 
	      try { 
	          props = new Properties(); 
	          File propfile = new File(INSTALL_PATH + File.separator + "config"+File.separator+"viewpower.properties"); 
	          // Loading first keeps the file's other keys, because the store below rewrites the
	          // whole file. A missing or unreadable file throws here, so nothing is written.
	          try (FileInputStream in = new FileInputStream(propfile)) { props.load(in); }
	          props.setProperty("DeviceSelect", selectStr);
	          try (FileOutputStream out = new FileOutputStream(propfile)) { props.store(out, "save deviceselect"); }
	      	} catch(Exception e) { 
	      		// On any failure the trace is printed and the dialog still closes below, so
	      		// install continues without the setting saved.
	      		e.printStackTrace();
	      } finally {
	      		if(props!=null){
	      			props.clear();
	      			props=null;
	      		}
	      } 
		  // Disposing releases the modal block in showDialog, which lets install return.
		  this.dispose();
	  }
	
	  private void jComboBox1ItemStateChanged(ItemEvent evt)
	  {
	      // Example: choosing "Logix 3:1" matches the seventh test, shows LOGIX3_1 and sets
	      // selectStr to "7". Both the deselect and select events land here and read the same
	      // current item.
	      String selectItem = jComboBox1.getSelectedItem().toString();
	      if(selectItem.equals("Syncro+")){
	        jLabel1.setIcon(SYNCRO);
	        selectStr = "1";
	      }
	      else if(selectItem.equals("Mint")){
	        jLabel1.setIcon(MINT);
	        selectStr = "2";
	      }
	      else if(selectItem.equals("Mantis Tower")){
	        jLabel1.setIcon(MANTIS_TOWER);
	        selectStr = "3";
	      }
	      else if(selectItem.equals("Mantis RT")){
	        jLabel1.setIcon(MANTIS_RT);
	        selectStr = "4";
	      }
	      else if(selectItem.equals("Logix Tower")){
	        jLabel1.setIcon(LOGIX_TOWER);
	        selectStr = "5";
	      }
	      else if(selectItem.equals("Logix RT")){
	        jLabel1.setIcon(LOGIX_RT);
	        selectStr = "6";
	      }
	      else if(selectItem.equals("Logix 3:1")){
	        jLabel1.setIcon(LOGIX3_1);
	        selectStr = "7";
	      }
	      else if(selectItem.equals("Logix 3:3")){
	        jLabel1.setIcon(LOGIX3_3);
	        selectStr = "8";
	      }
	  }
	}

  /**
    * @return no status message
    */
    public String getUninstallStatusMessage()
    {
      return null;
    }

  /**
    * Nothing to do on uninstall.
    * @param up UninstallerProxy
    * @exception InstallException
    */
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }

	/**
	 * Standalone entry point. INSTALL_PATH keeps its working-directory value, so the icons load
	 * from, and the properties file is written under, the current directory.
	 */
	public static void main(String[] args) {
		
	      SelectDevice demo = new SelectDevice();
	      demo.showDialog();
	}
}
