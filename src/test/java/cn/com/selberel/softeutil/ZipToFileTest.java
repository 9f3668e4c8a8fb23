/*
 * Checks the package unpackers against a temporary folder. ZipToFile.unZip and GZip.unTargzFile
 * must return false when an entry cannot be unpacked, ZipToFile must still unpack the entries that
 * can be, and it must let go of the zip afterwards.
 */
package cn.com.selberel.softeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JProgressBar;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipToFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpacksAndRefusesEntriesLeavingTheTarget() throws Exception {
		File zip = zip("update/lib/a.txt", "../evil.txt");
		File dest = new File(tmp.getRoot(), "out/dest");
		JProgressBar progress = new JProgressBar(0, 100);
		assertFalse(new ZipToFile(progress).unZip(zip.getPath(), dest.getPath()));
		assertEquals("content", new String(Files.readAllBytes(new File(dest, "update/lib/a.txt").toPath())));
		assertFalse(new File(tmp.getRoot(), "out/evil.txt").exists());
		// isOpen reads this JVM's open file descriptors, so it works only where /proc exists, as
		// on Linux.
		assertFalse("the package is closed", isOpen(zip));
	}

	@Test
	public void aFileThatCannotBeWrittenFailsTheUnpacking() throws Exception {
		File zip = zip("update/a.txt");
		File tgz = tmp.newFile("update.tar.gz");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(tgz)))) {
			TarArchiveEntry entry = new TarArchiveEntry("update/a.txt");
			// The tar entry's size must match the 7 bytes of "content" written below.
			entry.setSize(7);
			tar.putArchiveEntry(entry);
			tar.write("content".getBytes());
			tar.closeArchiveEntry();
		}
		// a folder stands where update/a.txt is to be written
		File dest = tmp.newFolder("dest");
		// A folder at update/a.txt blocks writing a file of that name in both formats.
		assertTrue(new File(dest, "update/a.txt").mkdirs());
		JProgressBar progress = new JProgressBar(0, 100);
		assertFalse(new ZipToFile(progress).unZip(zip.getPath(), dest.getPath()));
		assertFalse(new GZip(progress).unTargzFile(tgz.getPath(), dest.getPath()));
	}

	/** update.zip with the named entries, each holding "content" */
	private File zip(String... names) throws IOException {
		File zip = tmp.newFile("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write("content".getBytes());
				out.closeEntry();
			}
		}
		return zip;
	}

	/** whether this JVM holds the file open */
	private static boolean isOpen(File f) throws IOException {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// Each /proc/self/fd entry links to an open file; getCanonicalPath follows the link so
			// it can be compared with the package's path.
			if (fd.getCanonicalPath().equals(f.getCanonicalPath())) {
				return true;
			}
		}
		return false;
	}
}
