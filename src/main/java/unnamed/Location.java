/*
 * A path's attributes as captured when it was listed; the getters only return these stored values
 * and never look at the file system again, so they can be out of date.
 */
package unnamed;

/** <p>a path with the attributes read when its directory was listed.</p> */
public class Location
{
	private String path;

	private boolean directory;

	private long length;

	private long lastModified;

	public Location (String path, boolean isDirectory, long length, long lastModified)
	{
		this.path = path;
		this.directory = isDirectory;
		this.length = length;
		this.lastModified = lastModified;
	}

	public final String getPath ()
	{
		return path;
	}

	public final boolean isDirectory ()
	{
		return directory;
	}

	public final long length ()
	{
		return length;
	}

	public final long lastModified ()
	{
		return lastModified;
	}
}
