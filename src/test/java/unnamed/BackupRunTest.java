/*
 * Runs end-to-end backups of set 1 against a server process launched once for the whole class,
 * with each test building a fresh home whose settings point at that server's port. Tests call
 * BackupManager.backup through run, which gathers every log line and the completion message, then
 * compare source bytes with what the server stored under root, the user, 1/files and the absolute
 * local path. All tests share the server, its root and its port, and each uses its own user name
 * so their stored files stay apart.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Backup runs of a set through BackupManager.backup and BackupSetRunner, against the stand-in
 * backup server of stubs/server.
 */
public class BackupRunTest
{
	private static Process server;
	private static File root;
	private static int port;

	/**
	 * Runs once before any test: the server keeps uploads under root and listens on the port
	 * StandIns.freePort chose.
	 */
	@BeforeClass
	public static void startServer() throws Exception
	{
		root = Files.createTempDirectory("server").toFile();
		port = StandIns.freePort();
		server = StandIns.startServer(root, port);
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	/**
	 * Settings name the user, password pw, http on localhost at the shared port and one backup
	 * set; lines is appended as is, so callers end each entry with a newline.
	 */
	private static AppContext set(String user, String lines) throws IOException
	{
		return StandIns.home("user=" + user + "\npassword=pw\nserver.protocol=http\nserver.host=localhost\nserver.port="
			+ port + "\nbackupsets=1\n" + lines);
	}

	/** <p>runs set 1; the log lines, then "COMPLETED " and the completion message.</p> */
	private static List run(AppContext context, boolean completes)
	{
		// Keeps info, warning and error texts in arrival order, so logged can search them and a
		// failed assert can print them all.
		final List lines = new ArrayList();
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new BackupEventAdapter()
		{
			public void doLogInfo(LogMessage msg) { lines.add(msg.toString()); }
			public void doLogWarn(LogMessage msg) { lines.add(msg.toString()); }
			public void doLogError(LogMessage msg) { lines.add(msg.toString()); }
			// The prefix sets the completion message apart from ordinary lines, e.g. "COMPLETED
			// Backup completed successfully".
			public void doCompleted(LogMessage msg) { lines.add("COMPLETED " + msg); }
		});
		// The result of backup must equal completes; on a mismatch the message shows every
		// collected line.
		assertEquals(lines.toString(), completes, BackupManager.backup(context, "1", event, false));
		return lines;
	}

