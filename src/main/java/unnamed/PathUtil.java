package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

/** <p>path checks against the roots of a backup selection.</p> */
public class PathUtil
{
	/** <p>true when the path is one of the roots or lies under one of them.</p> */
	public static boolean isAllowedPath (Collection roots, String path)
	{
		Iterator iter = roots.iterator ();

		while (iter.hasNext ())
		{
			String root = (String) iter.next ();

			if (path.equals (root))
				return true;

			String prefix = root.endsWith (File.separator) ? root : root + File.separator;

			if (path.startsWith (prefix))
				return true;
		}

		return false;
	}

	public static boolean isAllowedFile (Collection roots, File file)
	{
		return isAllowedPath (roots, file.getAbsolutePath ());
	}
}
