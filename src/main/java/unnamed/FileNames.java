package unnamed;

import java.io.File;

/**
 * Names of the temporary files made from a source file.
 */
public final class FileNames
{
	private static int counter = 0;

	private FileNames()
	{
	}

	/** <p>a file name without folders, unique in this run, that still shows the source's name.</p> */
	public static final synchronized String toTempName(String path)
	{
		return new File(path).getName() + "." + Long.toString(System.currentTimeMillis(), 36)
			+ "-" + (++counter) + ".tmp";
	}
}
