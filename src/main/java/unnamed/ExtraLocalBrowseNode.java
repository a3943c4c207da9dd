package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * <p>tree of the local copy of a backup set: each copy "&lt;destination&gt;/&lt;escaped
 * path&gt;.zip" or ".nozip" is stored under its original path, with the copy's modification time
 * (the runner gives a copy its source's).</p>
 */
public class ExtraLocalBrowseNode extends LocalBrowseNode
{
	private static final String[] suffixes = { ".zip", ".nozip" };

	public ExtraLocalBrowseNode (NodeOwner store)
	{
		super (store);
	}

	/** <p>opens the local copy tree store in the specified folder.</p> */
	public static NodeOwner openLocalTree (File dbFile) throws LocalTreeException
	{
		return new NodeOwner (dbFile, "ExtraLocalTree", new ExtendedFile (), 13);
	}

	/** <p>the copy path of originalPath under destRoot ("x:" becomes "x_", "\\\\" becomes "__").</p> */
	public static String toDestinationPath (String destRoot, String originalPath)
	{
		String path = originalPath;

		if (path.startsWith ("\\\\"))
			path = "__" + path.substring (2);

		if (path.length () > 1 && path.charAt (1) == ':')
			path = path.substring (0, 1) + "_" + path.substring (2);

		return new File (destRoot, path).getPath ();
	}

	/** <p>scans the local copy destination into this tree.</p> */
	public LocalBrowseNode scanTree (BackupSelection selection, BackupSetEvent event) throws IOException
	{
		File root = new File (selection.getLocalCopySettings ().getDestination ()).getAbsoluteFile ();

		String rootPath = root.getPath ();

		// where the part below the destination starts, past its separator
		scanCopies (root, rootPath.endsWith (File.separator) ? rootPath.length () : rootPath.length () + 1);

		getStore ().commitStore ();

		return this;
	}

	private void scanCopies (File dir, int start) throws IOException
	{
		File[] files = dir.listFiles ();

		for (int i = 0; files != null && i < files.length; ++ i)
		{
			if (files [i].isDirectory ())
			{
				scanCopies (files [i], start);
				continue;
			}

			String copyPath = files [i].getPath ();

			for (int j = 0; j < suffixes.length; ++ j)
			{
				if (!copyPath.endsWith (suffixes [j]))
					continue;

				String escaped = copyPath.substring (start, copyPath.length () - suffixes [j].length ());
				String original = toNativePath (escaped);

				if (!new File (original).isAbsolute ())
					original = File.separator + original;

				// the size of the copied content: a zipped copy holds it as its one entry
				long size = files [i].length ();
				if (j == 0)
				{
					ZipFile zip = new ZipFile (files [i]);
					try
					{
						size = zip.entries ().nextElement ().getSize ();
					}
					finally
					{
						zip.close ();
					}
				}

				Location copy = new Location (copyPath, false, size, files [i].lastModified ());
				String parent = new File (original).getParent ();

				getStore ().putEntry (parent == null ? "" : parent, new FileLocation (copy, original));
			}
		}
	}
}
