/*
 * Tests the upgrade program end to end in child JVMs. installFolder lays out a small install with
 * old lib files, settings, an installed-package record and restart.sh. makePackage builds
 * update-2.0.tar.gz with an update.ini listing each file's target and checksum. run then starts
 * the child with that folder as its working directory. The child's main plays the user, answering
 * message boxes and the file chooser, and starts the upgrade directly, by manual choice or online.
 * Tests then read the files, the properties and the child's printed DIALOG lines; a local HTTP
 * server plays the update site for the online cases.
 */
package cn.com.selberel.softeupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.upgrade.StartUpgrade;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs InstallUpgrade's main, or StartUpgrade which starts it from the console, in a child JVM whose working directory is an
 * install folder laid out here, with a package made here.
 */
public class InstallUpgradeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The child JVM: answers every message with OK (printing it) and a file chooser with args[1],
	 * then runs the upgrade program, or StartUpgrade's "manual" or "online" upgrade.
	 */
	public static void main(final String[] args) throws Exception {
		// Plays the user every 200 ms. A file chooser is given args[1] and approved on the event
		// thread; any other dialog has its message printed and is closed. The dialog's first
		// content component must be a JFileChooser or a JOptionPane.
		Thread user = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						Component c = ((JDialog) w).getContentPane().getComponent(0);
						if (c instanceof JFileChooser) {
							SwingUtilities.invokeLater(() -> {
								((JFileChooser) c).setSelectedFile(new File(args[1]));
								((JFileChooser) c).approveSelection();
							});
						} else {
							System.out.println("DIALOG:" + ((JOptionPane) c).getMessage());
							w.dispose();
						}
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so the endless loop does not keep the child alive after the upgrade finishes.
		user.setDaemon(true);
		user.start();
		// No arguments run InstallUpgrade.main, manual runs the user's choice, and any other first
		// argument runs the online upgrade.
		if (args.length == 0) {
			InstallUpgrade.main(args);
		} else if (args[0].equals("manual")) {
			new StartUpgrade().updateByUser();
		} else {
			new StartUpgrade().updateOnline();
		}
	}

	/** install folder with lib/a.txt, lib/b.txt, the given settings and installed package, and a package record in temp.dat */
	private File installFolder(String settings, String installed) throws Exception {
		File dir = tmp.newFolder("install");
		new File(dir, "lib").mkdirs();
		new File(dir, "config").mkdirs();
		write(new File(dir, "lib/a.txt"), "old a");
		write(new File(dir, "lib/b.txt"), "old b");
		// settings is written as viewpower.properties and installed as update.dat, each as
		// properties text.
		write(new File(dir, "config/viewpower.properties"), settings + "\n");
		write(new File(dir, "config/update.dat"), installed + "\n");
		// temp.dat holds a package record with 123 and 456, which a successful upgrade is expected
		// to copy into update.dat.
		write(new File(dir, "config/temp.dat"), "fileName=update-2.0.tar.gz\nfileSize=123\nlastModified=456\n");
		File restart = new File(dir, "restart.sh");
		// restart.sh only touches restarted, so tests can tell that it ran.
		write(restart, "#!/bin/sh\ntouch restarted\n");
		restart.setExecutable(true);
		return dir;
	}

	/** update-2.0.tar.gz: a.txt with a valid checksum, b.txt with a wrong one, plus extra ini lines */
	private File makePackage(String extraIni, String... extraFiles) throws Exception {
		File stage = tmp.newFolder("stage", "update-2.0");
		write(new File(stage, "a.txt"), "new a");
		write(new File(stage, "b.txt"), "new b");
		// Each ini line maps a packed file to its install path, followed by a checksum after a
		// semicolon. b.txt gets 1-1-1, which does not match, so b.txt must be left alone.
		String ini = "version=2.0\na.txt=/lib/a.txt;" + GenerateCheckSum.getchecksum(new File(stage, "a.txt").getPath())
				+ "\nb.txt=/lib/b.txt;1-1-1\n";
		for (String name : extraFiles) {
			write(new File(stage, name), "new " + name);
			// extraIni is a format string whose %s takes the file's checksum. An empty extraIni
			// adds a blank line, which packs the file without listing it.
			ini += String.format(extraIni, GenerateCheckSum.getchecksum(new File(stage, name).getPath())) + "\n";
		}
		write(new File(stage, "update.ini"), ini);
		File pkg = new File(tmp.getRoot(), "update-2.0.tar.gz");
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(pkg)))) {
			for (File f : stage.listFiles()) {
				// Every entry lies under update-2.0/, a folder named like the package.
				TarArchiveEntry entry = new TarArchiveEntry(f, "update-2.0/" + f.getName());
				tar.putArchiveEntry(entry);
				Files.copy(f.toPath(), tar);
				tar.closeArchiveEntry();
			}
		}
		return pkg;
	}

	private String run(File dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), InstallUpgradeTest.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// output to a file, so that a program that never ends fails the test instead of holding it
		File out = new File(dir.getParentFile(), dir.getName() + ".out");
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// The child is killed whether it ended or not, so a hung one does not outlive the test.
		p.destroyForcibly();
		assertTrue("the program ended: " + read(out), ended);
		return read(out);
	}

	/** runs and waits for the upgrade's end */
	private String upgrade(File dir, String... args) throws Exception {
		String out = run(dir, args);
		// restart.sh is started just before the program ends
		for (int i = 0; i < 50 && !new File(dir, "restarted").exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue("restart.sh ran", new File(dir, "restarted").exists());
		return out;
	}

	@Test
	public void upgradeReplacesValidFilesAndRecordsThePackage() throws Exception {
		File dir = installFolder("fromZipPath=" + makePackage(null), "version=1.0");
		upgrade(dir);
		assertEquals("new a", read(new File(dir, "lib/a.txt")));
		// b.txt's wrong checksum keeps the old file, while a.txt is replaced.
		assertEquals("old b", read(new File(dir, "lib/b.txt")));
		Properties dat = load(new File(dir, "config/update.dat"));
		assertEquals("2.0", dat.getProperty("version"));
		// fileName, fileSize and lastModified come from temp.dat's record.
		assertEquals("update-2.0.tar.gz", dat.getProperty("fileName"));
		assertEquals("123", dat.getProperty("fileSize"));
		assertEquals("456", dat.getProperty("lastModified"));
		// The working folders temp and BackupFiles are gone after the upgrade.
		assertFalse(new File(dir, "temp").exists());
		assertFalse(new File(dir, "BackupFiles").exists());
	}

	@Test
	public void sameVersionReplacesNothing() throws Exception {
		File dir = installFolder("fromZipPath=" + makePackage(null), "version=2.0");
		// With version 2.0 already installed, no file is replaced, yet the package record is still
		// written.
		upgrade(dir);
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		assertEquals("update-2.0.tar.gz", load(new File(dir, "config/update.dat")).getProperty("fileName"));
	}

	@Test
	public void failedReplacementRestoresTheBackup() throws Exception {
		// c.txt's folder is the file lib/a.txt: it cannot be written
		File dir = installFolder("fromZipPath=" + makePackage("c.txt=/lib/a.txt/c.txt;%s", "c.txt"), "version=1.0");
		String out = upgrade(dir);
		assertTrue(out, out.contains("DIALOG:The upgrade failed"));
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		assertEquals("1.0", load(new File(dir, "config/update.dat")).getProperty("version"));
		assertFalse(new File(dir, "BackupFiles").exists());
	}

	@Test
	public void unlistedThumbsDbIsPassedOver() throws Exception {
		// Thumbs.db is packed but not listed in update.ini, and the upgrade still succeeds.
		File dir = installFolder("fromZipPath=" + makePackage("", "Thumbs.db"), "version=1.0");
		upgrade(dir);
		assertEquals("new a", read(new File(dir, "lib/a.txt")));
		assertEquals("2.0", load(new File(dir, "config/update.dat")).getProperty("version"));
		assertFalse(new File(dir, "temp").exists());
		assertFalse(new File(dir, "BackupFiles").exists());
	}

	@Test
	public void unreadablePackageChangesNothing() throws Exception {
		File bad = tmp.newFile("update-2.0.tar.gz");
		write(bad, "not a package");
		File dir = installFolder("fromZipPath=" + bad, "version=1.0");
		upgrade(dir);
		assertEquals("old a", read(new File(dir, "lib/a.txt")));
		// An unreadable package leaves the files and the installed version as they were.
		assertEquals("1.0", load(new File(dir, "config/update.dat")).getProperty("version"));
	}

	@Test
	public void manualChoiceIsRecordedAndUpgraded() throws Exception {
		File pkg = makePackage(null);
		File dir = installFolder("fromZipPath=", "version=1.0");
		// The child's chooser answers with the package path, which is saved as fromZipPath, and
		// the package's byte length is recorded as fileSize.
		upgrade(dir, "manual", pkg.getPath());
		assertEquals(pkg.getPath(), load(new File(dir, "config/viewpower.properties")).getProperty("fromZipPath"));
		assertEquals(String.valueOf(pkg.length()), load(new File(dir, "config/update.dat")).getProperty("fileSize"));
		assertEquals("new a", read(new File(dir, "lib/a.txt")));
	}

	/** serves the package at http://localhost:port/update-2.0.tar.gz */
	private HttpServer serve(final File pkg) throws Exception {
		// Port 0 binds a free local port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/update-2.0.tar.gz", h -> {
			h.getResponseHeaders().set("Last-Modified", "Tue, 01 Dec 2026 10:00:00 GMT");
			// HEAD gets the size and date with no body, signalled by length -1; GET streams the
			// package itself.
			if (h.getRequestMethod().equals("HEAD")) {
				h.getResponseHeaders().set("Content-Length", String.valueOf(pkg.length()));
				h.sendResponseHeaders(200, -1);
			} else {
				h.sendResponseHeaders(200, pkg.length());
				Files.copy(pkg.toPath(), h.getResponseBody());
			}
			h.close();
		});
		server.start();
		return server;
	}

	/**
	 * The lastModified value that update.dat must hold after a download from serve.
	 */
	private static final String SERVED_DATE = "1796119200000";

	@Test
	public void onlineNewerPackageIsDownloadedAndUpgraded() throws Exception {
		File pkg = makePackage(null);
		HttpServer server = serve(pkg);
		try {
			File dir = installFolder("updateURL=http://localhost:" + server.getAddress().getPort() + "/update-2.0.tar.gz",
					"version=1.0\nfileName=update-2.0.tar.gz\nfileSize=" + pkg.length() + "\nlastModified=1");
			upgrade(dir, "online");
			assertEquals(pkg.length(), new File(dir, "update-2.0.tar.gz").length());
			assertEquals(SERVED_DATE, load(new File(dir, "config/update.dat")).getProperty("lastModified"));
			assertEquals("new a", read(new File(dir, "lib/a.txt")));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void onlineInstalledPackageDownloadsNothing() throws Exception {
		File pkg = makePackage(null);
		HttpServer server = serve(pkg);
		try {
			File dir = installFolder("updateURL=http://localhost:" + server.getAddress().getPort() + "/update-2.0.tar.gz",
					"version=2.0\nfileName=update-2.0.tar.gz\nfileSize=" + pkg.length() + "\nlastModified=" + SERVED_DATE);
			String out = run(dir, "online");
			assertTrue(out, out.contains("DIALOG:The software is up to date."));
			assertFalse(new File(dir, "update-2.0.tar.gz").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void onlineWithoutServerRecordsNothing() throws Exception {
		int port;
		// A free port is found and then released, so nothing listens on it when the child
		// connects.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File dir = installFolder("updateURL=http://localhost:" + port + "/update-2.0.tar.gz\nfromZipPath=", "version=1.0");
		String out = run(dir, "online");
		assertTrue(out, out.contains("DIALOG:The upgrade package could not be downloaded."));
		// A failed download leaves fromZipPath empty and temp.dat's old record, with fileSize 123,
		// in place.
		assertEquals("", load(new File(dir, "config/viewpower.properties")).getProperty("fromZipPath"));
		assertEquals("123", load(new File(dir, "config/temp.dat")).getProperty("fileSize"));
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
