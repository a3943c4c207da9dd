package unnamed;

import java.io.File;

/** <p>a local file stored in a tree under a logical name.</p> */
public class FileBackupEntry extends ExtendedFile
{
	public FileBackupEntry (File file, String name)
	{
		super (file, name);
	}
}
