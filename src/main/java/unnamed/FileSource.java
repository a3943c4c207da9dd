package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * <p>compares a previous tree with the current local tree and keeps the new, updated, deleted and
 * moved files in its own lists, which stay readable after both trees are closed, until close.</p>
 */
public class FileSource
{
	private ArrayList newFiles = new ArrayList ();

	private ArrayList updatedFiles = new ArrayList ();

	private ArrayList deletedFiles = new ArrayList ();

	private ArrayList movedFiles = new ArrayList ();

	public FileSource (BackupSelection backupSet, BackupSetEvent event)
	{
	}

	public void open () throws IOException
	{
		clear ();
	}

	public void close () throws IOException
	{
		clear ();
	}

	private void clear ()
	{
		newFiles.clear ();
		updatedFiles.clear ();
		deletedFiles.clear ();
		movedFiles.clear ();
	}

	public void compare (TreeContainer previous, LocalBrowseNode current) throws IOException
	{
		LinkedHashMap before = filesOf (previous);
		LinkedHashMap now = filesOf (current);

		Iterator iter = now.values ().iterator ();

		while (iter.hasNext ())
		{
			FileEntry cur = (FileEntry) iter.next ();
			FileEntry prev = (FileEntry) before.remove (keyOf (cur));

			if (prev == null)
				newFiles.add (cur);
			else if (!isSameContent (prev, cur))
				updatedFiles.add (new ExtendedFile (cur, prev, null));
		}

		// what is left of the previous tree is gone; one that reappears as a new file of the same
		// file name and content is a move
		iter = before.values ().iterator ();

		while (iter.hasNext ())
		{
			FileEntry gone = (FileEntry) iter.next ();
			FileEntry added = findMoved (gone);

			if (added == null)
				deletedFiles.add (gone);
			else
			{
				newFiles.remove (added);
				movedFiles.add (new ExtendedFile (gone, gone, added));
			}
		}
	}

	private FileEntry findMoved (FileEntry gone)
	{
		for (int i = 0; i < newFiles.size (); ++ i)
		{
			FileEntry added = (FileEntry) newFiles.get (i);

			if (isSameContent (gone, added))
				return added;
		}

		return null;
	}

	/** <p>true when the file is taken as unchanged: same size and modification time.</p> */
	private boolean isSameContent (FileEntry previous, FileEntry current)
	{
		return previous.getSize () == current.getSize () && previous.getModified () == current.getModified ();
	}

	/** <p>what a file of one tree is matched by in the other: its name.</p> */
	protected String keyOf (FileEntry entry)
	{
		return entry.getName ();
	}

	/** <p>the files (not directories) of a tree, by key.</p> */
	private LinkedHashMap filesOf (TreeContainer tree)
	{
		LinkedHashMap files = new LinkedHashMap ();

		Iterator iter = tree.getStore ().entryIterator ();

		while (iter.hasNext ())
		{
			FileEntry entry = (FileEntry) iter.next ();

			if (!((ExtendedFile) entry).isDirectory ())
				files.put (keyOf (entry), entry);
		}

		return files;
	}

	public Iterator getNewFiles ()
	{
		return newFiles.iterator ();
	}

	public Iterator getUpdatedFiles ()
	{
		return updatedFiles.iterator ();
	}

	public Iterator getDeletedFiles ()
	{
		return deletedFiles.iterator ();
	}

	public Iterator getMovedFiles ()
	{
		return movedFiles.iterator ();
	}
}
