/*
 * A button whose label and tooltip text are looked up through bd.getString from a key, with the
 * raw key shown if the lookup throws. It registers itself in compList so that changeLang can look
 * its key up again later.
 */
package cn.com.selberel.gui;

import javax.swing.JButton;

/**<b>aa</b> 类是对JButton的包装类,增加和实现了国际化接口
 * @version 1.0
 */
public class AAButton extends JButton implements I18NListener
{
	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -2400130258581286246L;
	
	/**
	 * 空参数构造函数,把当前类加入到监听接口队列
	 */
	public AAButton ()
	{
		super();
		compList.add(this);
		super.setFont(font12);
	}
	
	/**
	 * 参数构造函数,设置按钮的国际化替换标记
	 * @param key 按钮的国际化替换标记
	 */
	public AAButton (String key)
	{
		super();
		_key=key;
		setText(_key);
		compList.add(this);
		super.setFont(font12);
	}
	
	/**
	 * 按钮的国际化替换标记
	 */
	private String _key;
	
	/**
	 * 重写JButton的setText方法,在方法中进行了国际化替换标记的替换
	 * @param text 替换标记
	 */
	public void setText(String text)
	{
		try
		{
			// The key is stored before the lookup, so changeLang can re-resolve it even when this
			// lookup fails.
			_key=text;
			super.setText(bd.getString(text));
		}
		catch (Exception e)
		{
			// On any exception the key itself becomes the visible text.
			super.setText(text);
		}
	}
	
	/**
	 * 重写JButton的setToolTipText方法,在方法中进行了国际化替换标记的替换
	 * @param text 替换标记
	 */
	public void setToolTipText(String text)
	{
		try
		{
			// The tooltip key is not stored, so changeLang does not refresh the tooltip.
			super.setToolTipText(bd.getString(text));
		}
		catch (Exception e)
		{
			super.setToolTipText(text);
		}
	}
	
	/**
	 * 实现国际化监听器的方法,该方法在语言改变后被调用,这里进行了自我改变
	 */
	public void changeLang()
	{
		setText(_key);
	}
}
