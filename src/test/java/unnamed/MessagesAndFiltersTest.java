/*
 * Checks the fixed messages of several exception types, and the file filter that passes folders
 * and notes.ini files only.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MessagesAndFiltersTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exceptionsGiveTheirMessages()
	{
		assertEquals("Backup stopped by user", new StopByUserException().getMessage());
		assertTrue(new ArchiveLogModeException().getMessage().contains("ARCHIVELOG"));
		assertEquals("no such set", new MessageException("no such set").getMessage());
		assertEquals("The default Lotus Notes user name cannot be found", new LotusDefaultName().getMessage());
		// The message joins the given text and the cause's message with one space.
		assertEquals("open failed disk full", new LotusException("open failed", new Exception("disk full")).getMessage());
	}

	@Test
	public void notesIniFilterAcceptsFoldersAndNotesIniOnly() throws Exception
	{
		NotesIniFileFilter filter = new NotesIniFileFilter();
		// Any folder is accepted so the chooser can be browsed.
		assertTrue(filter.accept(tmp.newFolder("lotus")));
		assertTrue(filter.accept(tmp.newFile("NOTES.INI")));
		assertFalse(filter.accept(tmp.newFile("other.ini")));
		// The name only starts with the accepted name, and this file is never created; it must
		// still be refused.
		assertFalse(filter.accept(new File(tmp.getRoot(), "notes.ini.bak")));
	}
}
