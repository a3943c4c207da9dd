package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>store of tree entries keyed by directory path. It starts empty on every open and is written,
 * serialized, to the file table in its directory on flush, commit and close.</p>
 */
public class NodeOwner
{
	private File file;

	private ExtendedFile prototype;

	private int version;

	/** directory path -> (entry name -> entry) */
	private LinkedHashMap entries = new LinkedHashMap ();

	private boolean closed = false;

	public NodeOwner (File dir, String table, ExtendedFile prototype, int version) throws LocalTreeException
	{
		if (!dir.isDirectory () && !dir.mkdirs ())
			throw new LocalTreeException ("Cannot create tree folder '" + dir.getPath () + "'");

		this.file = new File (dir, table);
		this.prototype = prototype;
		this.version = version;
	}

	/** <p>stores the entry in the directory, replacing an entry of the same name there.</p> */
	public synchronized void putEntry (String dirPath, FileEntry entry)
	{
		LinkedHashMap dir = (LinkedHashMap) entries.get (dirPath);

		if (dir == null)
			entries.put (dirPath, dir = new LinkedHashMap ());

		dir.put (entry.getName (), entry);
	}

	public synchronized Collection getEntries (String dirPath)
	{
		LinkedHashMap dir = (LinkedHashMap) entries.get (dirPath);

		return dir == null ? new ArrayList () : new ArrayList (dir.values ());
	}

	/** <p>iterates every entry of every directory.</p> */
	public synchronized Iterator entryIterator ()
	{
		ArrayList all = new ArrayList ();

		Iterator iter = entries.values ().iterator ();

		while (iter.hasNext ())
			all.addAll (((Map) iter.next ()).values ());

		return all.iterator ();
	}

	public synchronized int entryCount ()
	{
		int count = 0;

		Iterator iter = entries.values ().iterator ();

		while (iter.hasNext ())
			count += ((Map) iter.next ()).size ();

		return count;
	}

	public synchronized void flushStore () throws IOException
	{
		if (closed)
			return;

		ObjectOutputStream out = new ObjectOutputStream (new FileOutputStream (file));

		try
		{
			out.writeInt (version);
			out.writeUTF (prototype.getClass ().getName ());
			out.writeObject (entries);
		}
		finally
		{
			out.close ();
		}
	}

	public void commitStore () throws IOException
	{
		flushStore ();
	}

	/** <p>writes the store and closes it; a second call does nothing.</p> */
	public synchronized void closeStore () throws IOException
	{
		if (closed)
			return;

		flushStore ();

		closed = true;
	}
}
