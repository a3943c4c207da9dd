/*
 * Checks that StaleDirectoryCleaner deletes an old folder two levels below its root. It must keep
 * a recent folder there, an old plain file at that level, and old folders one or three levels
 * deep. The test also checks that building the cleaner throws SystemStateNotAvailable when Config
 * reports neither snapshots nor LVM.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.afc.microsoft.SystemStateExpt$SystemStateNotAvailable;

public class StaleDirectoryCleanerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir(String path, long age)
	{
		File f = new File(tmp.getRoot(), path);
		f.mkdirs();
		f.setLastModified(System.currentTimeMillis() - age);
		return f;
	}

	@Test
	public void removesOnlyOldSecondLevelFoldersWhereSnapshotsAreSupported() throws Exception
	{
		if (!Config.hasSnapshots && !Config.hasLvm)
		{
			try
			{
				new StaleDirectoryCleaner();
				fail("built on a system without snapshots");
			} catch (SystemStateExpt$SystemStateNotAvailable expected)
			{
			}
		}

		// One day is 86,400,000 ms; it is also the age limit passed to the cleaner.
		long day = 24L * 3600 * 1000;
		File oldDb = dir("server/olddb", 10 * day);
		new File(oldDb, "x.bak").createNewFile();
		// The time is set again because creating x.bak updated the folder's modification time, and
		// the folder must still count as ten days old with content in it.
		oldDb.setLastModified(System.currentTimeMillis() - 10 * day);
		File newDb = dir("server/newdb", 0);
		File oldFile = new File(tmp.getRoot(), "server/old.bak");
		oldFile.createNewFile();
		oldFile.setLastModified(System.currentTimeMillis() - 10 * day);
		File deep = dir("server2/db/older", 10 * day);
		File top = dir("oldserver", 10 * day);

		boolean saved = Config.hasSnapshots;
		// Forced on so the cleaner can be built on any system; the finally block restores the real
		// value for later tests.
		Config.hasSnapshots = true;
		try
		{
			StaleDirectoryCleaner cleaner = new StaleDirectoryCleaner();
			cleaner.setRootPath(tmp.getRoot().getPath());
			cleaner.removeStaleDirectories(day);
		} finally
		{
			Config.hasSnapshots = saved;
		}

		assertFalse(oldDb.exists());
		assertTrue(newDb.exists());
		assertTrue(oldFile.exists());
		assertTrue(deep.exists());
		assertTrue(top.exists());
	}
}
