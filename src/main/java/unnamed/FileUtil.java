package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** <p>file helpers.</p> */
public class FileUtil
{
	public static boolean isSymbolicLink (File file)
	{
		return Files.isSymbolicLink (file.toPath ());
	}

	/** <p>writes src as the single entry entryName of the zip file destZip, making its folder.</p> */
	public static void zipFile (String src, String destZip, String entryName, boolean debug) throws IOException
	{
		if (debug)
			System.out.println ("[FileUtil.zipFile] " + src + " -> " + destZip);

		makeParent (destZip);

		InputStream in = new FileInputStream (src);

		try
		{
			ZipOutputStream out = new ZipOutputStream (new FileOutputStream (destZip));

			try
			{
				ZipEntry entry = new ZipEntry (entryName);
				entry.setTime (new File (src).lastModified ());
				out.putNextEntry (entry);

				byte[] buf = new byte [8192];
				int read;

				while ((read = in.read (buf)) != -1)
					out.write (buf, 0, read);

				out.closeEntry ();
			}
			finally
			{
				out.close ();
			}
		}
		finally
		{
			in.close ();
		}
	}

	/** <p>copies src to dest, replacing it, making its folder.</p> */
	public static void copyFile (String src, String dest, boolean debug) throws IOException
	{
		if (debug)
			System.out.println ("[FileUtil.copyFile] " + src + " -> " + dest);

		makeParent (dest);

		Files.copy (new File (src).toPath (), new File (dest).toPath (), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void makeParent (String path)
	{
		File parent = new File (path).getAbsoluteFile ().getParentFile ();

		if (parent != null)
			parent.mkdirs ();
	}

	public static void removeEmptyParents (String path)
	{
		removeEmptyParentDirs (new File (path));
	}

	/** <p>removes the folders above the file that are empty, up to the first one that is not.</p> */
	public static void removeEmptyParentDirs (File file)
	{
		File dir = file.getAbsoluteFile ().getParentFile ();

		// delete removes a folder only when it is empty
		while (dir != null && dir.delete ())
			dir = dir.getParentFile ();
	}

	/**
	 * <p>removes dir when it was last modified more than maxAge ms ago: with its content when
	 * recursive, else only when it is empty.</p>
	 */
	public static void removeOlderThan (File dir, long maxAge, boolean recursive)
	{
		if (dir.lastModified () >= System.currentTimeMillis () - maxAge)
			return;

		if (recursive)
			removeContent (dir);

		dir.delete ();
	}

	private static void removeContent (File dir)
	{
		File[] files = dir.listFiles ();

		for (int i = 0; files != null && i < files.length; ++ i)
		{
			if (files [i].isDirectory () && !isSymbolicLink (files [i]))
				removeContent (files [i]);

			files [i].delete ();
		}
	}

	/** <p>sets the file's modification time; when strict, a failure (such as a missing file) throws.</p> */
	public static void setLastModified (File file, long time, boolean strict) throws IOException
	{
		if (!file.setLastModified (time) && strict)
			throw new FileNotFoundException (file.getPath ());
	}
}
