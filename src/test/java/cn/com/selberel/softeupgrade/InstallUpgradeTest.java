package cn.com.selberel.softeupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs InstallUpgrade's main in a child JVM whose working directory is an
 * install folder laid out here, with a package made here.
 */
public class InstallUpgradeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The child JVM: answers every dialog with OK (printing it), then runs the upgrade program. */
	public static void main(String[] args) throws Exception {
		Thread user = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						System.out.println("DIALOG:" + pane.getMessage());
						w.dispose();
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		user.setDaemon(true);
		user.start();
		InstallUpgrade.main(args);
	}

	/** install folder with lib/a.txt, lib/b.txt, version 1.0 installed and a package record in temp.dat */
	private File installFolder(String packagePath, String installedVersion) throws Exception {
		File dir = tmp.newFolder("install");
		new File(dir, "lib").mkdirs();
		new File(dir, "config").mkdirs();
		write(new File(dir, "lib/a.txt"), "old a");
		write(new File(dir, "lib/b.txt"), "old b");
		write(new File(dir, "config/viewpower.properties"), "fromZipPath=" + packagePath + "\n");
		write(new File(dir, "config/update.dat"), "version=" + installedVersion + "\n");
		write(new File(dir, "config/temp.dat"), "fileName=update-2.0.tar.gz\nfileSize=123\nlastModified=456\n");
		File restart = new File(dir, "restart.sh");
		write(restart, "#!/bin/sh\ntouch restarted\n");
		restart.setExecutable(true);
		return dir;
	}

	/** update-2.0.tar.gz: a.txt with a valid checksum, b.txt with a wrong one, plus extra ini lines */
	private File makePackage(String extraIni, String... extraFiles) throws Exception {
		File stage = tmp.newFolder("stage", "update-2.0");
		write(new File(stage, "a.txt"), "new a");
		write(new File(stage, "b.txt"), "new b");
		String ini = "version=2.0\na.txt=/lib/a.txt;" + GenerateCheckSum.getchecksum(new File(stage, "a.txt").getPath())
				+ "\nb.txt=/lib/b.txt;1-1-1\n";
		for (String name : extraFiles) {
			write(new File(stage, name), "new " + name);
			ini += String.format(extraIni, GenerateCheckSum.getchecksum(new File(stage, name).getPath())) + "\n";
		}
		write(new File(stage, "update.ini"), ini);
		File pkg = new File(tmp.getRoot(), "update-2.0.tar.gz");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(pkg)))) {
			for (File f : stage.listFiles()) {
				TarArchiveEntry entry = new TarArchiveEntry(f, "update-2.0/" + f.getName());
				tar.putArchiveEntry(entry);
				Files.copy(f.toPath(), tar);
				tar.closeArchiveEntry();
			}
		}
		return pkg;
	}

	private String run(File dir) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), InstallUpgradeTest.class.getName()).directory(dir)
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// restart.sh is started just before the program ends
		for (int i = 0; i < 50 && !new File(dir, "restarted").exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue("restart.sh ran", new File(dir, "restarted").exists());
		return out;
	}

	@Test
	public void upgradeReplacesValidFilesAndRecordsThePackage() throws Exception {
		File dir = installFolder(makePackage(null).getPath(), "1.0");
		run(dir);
		assertEquals("new a", read(new File(dir, "lib/a.txt")));
		assertEquals("old b", read(new File(dir, "lib/b.txt")));
		Properties dat = load(new File(dir, "config/update.dat"));
		assertEquals("2.0", dat.getProperty("version"));
		assertEquals("update-2.0.tar.gz", dat.getProperty("fileName"));
		assertEquals("123", dat.getProperty("fileSize"));
		assertEquals("456", dat.getProperty("lastModified"));
		assertFalse(new File(dir, "temp").exists());
		assertFalse(new File(dir, "BackupFiles").exists());
	}

	@Test
	public void sameVersionReplacesNothing() throws Exception {
		File dir = installFolder(makePackage(null).getPath(), "2.0");
		run(dir);
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		assertEquals("update-2.0.tar.gz", load(new File(dir, "config/update.dat")).getProperty("fileName"));
	}

	@Test
	public void failedReplacementRestoresTheBackup() throws Exception {
		// c.txt's folder is the file lib/a.txt: it cannot be written
		File dir = installFolder(makePackage("c.txt=/lib/a.txt/c.txt;%s", "c.txt").getPath(), "1.0");
		String out = run(dir);
		assertTrue(out, out.contains("DIALOG:The upgrade failed"));
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		assertEquals("1.0", load(new File(dir, "config/update.dat")).getProperty("version"));
		assertFalse(new File(dir, "BackupFiles").exists());
	}

	@Test
	public void unreadablePackageChangesNothing() throws Exception {
		File bad = tmp.newFile("update-2.0.tar.gz");
		write(bad, "not a package");
		File dir = installFolder(bad.getPath(), "1.0");
		run(dir);
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		assertEquals("1.0", load(new File(dir, "config/update.dat")).getProperty("version"));
	}

	static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes("UTF-8"));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	static Properties load(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}
}
