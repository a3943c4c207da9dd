package unnamed;

import com.ixdaria.afc.microsoft.SystemStateExpt$SystemStateNotAvailable;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

/**
 *  A class for managing stale backup data directories.
 */
public class StaleDirectoryCleaner
{
private static final ObcRes resources = AppContext.getResources ();

private BackupSetEvent event;

private BackupSetListener callback = new StaleDirectoryListener (this);

private boolean running = false;

private String rootPath;

private DirectoryTracker tracker = new DirectoryTracker ();

private int counter=0;

/* age used when none is given */
protected long defaultAge;

 /**
 *  Constructs a stale file cleaner.
 */
public StaleDirectoryCleaner() throws SystemStateExpt$SystemStateNotAvailable
{
   this (new BackupSetEvent ());
}

/**
 * Throws when isSupported() is false, so no instance exists on an unsupported system.
 */
public StaleDirectoryCleaner(BackupSetEvent event) throws SystemStateExpt$SystemStateNotAvailable
{
   this.event = event;
   if (! isSupported ())
   {
      throw new SystemStateExpt$SystemStateNotAvailable ();
   }
}

/**
 * The folder whose second-level folders are cleaned: a set's spool folder, where the dumps lie
 * under server and database folders.
 */
public final void setRootPath (String rootPath)
{
   this.rootPath = rootPath;
}

/**
 * A maxAge of 0 means defaultAge is used.
 */
public final void removeStaleDirectories (long maxAge)
{
	if (maxAge == 0L)
		// use the default age
		maxAge = defaultAge;

	File f = new File(rootPath);

	// Null means rootPath is missing or unreadable; nothing is removed then.
	File[] children = f.listFiles(); // returns list of sub dirs under rootpath
	if(children ==null)
		return;

	// Only directories two levels below rootPath are passed to removeOlderThan. rootPath, its
	// direct children and plain files are left alone.
	for (int i=0;i < children.length ; ++i)
	{
		File file = children[i];
		if (file.isDirectory()) 
		{
			File[] subdirList = file.listFiles();

			for (int j=0; subdirList != null && j < subdirList.length ; ++j ) 
			{// get all dirs under sub dir
				File subdir = subdirList[j];
				if (subdir.isDirectory()) 
				{
					FileUtil.removeOlderThan (subdir, maxAge, true);
				}
			}
		}
	}
}


public final boolean isSupported ()
{
   return Config.hasSnapshots || Config.hasLvm || Config.hasSnapshots;
}
/**
 * Returns the value it set, so the call can be used inside an expression.
 */
static final boolean setRunning (StaleDirectoryCleaner target, boolean value)
{
	target.running = value;

	return value;
}
}
