/*
 * Loads the settings file once at construction into a Properties table, serves it through plain
 * and defaulted getters, and rewrites the whole file on save. Server values fall back to https,
 * localhost and 443 when missing; other absent keys give null. Backup set objects are made on
 * first request and cached per id for the life of this object.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The user's settings, kept in one properties file in the application home: the login, the
 * backup server, the proxy and the backup sets ("backupsets" lists their ids).
 */
public class AppConfig
{
	private final AppContext context;
	private final File file;
	private final Properties props = new Properties();
	private final Map backupSets = new HashMap();
	private boolean licensed = false;

	public AppConfig(AppContext context, File file) throws IOException
	{
		this.context = context;
		this.file = file;
		// A missing file leaves the table empty; the first save creates it.
		if (file.exists())
		{
			InputStream in = new FileInputStream(file);
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
		}
	}

	public final String get(String key)
	{
		return props.getProperty(key);
	}

	public final synchronized void set(String key, String value)
	{
		// Properties rejects null values, so null is stored as an empty string and later read back
		// as "", not null.
		props.setProperty(key, value == null ? "" : value);
	}

	public final synchronized void save() throws IOException
	{
		// The file is truncated and rewritten from the table, so comments or formatting in it are
		// not kept.
		OutputStream out = new FileOutputStream(file);
		try
		{
			props.store(out, "backup client settings");
		}
		finally
		{
			out.close();
		}
	}

	public final File getHomeDir()
	{
		return context.getHomeDir();
	}

	public final synchronized BackupSelection getBackupSet(String backupSetId)
	{
		BackupSelection set = (BackupSelection) backupSets.get(backupSetId);
		// Repeated requests for one id return the same object, so changes to it are seen by every
		// caller.
		if (set == null)
		{
			set = new BackupSelection(context, backupSetId);
			backupSets.put(backupSetId, set);
		}
		return set;
	}

	public final List getBackupSetIds()
	{
		List ids = new ArrayList();
		// Ids may be split by commas, semicolons or spaces: "a, b;c" gives a, b and c; duplicates
		// stay, and a missing key gives an empty list.
		StringTokenizer st = new StringTokenizer(props.getProperty("backupsets", ""), ",; ");
		while (st.hasMoreTokens())
			ids.add(st.nextToken());
		return ids;
	}

	/** <p>the licence is granted by the backup server; nothing in this client sets it.</p> */
	public final boolean isLicensed()
	{
		return licensed;
	}

	/** <p>the SQL Server module comes with the licence.</p> */
	public final boolean isMssqlEnabled()
	{
		return isLicensed();
	}

	public final String getUserName()
	{
		return get("user");
	}

	public final String getPassword()
	{
		return get("password");
	}

	public final String getServerProtocol()
	{
		return props.getProperty("server.protocol", "https");
	}

	public final String getServerHost()
	{
		return props.getProperty("server.host", "localhost");
	}

	public final String getServerPort()
	{
		return props.getProperty("server.port", "443");
	}

	public final String getProxyHost()
	{
		return get("proxy.host");
	}

	public final String getProxyPort()
	{
		return get("proxy.port");
	}

	public final String getProxyUser()
	{
		return get("proxy.user");
	}

	public final String getProxyPassword()
	{
		return get("proxy.password");
	}

	public final String getServerId()
	{
		// With no server entries this is "localhost:443".
		return getServerHost() + ":" + getServerPort();
	}

	public final String getClientId()
	{
		return getUserName();
	}

	final DeltaConfig getDeltaSettings()
	{
		return new DeltaConfig(this, "", "");
	}
}
