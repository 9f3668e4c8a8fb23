package cn.com.selberel.softeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipToFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpacksAndRefusesEntriesLeavingTheTarget() throws Exception {
		File zip = tmp.newFile("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "update/lib/a.txt", "../evil.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write("content".getBytes());
				out.closeEntry();
			}
		}
		File dest = new File(tmp.getRoot(), "out/dest");
		JProgressBar progress = new JProgressBar(0, 100);
		assertFalse(new ZipToFile(progress).unZip(zip.getPath(), dest.getPath()));
		assertEquals("content", new String(Files.readAllBytes(new File(dest, "update/lib/a.txt").toPath())));
		assertFalse(new File(tmp.getRoot(), "out/evil.txt").exists());
	}
}
