package cn.com.selberel.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**<b>I18NListener</b><br>国际化监听接口.<br>
 * 客户端以此接口为桥梁创建和实现系统语言改变后的,项目全部GUI组件语言的无条件改变实现
 * @version 1.0
 */
public interface I18NListener
{
	/**
	 * 12号字体
	 */
    public static final Font font12=new Font(null,Font.PLAIN,12);
	/**
	 * 13号字体
	 */
    public static final Font font13=new Font(null,Font.PLAIN,13);
	/**
	 * 14号字体
	 */
    public static final Font font14=new Font(null,Font.PLAIN,14);
    
    
    /**
     * 定义项目选择条目里面的选择背景颜色
     */
    public static final Color selectColor=new Color(255,135,135);
    
    /**
	 * 定义GUI的国际化工具类
	 */
    static I18NBundle bd=new I18NBundle();
    
    /**
     * 把所有的使用国际化替换标记的对象放在本队列(弱引用,不再使用的组件可被回收)
     */
    static Set<I18NListener> compList=Collections.newSetFromMap(new WeakHashMap<I18NListener,Boolean>());
    
    /**
     * 语言改变的监听事件,项目需要改变支持国际化的地方都会执行改函数
     * 凡是使用国际化的组件请到<code>compList.add(this)</code> 添加自己.
     * 组件销毁的时候请从<code>compList</code>队列中移除自己
     */
    public void changeLang();
}
