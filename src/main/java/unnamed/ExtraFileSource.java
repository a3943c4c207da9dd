package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * <p>compares the local copy with the local tree: a copy carries its source's modification time,
 * and the local copy tree holds the size of the copied content. Files are matched by local path,
 * as a SQL Server set names its files apart from their paths.</p>
 */
public class ExtraFileSource extends FileSource
{
	public ExtraFileSource (BackupSelection backupSet, BackupSetEvent event)
	{
		super (backupSet, event);
	}

	protected String keyOf (FileEntry entry)
	{
		return entry.getPath ();
	}
}
