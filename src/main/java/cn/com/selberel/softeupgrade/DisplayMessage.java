/*
 * Static helpers that show modal JOptionPane dialogs with no parent component, treating message
 * and title as keys in the shared bundle bd. Every method first builds the dialog from looked-up
 * text; if either lookup throws, it shows the raw strings instead. The class implements
 * I18NListener only for access to bd, and its changeLang does nothing.
 */
package cn.com.selberel.softeupgrade;

import cn.com.selberel.gui.I18NListener;

import javax.swing.JOptionPane;

/**<b>DisplayMessage</b> 类编写语言环境的form表单提示信息.同时提时供一系列方法给客户端调用.
 * <br>这些方法都是以<code>static</code> 修饰
 * @version 1.0
 */
public class DisplayMessage implements I18NListener
{

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -7279827345834260965L;
	
	/**
	 * 写此函数是方便提示错误调试用
	 * @param message 提示信息
	 * @param value 提示信息的value值
	 * @param title form表单的标题提示
	 */
	public static void showErrorDialog(String message,String value,String title)
	{
		try
		{
			// The value is appended after a colon without lookup; both keys are resolved before
			// the dialog opens, so a failed lookup means the first dialog never appeared and the
			// fallback shows just one.
			JOptionPane.showMessageDialog(null,bd.getString(message)+":"+value,bd.getString(title),JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null,message+":"+value,title,JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 错误提示form信息对话框
	 * @param message 提示信息
	 * @param title  form表单的标题提示
	 */
	public static void showErrorDialog(String message,String title)
	{
		try
		{
			JOptionPane.showMessageDialog(null,bd.getString(message),bd.getString(title),JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 提示信息框
	 * @param message 提示信息
	 * @param title 标题
	 */
	public static void showInfoDialog(String message,String title)
	{
		try
		{
			JOptionPane.showMessageDialog(null,bd.getString(message),bd.getString(title),JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 警告提示框
	 * @param message 提示信息
	 * @param title 标题
	 */
	public static void showWarningDialog(String message,String title)
	{
		try
		{
			JOptionPane.showMessageDialog(null,bd.getString(message),bd.getString(title),JOptionPane.WARNING_MESSAGE);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null,message,title,JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * 是否确定按钮,并返回点击的信息返回产
	 * @param message
	 * @param title
	 * @return
	 */
	public static int showConfirmDialog(String message,String title)
	{
		// Returns JOptionPane.YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1) when the dialog
		// is closed; this initial 0 is always overwritten by one of the two calls.
		int ans=0;
		try
		{
			ans=JOptionPane.showConfirmDialog(null,bd.getString(message),bd.getString(title),JOptionPane.YES_NO_OPTION);
		}
		catch(Exception ex)
		{
			ans=JOptionPane.showConfirmDialog(null,message,title,JOptionPane.YES_NO_OPTION);
		}
		return ans;
	}
	
	/**
	 * @see cn.com.selberel.gui.I18NListener#changeLang()
	 */
	@Override
	public void changeLang()
	{
	}
}
