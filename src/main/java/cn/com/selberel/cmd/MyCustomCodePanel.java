/*
 * Shows an installer panel with a device picture above a labelled drop-down of eight device
 * models, and records the chosen model as a numeric code. The installer calls setupUI first. It
 * points the static paths at the install directory, reloads the eight icons from there and only
 * then builds the components, so the first picture comes from the install tree. Each drop-down
 * change swaps the picture and sets selectStr. okToContinue later reads that field and writes it
 * as DeviceSelect into the config properties file under the same install directory.
 */
package cn.com.selberel.cmd;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Installer panel that lets the user pick the device model and
 * stores the choice in the product's viewpower.properties.
 */


public class MyCustomCodePanel extends CustomCodePanel
{

	private static final long serialVersionUID = 42928621660682792L;
	/**
	 * Defaults based on the working directory. They are static, so every instance shares them, and
	 * setupUI overwrites them before any component uses them.
	 */
	public static String INSTALL_PATH = System.getProperty("user.dir")+File.separator;
	public static String IMAGE_PATH = System.getProperty("user.dir")+File.separator+
			"console"+File.separator+"images"+File.separator+"product"+File.separator;	
	/**
	 * Loaded at class initialisation from the working-directory path, then replaced in setupUI
	 * with icons from the install tree.
	 */
	public static ImageIcon LOGIX3_1 = new ImageIcon(IMAGE_PATH+"Logix3-1.png");
	public static ImageIcon LOGIX3_3 = new ImageIcon(IMAGE_PATH+"Logix3-3.png");
	public static ImageIcon LOGIX_RT = new ImageIcon(IMAGE_PATH+"LogixRT.png");
	public static ImageIcon LOGIX_TOWER = new ImageIcon(IMAGE_PATH+"LogixTower.png");
	public static ImageIcon MANTIS_RT = new ImageIcon(IMAGE_PATH+"MantisRT.png");
	public static ImageIcon MANTIS_TOWER = new ImageIcon(IMAGE_PATH+"MantisTower.png");
	public static ImageIcon MINT = new ImageIcon(IMAGE_PATH+"Mint.png");
	public static ImageIcon SYNCRO = new ImageIcon(IMAGE_PATH+"Syncro.png");
	/**
	 * Code of the chosen device, "1" to "8" in drop-down order. It starts at "1" to match Syncro+,
	 * the first item, which is selected and pictured by default, so a user who never touches the
	 * drop-down still saves "1".
	 */
	public String selectStr="1";
	
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	
	
    /**
     * Builds the panel's components.
     */
  private void initComponents() {
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();
    jLabel1 = new JLabel();
    jPanel4 = new JPanel();
    jLabel2 = new JLabel();
    jComboBox1 = new JComboBox<>();
    jPanel1.setLayout(new BorderLayout());

    jPanel3.setLayout(new BorderLayout());

    // Uses whatever SYNCRO holds at call time, which is the install-directory icon because setupUI
    // reassigns it first.
    jLabel1.setIcon(SYNCRO);
    jPanel3.add(jLabel1, BorderLayout.CENTER);

    jPanel1.add(jPanel3, BorderLayout.CENTER);

    jLabel2.setText("Select device:");

    // The order here does not set the codes; they come from the string matches in
    // jComboBox1ItemStateChanged, so a renamed item must be renamed there too.
    jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Syncro+", "Mint", "Mantis Tower", "Mantis RT", "Logix Tower", "Logix RT", "Logix 3:1", "Logix 3:3" }));
    // A selection change fires both a deselect and a select event; both calls read the current
    // selection, so they set the same icon and code.
    jComboBox1.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        jComboBox1ItemStateChanged(evt);
      }
    });

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    // Row layout: a 40 px left margin, the label, a standard unrelated gap, the combo box fixed at
    // 180 px, then at least 140 px of trailing space that grows with the panel.
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addGap(40, 40, 40)
        .addComponent(jLabel2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(140, Short.MAX_VALUE))
    );
    // Column layout: 40 px above, the label and combo box centred on one line, and at least 40 px
    // below.
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addGap(40, 40, 40)
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
          .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2))
        .addContainerGap(40, Short.MAX_VALUE))
    );
    jPanel1.add(jPanel4, BorderLayout.SOUTH);

    add(jPanel1, BorderLayout.CENTER);

  }

  // Shows the picture of the chosen device and remembers its code
  private void jComboBox1ItemStateChanged(ItemEvent evt)
  {
      // Example: picking "Mantis RT" fails the first three tests, matches the fourth, shows
      // MANTIS_RT and sets selectStr to "4". A string that matches none of the eight leaves the
      // icon and code unchanged.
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


    /**
     * Resolves the install directory, loads the device images from it
     * and builds the panel.
     *
     * @param proxy the installer's panel proxy
     * @return always <b>true</b>
     */
    public boolean setupUI(CustomCodePanelProxy proxy)
    {
		// Replaces the working-directory defaults with the installer's target directory. The icons
		// below must be rebuilt because they were created from the old path.
		INSTALL_PATH = proxy.substitute("$USER_INSTALL_DIR$");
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
    	
    	// Must follow the icon reloads, since initComponents puts SYNCRO on the label.
    	initComponents();

        return true;
    }

    /**
     * @return the title shown on the panel
     */
    public String getTitle()
    {
        return "Device select";
    }

    /**
     * Saves the selected device code as "DeviceSelect" in
     * config/viewpower.properties. A failure to save is ignored.
     *
     * @return always <b>true</b>
     */
    @Override
    public boolean okToContinue()
    {
        // The result of the parent check is not used; this panel always lets the installer move
        // on.
        super.okToContinue();
        
        Properties props = null; 
        try { 
            props = new Properties(); 
            File propfile = new File(INSTALL_PATH + File.separator + "config"+File.separator+"viewpower.properties"); 
            // Loading first keeps every other key already in the file, because the store below
            // rewrites the whole file. If the file is missing or unreadable, the exception goes to
            // the catch and nothing is written.
            try (FileInputStream in = new FileInputStream(propfile)) { props.load(in); }
            // Example: with "Mint" chosen, this sets DeviceSelect=2 and replaces any earlier
            // value.
            props.setProperty("DeviceSelect", selectStr);
            // Properties.store writes the given comment and a date line at the top and does not
            // keep the file's earlier comments or key order.
            try (FileOutputStream out = new FileOutputStream(propfile)) { props.store(out, "save deviceselect"); }
        	} catch(Exception e) { 
        		return true;
        	} finally {
        		// props is null here only if the Properties constructor itself failed.
        		if(props!=null){
        			props.clear();
        			props=null;
        		}
        } 
        
        return true;
    }

    @Override
    public boolean okToGoPrevious()
    {
        // Going back is allowed whenever the parent allows it, and no file is touched here.
        return super.okToGoPrevious();
    }



}
