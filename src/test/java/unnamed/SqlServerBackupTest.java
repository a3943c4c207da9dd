/*
 * Checks the SQL Server backup path end to end against databases laid out as folders: each
 * instance is a folder under a temporary root, and each database is an .mdf file whose content is
 * the instance name followed by the database name, so every dump can be matched to its source by
 * its bytes. The first test drives SqlServerBackup through listing instances, listing databases
 * and dumping them with the DATABASE and LOG types. It checks where each dump lands and which
 * warnings and errors reach the BackupSetEvent listener. The second test drives SQLServerManager
 * directly through a BackupOption.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.afc.microsoft.SQLServerBackupEvent;
import com.ixdaria.afc.microsoft.SQLServerManager;
import com.ixdaria.afc.microsoft.SQLServerManager$BackupOption;
import com.ixdaria.afc.microsoft.SQLServerMgr$SQLInstance;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs through the SQL Server stand-ins: the JVM needs -agentpath:target/libmssqlstub.so and
 * stubs/mssql (the reg stand-in) on the PATH, and runs in the project root.
 */
public class SqlServerBackupTest
{
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so each test starts from
	 * the four databases below and no others.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;

	@Before
	public void makeInstances() throws Exception
	{
		root = tmp.newFolder("mssql");
		database("MSSQLSERVER", "master");
		database("MSSQLSERVER", "sales");
		database("SQLEXPRESS", "hr");
		database("SQLEXPRESS", "tempdb");
		// Set after the folders exist, so the code under test finds this test's root; it is set
		// again before every test because each test gets a new folder.
		System.setProperty("mssql.stub.root", root.getPath());
	}

	private void database(String instance, String db) throws Exception
	{
		new File(root, instance).mkdirs();
		// The content is, for example, "MSSQLSERVERsales", which is the exact text the dump
		// assertions read back.
		Files.write(new File(root, instance + "/" + db + ".mdf").toPath(), (instance + db).getBytes());
	}

	private static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void listsInstancesAndDatabasesAndDumpsThem() throws Exception
	{
		final List warnings = new ArrayList();
		final List errors = new ArrayList();
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new BackupEventAdapter()
		{
			public void doLogWarn(LogMessage msg) { warnings.add(msg.toString()); }
			public void doLogError(LogMessage msg) { errors.add(msg.toString()); }
		});
		SqlServerBackup backup = new SqlServerBackup(event);
		// Upper-cased because the expected instance names and spool folders are built from this
		// form of the host name.
		String host = InetAddress.getLocalHost().getHostName().toUpperCase();

		List names = new ArrayList();
		List instances = backup.listInstances("", "");
		for (int i = 0; i < instances.size(); i++)
			names.add(((SQLServerMgr$SQLInstance) instances.get(i)).getInstanceName());
		// The default instance MSSQLSERVER is named as host, separator, "(local)", and a named
		// instance as host\SQLEXPRESS. Where the separator is "/", the first therefore becomes
		// nested folders host/(local) in the spool, while the second stays one folder whose name
		// contains a backslash.
		assertEquals(Arrays.asList(host + File.separator + "(local)", host + "\\SQLEXPRESS"), names);

		File spool = tmp.newFolder("spool");
		// One timestamp is shared by every runBackup call, so the LOG file name can be rebuilt
		// from it at the assertion below.
		long now = System.currentTimeMillis();
		for (int i = 0; i < names.size(); i++)
		{
			List dbs = new ArrayList(backup.getDatabases("sa", "pw", (String) names.get(i)));
			assertEquals(i == 0 ? Arrays.asList("master", "sales") : Arrays.asList("hr", "tempdb"), dbs);
			for (int j = 0; j < dbs.size(); j++)
				backup.runBackup("sa", "pw", (String) names.get(i), (String) dbs.get(j), spool.getPath(), "DATABASE", now);
		}
		// LOG dumps are asked for only on the default instance: one for master and one for sales.
		backup.runBackup("sa", "pw", (String) names.get(0), "master", spool.getPath(), "LOG", now);
		backup.runBackup("sa", "pw", (String) names.get(0), "sales", spool.getPath(), "LOG", now);

		File local = new File(spool, host + File.separator + "(local)");
		// A DATABASE dump goes into a folder named after the database, as DATABASE_<db>.bak, with
		// no timestamp in its name.
		assertEquals("MSSQLSERVERmaster", read(new File(local, "master/DATABASE_master.bak")));
		assertEquals("MSSQLSERVERsales", read(new File(local, "sales/DATABASE_sales.bak")));
		// A LOG dump's name starts with the run time formatted as yyyy-MM-dd(HH-mm-ss)_ before
		// LOG_<db>.bak.
		assertEquals("MSSQLSERVERsales", read(new File(local, "sales/"
			+ TimeUtil.format(new java.util.Date(now), "yyyy-MM-dd(HH-mm-ss)_") + "LOG_sales.bak")));
		// Only the DATABASE dump is in master's folder, so the LOG request for master wrote
		// nothing; the single warning checked below names master.
		assertEquals(1, new File(local, "master").list().length);
		File express = new File(spool, host + "\\SQLEXPRESS");
		assertEquals("SQLEXPRESShr", read(new File(express, "hr/DATABASE_hr.bak")));
		// tempdb gets no folder at all, yet the errors list stays empty, so skipping it is not
		// reported as an error.
		assertFalse(new File(express, "tempdb").exists());
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0).toString().indexOf("master") != -1);
		assertTrue(errors.toString(), errors.isEmpty());

		try
		{
			// An unknown instance must throw with the instance name in its message and also send
			// exactly one error to the listener, as checked after the catch.
			backup.getDatabases("sa", "pw", host + "\\NOSUCH");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().indexOf("NOSUCH") != -1);
		}
		assertEquals(1, errors.size());
	}

	@Test
	public void managerListsAndBacksUpThroughOptions() throws Exception
	{
		SQLServerManager manager = SQLServerManager.getInstance(new SQLServerBackupEvent());
		// An empty name lists instances by bare name, without the host; an instance name lists
		// that instance's databases.
		assertEquals(Arrays.asList("MSSQLSERVER", "SQLEXPRESS"), new ArrayList(manager.list("")));
		assertEquals(Arrays.asList("hr", "tempdb"), new ArrayList(manager.list("SQLEXPRESS")));

		SQLServerManager$BackupOption option = new SQLServerManager$BackupOption();
		option.server = "(local)";
		option.database = "sales";
		option.destination = new File(tmp.getRoot(), "sales.bak").getPath();
		// Here the destination is a file path, not a spool folder, and the dump's bytes equal the
		// .mdf content.
		manager.backupDatabase(option);
		assertEquals("MSSQLSERVERsales", read(new File(option.destination)));
		option.destination = new File(tmp.getRoot(), "sales_log.bak").getPath();
		// The same option is reused with only the destination changed, so the log dump of sales is
		// checked on its own file.
		manager.backupLog(option);
		assertEquals("MSSQLSERVERsales", read(new File(option.destination)));
	}
}
