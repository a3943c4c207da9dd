package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * <p>a file or directory record of a tree store. For a scanned file the name is the repository
 * path (the absolute local path with '/' separators) and the path is the local path.</p>
 */
public class ExtendedFile implements FileEntry, Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;

	private String path;

	private boolean directory;

	private long size;

	private long modified;

	private boolean checksum;

	private int deltaCount;

	private String checksumId = "";

	private int blockSize;

	private String newName;

	private String newPath;

	/** <p>the empty record that gives a store its record type.</p> */
	public ExtendedFile ()
	{
	}

	/**
	 * <p>a record as the backup server or a directory listing gives it. The name is kept
	 * unchanged; the local path is the name with native separators. attributes, created and
	 * accessed are not kept.</p>
	 */
	public ExtendedFile (String name, short attributes, boolean hasChecksum, boolean isDirectory, long size,
		String checksumId, long modified, long deltaCount, long blockSize, long created, long accessed)
	{
		this.name = name;
		this.path = name.replace ('/', File.separatorChar);
		this.checksum = hasChecksum;
		this.directory = isDirectory;
		this.size = size;
		this.checksumId = checksumId;
		this.modified = modified;
		this.deltaCount = (int) deltaCount;
		this.blockSize = (int) blockSize;
	}

	/** <p>a scanned local file.</p> */
	public ExtendedFile (File file)
	{
		this (file.getAbsolutePath (), file.isDirectory (), file.length (), file.lastModified ());
	}

	/** <p>a file read at location (possibly a snapshot path) that stands for the local path realPath.</p> */
	public ExtendedFile (Location location, String realPath)
	{
		this (realPath, location.isDirectory (), location.length (), location.lastModified ());
	}

	/** <p>a local file recorded under the given logical name.</p> */
	public ExtendedFile (File file, String name)
	{
		this (file);
		this.name = name;
	}

	private ExtendedFile (String path, boolean isDirectory, long size, long modified)
	{
		this.path = path;
		this.name = path.replace (File.separatorChar, '/');
		this.directory = isDirectory;
		this.size = size;
		this.modified = modified;
	}

	/**
	 * <p>a compare result: the file current with the checksum and delta state of previous, and,
	 * for a moved file, the new name and path of movedTo.</p>
	 */
	ExtendedFile (FileEntry current, FileEntry previous, FileEntry movedTo)
	{
		this (current.getPath (), false, current.getSize (), current.getModified ());
		this.name = current.getName ();
		this.checksum = previous.hasChecksum ();
		this.deltaCount = previous.getChangedSize ();
		this.checksumId = previous.getChecksumId ();
		this.blockSize = previous.getBlockSize ();

		if (movedTo != null)
		{
			this.newName = movedTo.getName ();
			this.newPath = movedTo.getPath ();
		}
	}

	public String getName ()
	{
		return name;
	}

	public String getPath ()
	{
		return path;
	}

	public boolean isDirectory ()
	{
		return directory;
	}

	public long getSize ()
	{
		return size;
	}

	public long getModified ()
	{
		return modified;
	}

	public boolean hasChecksum ()
	{
		return checksum;
	}

	public int getChangedSize ()
	{
		return deltaCount;
	}

	public String getChecksumId ()
	{
		return checksumId;
	}

	public int getBlockSize ()
	{
		return blockSize;
	}

	public String getNewName ()
	{
		return newName;
	}

	public String getNewPath ()
	{
		return newPath;
	}

	public File getFile ()
	{
		return new File (path);
	}

	public String getZipEntryName ()
	{
		return new File (path).getName ();
	}
}
