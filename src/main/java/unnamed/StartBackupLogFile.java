/*
 * Backup log file whose path is the shared log directory plus "LogStartBackup.obc", followed by
 * the suffix from the base class.
 */
package unnamed;

public class StartBackupLogFile extends BackupLogFile
{
	private static final String logPath = AppPaths.logDir + "LogStartBackup." + "obc";

	public StartBackupLogFile(String userId, String backupSetId, String archiveType, String backupSetName, int logDays, AppContext context)
	{
		super(userId, backupSetId, archiveType, backupSetName, logDays, context);
	}

	public final String getLogPath()
	{
		// The suffix goes after the .obc extension, not before it.
		return logPath + getLogSuffix();
	}

}
