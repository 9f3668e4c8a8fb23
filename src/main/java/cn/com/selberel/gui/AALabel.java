/*
 * Wraps JLabel so its text is an i18n key resolved through the shared bundle bd, falling back to
 * the raw string, and registers each instance in the weakly held compList so changeLang can
 * re-render it in a new language; setArgs also keeps MessageFormat arguments for that re-render.
 */
package cn.com.selberel.gui;

import java.text.MessageFormat;

import javax.swing.JLabel;

/**<b>aa</b> 类是对JLabel的包装类,增加和实现了国际化接口.
 * 该类的实现与AAButton基本一致,客户端可以参考AAButton
 * @version 1.0
 * @see AAButton
 */
public class AALabel extends JLabel implements I18NListener
{
	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 7193514544808903392L;
	
	/**
	 * 空参数构造函数
	 */
	public AALabel ()
	{
		super();
		compList.add(this);
		super.setFont(font12);
	}
	
	/**
	 * 带国际化标记的构造函数
	 * @param key 国际化的替换标记
	 */
	public AALabel (String key)
	{
		_key=key;
		setText(_key);
		compList.add(this);
		super.setFont(font12);
	}
	
	private String _key;
	
	/**
	 * 重写JLabel的setText方法
	 * @see JLabel#setText(String)
	 * @param msg 替换标记
	 */
	public void setText(String msg)
	{
		try
		{
			// The key is stored before the lookup, so even when the lookup throws and the raw text
			// is shown, a later changeLang retries the same string as a key.
			_key = msg;
			super.setText(bd.getString(_key));
		}
		catch (Exception e)
		{
			super.setText(msg);
		}
	}
	
	/**
	 * 重写JLabel的setToolTipText方法
	 * @see JLabel#setToolTipText(String)
	 * @param msg 替换标记
	 */	
	public void setToolTipText(String msg)
	{
		try
		{
			super.setToolTipText(bd.getString(msg));
		}
		catch (Exception e)
		{
			super.setToolTipText(msg);
		}
	}
	
	/**
	 * 面板的国际化友情替换参数.这里用到了<code>MessageFormat.format</code>方法格式化而成
	 */
	private Object[] values=null;
	
	/**
	 * 设置面板传递参数的
	 * @param argv
	 */
	public void setArgs(Object ... argv)
	{
		// Unlike setText, a lookup failure here is not caught and propagates to the caller.
		values=argv;
		String txt=bd.getString(_key);
		txt=MessageFormat.format(txt,values);
		super.setText(txt);
	}
	
	/**
	 * AALabel的语言改变
	 */
	public void changeLang()
	{
		if (values==null)
		{
			setText(_key);			
		}
		else
		{
			String txt=bd.getString(_key);
			txt=MessageFormat.format(txt,values);
			super.setText(txt);
		}
	}
}
