package cn.com.selberel.softeupgrade;

/**<b>InstallDialog16</b> 类-
 * Java 1.6下的安装窗口,与InstallDialog15相同
 * @version 1.0
 */
public class InstallDialog16 extends InstallDialog15
{
	private static final long serialVersionUID = -3902712564081943126L;
}
