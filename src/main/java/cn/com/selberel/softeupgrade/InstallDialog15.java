/*
 * Builds an install dialog with a status label and a 0–100 progress bar placed at fixed pixel
 * bounds. It also sets the window icon from tray.gif. main opens the dialog on its own at 380×120.
 */
package cn.com.selberel.softeupgrade;

import cn.com.selberel.gui.AALabel;
import cn.com.selberel.softeutil.UpgradeConstants;

import java.awt.Toolkit;

import javax.swing.JProgressBar;

/**<b>InstallDialog15</b> 类-
 * 安装窗口
 * @version 1.0
 */
public class InstallDialog15 extends InstallDialog
{
	public InstallDialog15 ()
	{
		super();
		initComponents();
			setIconImage(Toolkit.getDefaultToolkit().getImage(
    				UpgradeConstants.getPicPath("tray.gif")));
	}
	

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 7387520309371404645L;
	
    /** 
	* 初始化窗体
	*
	*/
	public void initComponents()
	{
		note=new AALabel();
		note.setText("message.prepareupgrade");
		// A range of 0 to 100 with the string painted makes the bar show its value as a
		// percentage.
		progress=new JProgressBar(0,100);
		progress.setStringPainted(true);
		
		// With a null layout, each component appears only at the bounds set below.
		getContentPane().setLayout(null);
		
		getContentPane().add(note);
		note.setBounds(60,10,350,15);
		getContentPane().add(progress);
		progress.setBounds(10,45,350,20);	
	}
	


	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		InstallDialog15 install=new InstallDialog15();
		// A width of 380 leaves room for the 350-wide bar placed at x=10.
		install.setSize(380,120);
		install.setVisible(true);
	}

}
