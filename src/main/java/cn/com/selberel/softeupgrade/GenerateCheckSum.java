/*
 * Builds a simple file fingerprint "sum-even-count" from the characters read with the platform's
 * default charset, and checks a file against an expected fingerprint; an unreadable file gives
 * null and so fails the check.
 */
package cn.com.selberel.softeupgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**<b>GenerateCheckSum</b> 类-
 * <br>
 * @version 1.0
 */
public class GenerateCheckSum
{
	public static String getchecksum(String filepath)
	{
		File file=new File(filepath);
		long sum=0;
		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			int num=0;
			int even=0;//偶数
			int charnum=0;
			while((num=br.read())!=-1)
			{
				sum=sum+num;
				charnum++;//文件包含的字符个数(字符为是基础）
				if(num%2==0)
					even++;
			}
			// For a file holding "AB": 65+66=131, one even code, two characters, giving "131-1-2".
			return sum+"-"+even+"-"+charnum;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * 检查文件版本的合法信息
	 * @param sourcefile
	 * @param chksum
	 * @return
	 */
	public static boolean isValidFile(String sourcefile,String chksum)
	{
		String data=getchecksum(sourcefile);
		return data!=null && data.equals(chksum);
	}
	public static void main(String argv[])
	{
		String  str=getchecksum("D:/temp/download/web.xml");
		System.out.println(str);
	}
}
