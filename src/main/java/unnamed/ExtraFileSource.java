package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * <p>compares the local copy with the local tree. A copy carries its source's modification time
 * but not its size (a zipped copy is smaller), so only the modification time is compared.</p>
 */
public class ExtraFileSource extends FileSource
{
	public ExtraFileSource (BackupSelection backupSet, BackupSetEvent event)
	{
		super (backupSet, event);
	}

	protected boolean isSameContent (FileEntry previous, FileEntry current)
	{
		return previous.getModified () == current.getModified ();
	}
}
