/*
 * Makes the home folder, loads the settings file inside it, and from those settings fills in the
 * static server URL and folder prefixes of AppInfo and AppPaths. Those fields are shared by the
 * whole program, so the most recently constructed context sets them.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

/**
 * The application context of one user: the home folder, its settings and the messages.
 */
public class AppContext
{
	private static final ObcRes resources = new ObcRes();

	private final File homeDir;
	private final AppConfig config;

	public AppContext(File homeDir) throws IOException
	{
		this.homeDir = homeDir.getAbsoluteFile();
		this.homeDir.mkdirs();
		config = new AppConfig(this, new File(this.homeDir, "settings.properties"));
		AppInfo.serverUrl = config.getServerProtocol() + "://" + config.getServerHost() + ":" + config.getServerPort() + "/";
		// The data folder is home/data, so the prefix is home/data/filelist followed by a
		// separator.
		AppInfo.fileListPrefix = new File(getDataDir(), "filelist").getPath() + File.separator;
		AppInfo.logPrefix = new File(this.homeDir, "log").getPath() + File.separator;
		AppPaths.logDir = AppInfo.logPrefix;
	}

	public static ObcRes getResources()
	{
		return resources;
	}

	public static ObcRes getObcResources()
	{
		return getResources();
	}

	public final AppConfig getConfig()
	{
		return config;
	}

	public final AppConfig getSettings()
	{
		return config;
	}

	public final AppConfig getServerInfo()
	{
		return config;
	}

	public final DeltaConfig getDeltaSettings()
	{
		return config.getDeltaSettings();
	}

	public final File getHomeDir()
	{
		return homeDir;
	}

	public final File getDataDir()
	{
		return new File(homeDir, "data");
	}
}
