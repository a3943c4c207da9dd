/*
 * Checks where the record files of a backup set are written and what they contain. Start and end
 * markers, a list of new files and a warning log are each written through their own class, and the
 * test reads back the lines.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class RecordFilesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List lines(File f) throws Exception
	{
		return Files.readAllLines(f.toPath());
	}

	@Test
	public void recordFilesAreWrittenWhereTheyAreNamed() throws Exception
	{
		File home = tmp.newFolder("home");
		AppContext context = new AppContext(home);

		StartBackupLogFile start = context.getConfig().getBackupSet("s1").getStartRecord();
		// run does nothing, so only the start and end recording helpers are exercised.
		BackupCommand command = new BackupCommand(new BackupSetEvent())
		{
			public void run()
			{
			}
		};
		command.recordStart(start);
		command.recordEnd(start);
		File log = new File(start.getLogPath());
		assertEquals("LogStartBackup.obc.s1", log.getName());
		assertEquals("log", log.getParentFile().getName());
		List l = lines(log);
		// The markers are appended, so the start and end lines are the last two lines of the file.
		assertTrue(l.get(l.size() - 2).toString().endsWith(" start .s1"));
		assertTrue(l.get(l.size() - 1).toString().endsWith(" end .s1"));

		NewFileRecord list = new NewFileRecord("s1", "job-1", "", "", 2, context);
		list.append("/docs/a.txt");
		list.append("/docs/b.txt");
		// The file sits under data/filelist and is named from the set, the job and the number 2
		// given to the record.
		File listFile = new File(home, "data/filelist/NewFile.obc.s1.job-1.2");
		assertEquals(listFile.getAbsolutePath(), list.getFileName());
		// Each append writes one line.
		assertEquals("[/docs/a.txt, /docs/b.txt]", lines(listFile).toString());

		LogWarnFile warn = new LogWarnFile("", "", "", "", "job-1", context);
		warn.append("locked: /docs/a.txt");
		File warnFile = new File(warn.getFileName());
		assertEquals("LogWarn.obc.job-1", warnFile.getName());
		assertEquals("log", warnFile.getParentFile().getName());
		// The warning is appended as the last line, after any earlier lines.
		assertEquals("locked: /docs/a.txt", lines(warnFile).get(lines(warnFile).size() - 1));
	}
}
