package cn.com.selberel.softeupgrade;

import cn.com.selberel.gui.AALabel;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**<b>InstallDialog</b> 抽象类-
 * <br>为安装窗口提供接口类定义
 * @version 1.0
 */
public abstract class InstallDialog extends JFrame
{
	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 8910653190212931474L;
	
	/**
	 * 进行提示的进度条
	 */
	protected JProgressBar progress;
	/**
	 * 进度通知信息
	 */
	protected AALabel note;
	
	/**
	 * 初始化窗口
	 * 接口函数
	 *
	 */
	public abstract void initComponents();

}
