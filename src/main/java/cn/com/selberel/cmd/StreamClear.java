/*
 * Copies a child process stream line by line to standard output on its own thread until the stream
 * ends, then closes the reader. Each instance serves one stream and should be started before
 * waiting on the process.
 */
package cn.com.selberel.cmd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读空进程的输出流(错误流),防止进程阻塞
 */
public class StreamClear extends Thread {
	private InputStream stream;

	public StreamClear(InputStream stream) {
		this.stream = stream;
	}

	public void run() {
		BufferedReader buff = null;
		try {
			buff = new BufferedReader(new InputStreamReader(stream));
			String line = null;
			while ((line = buff.readLine()) != null) {
				System.out.println(line);
				System.out.flush();
			}
		} catch (Exception e) {
		} finally {
			try {
				if (buff != null)
					buff.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
