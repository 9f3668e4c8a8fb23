package cn.com.selberel.gui;

import javax.swing.JPanel;

/**<b>aa</b> 类是对JPanel的包装类,增加和实现了国际化接口
 * @version 1.0
 * @see AAButton
 */
public class AAPanel extends JPanel implements I18NListener
{
	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 424573551910901814L;
	
	/**
	 * 构造函数
	 */
	public AAPanel()
	{
		super();
		compList.add(this);
		
		super.setFont(font12);
	}
	/* (non-Javadoc)
	 * @see cn.com.selberel.gui.I18NListener#changeLang()
	 */
	@Override
	public void changeLang()
	{
	}
	
}