	/**
	 * A case-sensitive substring match over all lines: true on the first hit, false for an empty
	 * list.
	 */
	private static boolean logged(List lines, String text)
	{
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).toString().contains(text))
				return true;
		return false;
	}

	private static File stored(String user, File local)
	{
		// For alice and /tmp/src/a.txt the server copy is root/alice/1/files/tmp/src/a.txt.
		return new File(root, user + "/1/files" + local.getAbsolutePath());
	}

	private static File write(File f, String text) throws IOException
	{
		// Parent folders are created first, so nested paths such as sub/b.txt can be written
		// directly.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private static byte[] bytes(File f) throws IOException
	{
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void fileSetIsBackedUpInFullThenIncrementally() throws Exception
	{
		File src = Files.createTempDirectory("src").toFile();
		File a = write(new File(src, "a.txt"), "alpha");
		File b = write(new File(src, "sub/b.txt"), "beta");
		// An empty file checks that zero-length files are stored too.
		File empty = write(new File(src, "empty.txt"), "");
		File c = write(new File(src, "c.txt"), "gamma");
		// Two roots joined by ';': the real source and a missing folder, which only yields a log
		// line while the run still completes.
		AppContext context = set("alice", "set.1.select=" + src + ";" + src + "/missing\n");

		List first = run(context, true);
		assertTrue(first.toString(), first.contains("COMPLETED Backup completed successfully"));
		assertTrue(first.toString(), logged(first, "File does not exist: \"" + src + "/missing\""));
		File[] files = { a, b, empty, c };
		for (int i = 0; i < files.length; i++)
			assertArrayEquals(files[i].getPath(), bytes(files[i]), bytes(stored("alice", files[i])));

		// Between runs a is rewritten, c is deleted and b is renamed to b2, so the second run must
		// report an update, a deletion and a move, and no new file.
		write(a, "alpha, changed");
		assertTrue(c.delete());
		File b2 = new File(src, "sub/b2.txt");
		assertTrue(b.renameTo(b2));
		List second = run(context, true);
		assertFalse(second.toString(), logged(second, "[New File]"));
		assertTrue(second.toString(), logged(second, "[Updated File] 100% " + a.getPath()));
		assertTrue(second.toString(), logged(second, "[Deleted File] " + c.getPath()));
		assertTrue(second.toString(), logged(second, "[Moved File] " + b.getPath() + " to " + b2.getPath()));
		assertArrayEquals(bytes(a), bytes(stored("alice", a)));
		assertArrayEquals(bytes(b2), bytes(stored("alice", b2)));
		assertFalse(stored("alice", c).exists());
		assertFalse(stored("alice", b).exists());

		// The run records its time in settings.properties as set.1.lastbackup, which must be a
		// positive number.
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(context.getHomeDir(), "settings.properties")));
		assertTrue(Long.parseLong(saved.getProperty("set.1.lastbackup")) > 0);

		// another run's marker is fresh: this run refuses and sends nothing
		File d = write(new File(src, "d.txt"), "delta");
		// Writing the run file now gives it a current modification time, so the third run returns
		// false and d.txt never reaches the server.
		File marker = context.getConfig().getBackupSet("1").getRunFile();
		write(marker, "");
		List third = run(context, false);
		assertTrue(third.toString(), logged(third, "COMPLETED Another backup of this backup set is still running"));
		assertFalse(stored("alice", d).exists());
	}

	@Test
	public void startRefusesASetIdNotAmongTheBackupSets() throws Exception
	{
		File home = set("erin", "").getHomeDir();
		// Launches BackupManager in its own JVM from target/classes, so the classes must be
		// compiled first; output goes to start.log in the home, and set 7 is not among
		// backupsets=1.
		Process start = StandIns.start(home, "start.log", "-cp", "target/classes", "unnamed.BackupManager",
			"--home", home.getPath(), "backup", "7");
		// The refusal is checked by exit code 2 and by the message in start.log.
		assertEquals(2, start.waitFor());
		assertTrue(new String(bytes(new File(home, "start.log"))).contains("No backup set 7 in "));
	}

	@Test
	public void unlicensedSqlServerSetDumpsEveryDatabaseButBacksUpOnlyMaster() throws Exception
	{
		File instances = Files.createTempDirectory("sql").toFile();
		write(new File(instances, "MSSQLSERVER/master.mdf"), "master data");
		write(new File(instances, "MSSQLSERVER/sales.mdf"), "sales data");
		write(new File(instances, "MSSQLSERVER/hr.mdf"), "hr data");
		System.setProperty("mssql.stub.root", instances.getPath());
		File spool = Files.createTempDirectory("spool").toFile();
		AppContext context = set("dan", "set.1.type=Microsoft SQL Server\nset.1.mssql.server=(local)\n"
			+ "set.1.mssql.login=sa\nset.1.spool=" + spool + "\n");

		List lines = run(context, true);
		assertTrue(lines.toString(), lines.contains("COMPLETED Backup completed successfully"));
		// Each database is dumped to spool/(local)/name/DATABASE_name.bak; master's dump must hold
		// master's bytes and also reach the server under the set's type folder.
		File dump = new File(spool, "(local)/master/DATABASE_master.bak");
		assertArrayEquals("master data".getBytes(), bytes(dump));
		assertArrayEquals(bytes(dump), bytes(new File(root, "dan/1/files/Microsoft SQL Server/(local)/master/DATABASE_master.bak")));
		// The sales and hr dumps are written but skipped, each with the "not enabled" log line
		// naming its file.
		String[] others = { "sales", "hr" };
		for (int i = 0; i < others.length; i++)
		{
			File other = new File(spool, "(local)/" + others[i] + "/DATABASE_" + others[i] + ".bak");
			assertTrue(other.exists());
			assertTrue(lines.toString(), logged(lines, "The SQL Server module is not enabled. Skipped \"" + other + "\""));
		}
		// Exactly one regular file is on the server for dan: the master dump.
		assertEquals(1, Files.walk(new File(root, "dan/1/files").toPath()).filter(Files::isRegularFile).count());

		// a relative path naming one dump backs up that file alone
		context = set("dave", "set.1.type=Microsoft SQL Server\nset.1.mssql.server=(local)\nset.1.mssql.login=sa\n"
			+ "set.1.spool=" + spool + "\nset.1.mssql.relative=(local)/master/DATABASE_master.bak\n");
		// With the relative path set, the dump is stored directly under the type folder, without
		// the (local)/master folders.
		lines = run(context, true);
		assertTrue(lines.toString(), lines.contains("COMPLETED Backup completed successfully"));
		assertArrayEquals(bytes(dump), bytes(new File(root, "dave/1/files/Microsoft SQL Server/DATABASE_master.bak")));
	}

	@Test
	public void largeFileChangesGoAsDeltaUnlessRatioCountOrSwitchSendItWhole() throws Exception
	{
		File src = Files.createTempDirectory("src").toFile();
		File big = new File(src, "big.bin");
		// 3 << 20 is 3 MiB of random bytes from seed 1, so every run sees the same content.
		byte[] data = new byte[3 << 20];
		new Random(1).nextBytes(data);
		Files.write(big.toPath(), data);
		// maxdelta=1 allows a single delta before a change must go whole.
		AppContext context = set("bob", "set.1.select=" + src + "\nset.1.delta.maxdelta=1\n");
		BackupSelection set = context.getConfig().getBackupSet("1");

		run(context, true);
		assertArrayEquals(data, bytes(stored("bob", big)));

		// The first change after the full upload goes as a delta; four changed bytes in 3 MiB must
		// show as (0%).
		List delta = change(context, big, 1);
		assertTrue(delta.toString(), logged(delta, "In-file delta generated: "));
		assertTrue(delta.toString(), logged(delta, "(0%)"));
		assertTrue(delta.toString(), logged(delta, "[Delta File] 100% " + big.getPath()));

		// A second delta would pass maxdelta=1, so no [Delta File] line may appear.
		List overCount = change(context, big, 2);
		assertTrue(overCount.toString(), logged(overCount, "has reached the maximum of 1 deltas"));
		assertFalse(overCount.toString(), logged(overCount, "[Delta File]"));

		// Ratio 0 makes the run refuse even this small delta, as the log must say.
		set.setRatio(0);
		List overRatio = change(context, big, 3);
		assertTrue(overRatio.toString(), logged(overRatio, "is over the maximum ratio of 0%"));
		assertFalse(overRatio.toString(), logged(overRatio, "[Delta File]"));

		set.setRatio(50);
		// Ratio is back at 50 but deltas are off; logged is case-sensitive, so this checks that no
		// lowercase delta appears and the file is sent as an update.
		set.setEnabled(false);
		List whole = change(context, big, 4);
		assertFalse(whole.toString(), logged(whole, "delta"));
		assertTrue(whole.toString(), logged(whole, "[Updated File] 100% " + big.getPath()));
	}

	/** <p>changes a few bytes in the middle of the file, runs, and checks the server's copy.</p> */
	private static List change(AppContext context, File f, int n) throws Exception
	{
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		// Four bytes go into the middle, the first being n, so each call makes a different change.
		raf.seek(raf.length() / 2);
		raf.write(new byte[] { (byte) n, 1, 2, 3 });
		raf.close();
		// Moving the modification time 10 seconds forward makes the change show in the file's time
		// as well as its content.
		f.setLastModified(f.lastModified() + 10000);
		List lines = run(context, true);
		// After every run the server copy must equal the local file byte for byte, whether it went
		// as a delta or whole.
		assertArrayEquals(bytes(f), bytes(stored(context.getConfig().getUserName(), f)));
		return lines;
	}

	@Test
	public void localCopyFollowsTheSelection() throws Exception
	{
		File src = Files.createTempDirectory("src").toFile();
		File dest = Files.createTempDirectory("copy").toFile();
		File a = write(new File(src, "a.txt"), "alpha");
		File b = write(new File(src, "sub/b.txt"), "beta");
		File c = write(new File(src, "c.txt"), "gamma");
		// With compressed not set, each copy must be a zip, as assertZipped checks.
		AppContext context = set("carol", "set.1.select=" + src + "\nset.1.localcopy.enabled=true\n"
			+ "set.1.localcopy.destination=" + dest + "\n");

		run(context, true);
		assertZipped(dest, a);
		assertZipped(dest, b);
		assertZipped(dest, c);

		write(a, "alpha, changed");
		assertTrue(c.delete());
		File b2 = new File(src, "b2.txt");
		assertTrue(b.renameTo(b2));
		run(context, true);
		assertZipped(dest, a);
		assertZipped(dest, b2);
		// Deleted and moved files lose their copies; for b even the copy's sub folder is gone.
		assertFalse(copy(dest, c, ".zip").exists());
		assertFalse(copy(dest, b, ".zip").getParentFile().exists());

		// Compression off and a new destination make copies plain files with the .nozip suffix
		// that keep the source's modification time.
		context.getConfig().getBackupSet("1").getLocalCopySettings().set("compressed", "false");
		File plain = Files.createTempDirectory("plain").toFile();
		context.getConfig().getBackupSet("1").getLocalCopySettings().set("destination", plain.getPath());
		run(context, true);
		assertArrayEquals(bytes(a), bytes(copy(plain, a, ".nozip")));
		assertEquals(a.lastModified(), copy(plain, a, ".nozip").lastModified());

		// kept on, but with no destination: no copy, least of all beside the source
		context.getConfig().getBackupSet("1").getLocalCopySettings().set("destination", "");
		run(context, true);
		assertFalse(new File(a.getPath() + ".nozip").exists());
	}

	private static File copy(File dest, File f, String suffix)
	{
		// Maps a source path into dest with ExtraLocalBrowseNode.toDestinationPath, then adds the
		// copy's suffix.
		return new File(ExtraLocalBrowseNode.toDestinationPath(dest.getPath(), f.getAbsolutePath()) + suffix);
	}

	private static void assertZipped(File dest, File f) throws IOException
	{
		// A copy must be a zip with exactly one entry whose bytes equal the current source file.
		ZipFile zip = new ZipFile(copy(dest, f, ".zip"));
		assertEquals(1, zip.size());
		assertArrayEquals(bytes(f), zip.getInputStream(zip.entries().nextElement()).readAllBytes());
		zip.close();
	}
}
