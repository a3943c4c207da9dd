package unnamed;

import java.io.File;

/**
 * <p>one file of a browse tree or of a compare result. The name is the repository path (the
 * absolute local path with '/' separators), the path is the local path.</p>
 */
public interface FileEntry
{
	String getPath ();

	String getName ();

	long getSize ();

	long getModified ();

	/** <p>true when the backup server holds a checksum file for this file.</p> */
	boolean hasChecksum ();

	/** <p>the number of deltas sent since the file was last sent whole.</p> */
	int getChangedSize ();

	String getChecksumId ();

	int getBlockSize ();

	/** <p>for a moved file: its new repository path, else null.</p> */
	String getNewName ();

	/** <p>for a moved file: its new local path, else null.</p> */
	String getNewPath ();

	File getFile ();

	/** <p>the name of the single entry of this file's zipped local copy.</p> */
	String getZipEntryName ();
}
