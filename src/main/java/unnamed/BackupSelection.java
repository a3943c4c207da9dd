/*
 * Gives a backup run one set's settings. Settings are read and written through the inherited
 * config methods. The 'select' list becomes absolute root paths, and the class answers whether a
 * path lies inside or above a root. It places the set's tree, IPC and temp files under the data
 * folder and builds readers that stream a file, optionally writing block checksums. Each path
 * query rebuilds the root list from the current settings, so a changed selection is seen on the
 * next call.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One backup set: what it selects and how it is backed up.
 */
public class BackupSelection extends DeltaConfig
{
	private final AppContext context;

	public BackupSelection(AppContext context, String id)
	{
		// Every key is read under "set.<id>.", so for id "3" the key "shadowcopy" is stored as
		// "set.3.shadowcopy".
		super(context.getConfig(), id, "set." + id + ".");
		this.context = context;
	}

	/** <p>the set's id on the backup server.</p> */
	public final String getSessionId()
	{
		return getId();
	}

	public final BackupSetConfig getConfig()
	{
		return this;
	}

	public final BackupSelection getSettings()
	{
		return this;
	}

	public final String getBackupType()
	{
		return getType();
	}

	public final boolean usesShadowCopy()
	{
		return getBoolean("shadowcopy", false);
	}

	public final boolean isShadowCopyEnabled()
	{
		return usesShadowCopy();
	}

	/** <p>the selected paths; for a SQL Server set, its spool folder.</p> */
	public final Vector getSelectedPaths()
	{
		Vector paths = new Vector();
		// A SQL Server set backs up only its dump spool folder; its 'select' setting is ignored.
		if ("Microsoft SQL Server".equals(getType()))
		{
			paths.add(new File(getBaseDirectory()).getAbsolutePath());
			return paths;
		}
		// Paths are separated by ';', trimmed, and empty tokens dropped, so "C:\a; ;D:\b" gives
		// two roots, each made absolute.
		StringTokenizer st = new StringTokenizer(get("select", ""), ";");
		while (st.hasMoreTokens())
		{
			String path = st.nextToken().trim();
			if (path.length() > 0)
				paths.add(new File(path).getAbsolutePath());
		}
		return paths;
	}

	public final Vector getRoots()
	{
		return getSelectedPaths();
	}

	public final boolean isPathSelected(String path)
	{
		return PathUtil.isAllowedPath(getRoots(), path);
	}

	/** <p>true when the path is a folder above a selected path.</p> */
	public final boolean isParentSelected(String path)
	{
		// The added separator keeps "/data" from matching a root "/database". A root equal to the
		// path itself doesn't count, since "/data" doesn't start with "/data/".
		String dir = path.endsWith(File.separator) ? path : path + File.separator;
		Vector roots = getRoots();
		for (int i = 0; i < roots.size(); i++)
		{
			if (((String) roots.get(i)).startsWith(dir))
				return true;
		}
		return false;
	}

	public final boolean isFileSelected(File file)
	{
		return isPathSelected(file.getAbsolutePath());
	}

	public final boolean isFileParentSelected(File file)
	{
		return isParentSelected(file.getAbsolutePath());
	}

	public final boolean followsSymlinks()
	{
		return getBoolean("followlinks", false);
	}

	public final LocalCopySettings getLocalCopySettings()
	{
		// A new object each call, reading the keys under "set.<id>.localcopy.".
		return new LocalCopySettings(appConfig, getId(), "set." + getId() + ".localcopy.");
	}

	public final StartBackupLogFile getStartRecord()
	{
		return new StartBackupLogFile(appConfig.getUserName(), getId(), getType(), getName(), 0, context);
	}

	public final StartBackupLogFile getEndRecord()
	{
		return getStartRecord();
	}

	public final File getTreeDir()
	{
		// Resolves to <data dir>/tree/<id>.
		return new File(new File(context.getDataDir(), "tree"), getId());
	}

	public final File getRunFile()
	{
		return new File(getIpcDir(), "running");
	}

	public final File getStopFile()
	{
		return new File(getIpcDir(), "stop");
	}

	private final File getIpcDir()
	{
		// Resolves to <data dir>/ipc/BackupSet/<id>, holding the "running" and "stop" marker files
		// of this set.
		return new File(new File(new File(context.getDataDir(), "ipc"), "BackupSet"), getId());
	}

	public final void setLastBackupTime(long millis)
	{
		set("lastbackup", Long.toString(millis));
	}

	/** <p>the number of bytes sent in one request to the server.</p> */
	public final long getBatchByteLimit()
	{
		// Default 1048576 bytes, that is 1 MiB per request.
		return getLong("batch.bytes", 1048576L);
	}

	public final boolean isDeltaEnabled()
	{
		return isEnabled();
	}

	public final long getMinDeltaSize()
	{
		return getMinFileSize();
	}

	public final int getMaxDeltaCount()
	{
		return getMaxDelta();
	}

	public final int getMaxDeltaRatio()
	{
		return getRatio();
	}

	public final boolean isDeleteTempFiles()
	{
		return getBoolean("deletetemp", false);
	}

	/** <p>the code of the data format and checksum sent in each entry: plain data, CRC32.</p> */
	public final String getChecksumAlgorithm()
	{
		return "8193";
	}

	public final File createTempFile(String name)
	{
		File dir = new File(getTmpDir());
		// Only the folder is created; the returned File itself is not created on disk.
		dir.mkdirs();
		return new File(dir, name);
	}

	public final File createDeltaFile(String name)
	{
		return createTempFile(name + ".delta");
	}

	public final BlockReader createReader(String path, long size) throws IOException
	{
		return new DeltaBlockReader(path, size);
	}

	public final BlockReader createWriter(String path, long size, DataOutputStream checksumOut, int blockCount) throws IOException, NoSuchAlgorithmException
	{
		// The set's block size is passed as stored; -1 lets BlockCalculator pick one from the file
		// size.
		return new ChecksumBlockReader(path, size, checksumOut, getBlockSize(), blockCount);
	}
}
