/*
 * Holds the current language's property bundle in one static field, starting with US English. Each
 * change method reloads the bundle for a fixed locale, then calls changeLang on every listener in
 * I18NListener.compList. getString reads whichever bundle is current at call time.
 */
package cn.com.selberel.gui;

import java.util.Locale;
import java.util.ResourceBundle;

/**<b>I18NBundle</b> 类是GUI的国际化工具类.
 * <br>读取当前语言的资源文件,语言改变后通知<code>I18NListener.compList</code>中的所有组件
 * @version 1.0
 */
public class I18NBundle
{
	/**
	 * 资源文件的基本名称,英文为默认语言
	 */
	private static final String BASE_NAME = "cn.com.selberel.gui.message";
	
	/**
	 * 当前语言的资源文件
	 */
	private static ResourceBundle bundle = load(Locale.US);
	
	/**
	 * 取得当前语言下替换标记对应的文字,标记不存在时抛出MissingResourceException
	 * @param key 国际化替换标记
	 * @return 当前语言的文字
	 */
	public String getString(String key)
	{
		return bundle.getString(key);
	}
	
	/**
	 * With the no-fallback control, a locale without its own file, such as pl_PL, falls back only
	 * to the base message file and never to the JVM's default locale.
	 */
	private static ResourceBundle load(Locale locale)
	{
		// 不回退到系统默认语言,找不到时使用英文资源文件
		return ResourceBundle.getBundle(BASE_NAME, locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}
	
	/**
	 * 切换语言,并通知所有国际化组件
	 * @param locale 新的语言
	 */
	private static void change(Locale locale)
	{
		// The bundle is swapped before any listener is notified, so getString calls inside
		// changeLang already return the new language.
		bundle = load(locale);
		for (I18NListener listener : I18NListener.compList)
		{
			listener.changeLang();
		}
	}
	
	public static void changeUS() { change(Locale.US); }
	public static void changeFR() { change(Locale.FRANCE); }
	public static void changeDE() { change(Locale.GERMANY); }
	public static void changeIT() { change(Locale.ITALY); }
	public static void changePL() { change(new Locale("pl", "PL")); }
	public static void changePT() { change(new Locale("pt", "PT")); }
	public static void changeRUS() { change(new Locale("ru", "RU")); }
	public static void changeSP() { change(new Locale("es", "ES")); }
	public static void changeUKR() { change(new Locale("uk", "UA")); }
	public static void changeTUR() { change(new Locale("tr", "TR")); }
	/**
	 * SIMPLIFIED_CHINESE is zh_CN and TRADITIONAL_CHINESE is zh_TW, so their property files need
	 * those suffixes.
	 */
	public static void changeCN() { change(Locale.SIMPLIFIED_CHINESE); }
	public static void changeCS() { change(new Locale("cs", "CZ")); }
	public static void changeTW() { change(Locale.TRADITIONAL_CHINESE); }
}
