package unnamed;

import java.io.File;

/**
 * The in-file delta settings and the source settings of a backup set, as the settings screens
 * edit them. Every setter writes straight into the settings, so the next run reads them.
 */
public class DeltaConfig extends BackupSetConfig
{
	public DeltaConfig(AppConfig appConfig, String id, String prefix)
	{
		super(appConfig, id, prefix);
	}

	public final boolean isEnabled()
	{
		return getBoolean("delta.enabled", true);
	}

	public final void setEnabled(boolean enabled)
	{
		set("delta.enabled", Boolean.toString(enabled));
	}

	public final int getBlockSize()
	{
		return getInt("delta.blocksize", -1);
	}

	public final void setBlockSize(int blockSize)
	{
		set("delta.blocksize", Integer.toString(blockSize));
	}

	public final int getMaxDelta()
	{
		return getInt("delta.maxdelta", 100);
	}

	public final void setMaxDelta(int maxDelta)
	{
		set("delta.maxdelta", Integer.toString(maxDelta));
	}

	public final long getMinFileSize()
	{
		return getLong("delta.minsize", 1048576L);
	}

	public final void setMinFileSize(long minFileSize)
	{
		set("delta.minsize", Long.toString(minFileSize));
	}

	public final int getRatio()
	{
		return getInt("delta.ratio", 50);
	}

	public final void setRatio(int ratio)
	{
		set("delta.ratio", Integer.toString(ratio));
	}

	public final String getTmpDir()
	{
		return get("delta.tmpdir", new File(appConfig.getHomeDir(), "temp").getPath());
	}

	public final void setTmpDir(String tmpDir)
	{
		set("delta.tmpdir", tmpDir);
	}

	public final String getServerName()
	{
		return get("mssql.server", "");
	}

	public final String getLoginId()
	{
		return get("mssql.login", "");
	}

	public final String getPassword()
	{
		return get("mssql.password", "");
	}

	/** <p>the spool folder that database dumps are written to.</p> */
	public final String getBaseDirectory()
	{
		return get("spool", new File(new File(appConfig.getHomeDir(), "spool"), getId()).getPath());
	}

	public final String getRelativePath()
	{
		return get("mssql.relative", "");
	}
}
