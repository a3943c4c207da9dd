package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Common steps of the backup commands: session ids, preparing the set, the start and end records
 * and saving the settings.
 */
public abstract class BackupCommand implements Runnable
{
	private static long lastSession = 0;

	private final BackupSetEvent event;

	public BackupCommand(BackupSetEvent event)
	{
		this.event = event;
	}

	/** <p>a new session id: the start time, kept unique within this program.</p> */
	public static synchronized String newSessionId()
	{
		long now = Math.max(System.currentTimeMillis(), lastSession + 1000);
		lastSession = now;
		return TimeUtil.format(new Date(now), "yyyy-MM-dd-HH-mm-ss");
	}

	/** <p>a SQL Server set first dumps its databases into its spool folder, which it backs up.</p> */
	protected void initBackupSet(BackupSelection backupSet)
	{
		// another run of the set, still backing up the dumps, keeps its running marker fresh
		if (!"Microsoft SQL Server".equals(backupSet.getType())
			|| backupSet.getRunFile().lastModified() > System.currentTimeMillis() - 300000)
			return;
		try
		{
			SqlServerBackup sql = new SqlServerBackup(event);
			String server = backupSet.getServerName();
			String login = backupSet.getLoginId();
			String password = backupSet.getPassword();
			long now = System.currentTimeMillis();
			ArrayList dbs = new ArrayList(sql.getDatabases(login, password, server));
			for (int i = 0; i < dbs.size(); i++)
				sql.runBackup(login, password, server, (String) dbs.get(i), backupSet.getBaseDirectory(),
					backupSet.get("mssql.type", "DATABASE"), now);
		}
		catch (Exception e)
		{
			// getDatabases throws its checked exceptions undeclared
			event.fireLogErrorEvent(e);
		}
	}

	protected void recordStart(StartBackupLogFile record) throws IOException
	{
		String line = TimeUtil.timestamp() + " start " + record.getLogSuffix();
		record.append(line);
		event.fireStartEvent(line);
	}

	protected void recordEnd(StartBackupLogFile record) throws IOException
	{
		record.append(TimeUtil.timestamp() + " end " + record.getLogSuffix());
	}

	protected void saveSettings(AppContext context) throws IOException
	{
		context.getConfig().save();
	}
}
