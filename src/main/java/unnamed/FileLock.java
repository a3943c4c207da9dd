package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A marker file of a run (its running marker or its stop file). touch creates the file or
 * refreshes its time; close deletes it, so no marker outlives the run.
 */
class FileLock
{
	private final File file;

	FileLock(File file)
	{
		this.file = file;
		file.getParentFile().mkdirs();
	}

	final void touch() throws IOException
	{
		if (!file.createNewFile())
		{
			file.setLastModified(System.currentTimeMillis());
		}
	}

	final boolean exists()
	{
		return file.exists();
	}

	final void close()
	{
		file.delete();
	}
}
