package unnamed;

import java.io.File;
import java.util.Comparator;

/** <p>orders files (java.io.File or Location) by their file name.</p> */
public class FileNameComparator implements Comparator
{
	public int compare (Object a, Object b)
	{
		return nameOf (a).compareTo (nameOf (b));
	}

	private static String nameOf (Object o)
	{
		if (o instanceof Location)
			return new File (((Location) o).getPath ()).getName ();

		return ((File) o).getName ();
	}
}
