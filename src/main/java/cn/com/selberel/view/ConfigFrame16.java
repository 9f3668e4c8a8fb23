/*
 * Subclass that adds nothing but its own serialization id.
 */
package cn.com.selberel.view;

/**
 * Java 1.6下的配置窗口,与ConfigFrame15相同
 */
public class ConfigFrame16 extends ConfigFrame15 {
	private static final long serialVersionUID = 2754116125630454497L;
}
