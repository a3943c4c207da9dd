/*
 * Lists SQL Server instances and databases and runs BACKUP statements through SQLServerMgr,
 * reporting problems on a BackupSetEvent. The constructor registers an event handler, gets the
 * manager, stores the upper-cased host name and looks for osql.exe: under the client tools
 * registry path first, then the server setup path, then each PATH directory. The local default
 * instance is shown as host plus separator plus "(local)" and is mapped back to "(local)" before
 * each server call. getDatabases detects the authentication mode into a field that runBackup later
 * reads, so runBackup uses mode 1 unless getDatabases has run before it. Failures inside methods
 * are thrown unchecked through rethrowUnchecked or are fired as log events.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerBackupEvent;
import com.ixdaria.afc.microsoft.SQLServerBackupEvent$Listener;
import com.ixdaria.afc.microsoft.SQLServerExpt$SQLServerNotInstalled;
import com.ixdaria.afc.microsoft.SQLServerExpt$UnableToLoadLibrary;
import com.ixdaria.afc.microsoft.SQLServerMgr;
import com.ixdaria.afc.microsoft.SQLServerMgr$SQLInstance;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

public class SqlServerBackup
{
    private static final ObcRes messages = AppContext.getResources();

    private String hostName;
    // 2 when the server answers the authentication check; the login and password are then left blank
    private int authMode = 1;
    /**
     * Stays as the bare file name when neither registry path nor any PATH directory gives a
     * location.
     */
    private String osqlPath = "osql.exe";
    private String serverSetupPath;
    private String clientSetupPath;
    private BackupSetEvent backupSetEvent;
    private WindowsUtil windowsUtil;
    private SQLServerMgr sqlServerMgr;

    /**
     * Written only through the static setReady accessor.
     */
    private boolean ready = false;

    private SQLServerBackupEvent sqlBackupEvent = new SQLServerBackupEvent();
    private ObcRes statusMessages = AppContext.getResources();
    private SQLServerBackupEvent$Listener sqlEventListener = new SqlBackupEventHandler(this);
    private BackupSetListener eventListener = new TaskEventListener(this);

    public SqlServerBackup()
        throws SQLServerExpt$SQLServerNotInstalled, SQLServerExpt$UnableToLoadLibrary
    {
        this(new BackupSetEvent());
    }

    public SqlServerBackup(BackupSetEvent backupSetEvent)
        throws SQLServerExpt$SQLServerNotInstalled, SQLServerExpt$UnableToLoadLibrary
    {
        this.backupSetEvent = backupSetEvent;
        // The listener is attached before the manager is obtained, so events the manager raises
        // from the start reach the handler.
        this.sqlBackupEvent.addListener(this.sqlEventListener);

        try
        {
            this.sqlServerMgr = SQLServerMgr.getInstance(this.sqlBackupEvent);
            this.windowsUtil = new WindowsUtil();
            this.hostName = InetAddress.getLocalHost().getHostName().toUpperCase();

            loadSqlPaths();
        }
        catch(IOException ex)
        {
            // The IOException is reported as a log event and the object is still built; fields
            // assigned after the failing call stay null and loadSqlPaths is skipped.
            backupSetEvent.fireLogErrorEvent(ex.getMessage());
        }
    }

    private final void loadSqlPaths()
    {
        clientSetupPath =
            windowsUtil.getRegistryString(
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath");

        serverSetupPath =
            windowsUtil.getRegistryString(
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath");

        if(clientSetupPath != null && !"".equals(clientSetupPath))
        {
            // A trailing separator is removed before binn is added, so a registry value such as
            // C:\Tools\ and one such as C:\Tools both give C:\Tools\binn\osql.exe.
            osqlPath = StringUtil.removeTrailing(clientSetupPath, File.separator) +
                File.separator + "binn" + File.separator + "osql.exe";
        }
        else if(serverSetupPath != null && !"".equals(serverSetupPath))
        {
            osqlPath = StringUtil.removeTrailing(serverSetupPath, File.separator) +
                File.separator + "binn" + File.separator + "osql.exe";
        }
        else
        {
            // Fallback when neither registry path is set: the system PATH value is split, and the
            // first directory that contains osql.exe wins.
            String pathDirs[] = StringUtil.split(windowsUtil.getRegistryString(
                "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path"),
                File.pathSeparator);

            for(int i = 0; pathDirs != null && i < pathDirs.length; i++)
            {
                String dir = StringUtil.removeTrailing(pathDirs[i], File.separator);
                File osql = new File(
                    dir + File.separator + "osql.exe");

                if(osql.exists())
                {
                    osqlPath = osql.getAbsolutePath();

                    break;
                }
            }
        }
    }

    private final void detectAuthMode(String serverName)
    {
        try
        {
            // Any exception, including an empty result list where get(0) fails, is swallowed and
            // leaves authMode at its previous value.
            ArrayList dbs = sqlServerMgr.check_Authenticate(serverName);

            // Mode 2 only when the first entry, trimmed and upper-cased, is exactly NAME; any
            // other first entry gives mode 1.
            if(dbs.get(0) != null && !"".equals(((String)dbs.get(0)).trim()) &&
                ((String)dbs.get(0)).trim().toUpperCase().equals("NAME"))
            {
                authMode = 2;
            }
            else
            {
                authMode = 1;
            }
        }
        catch(Exception e)
        {
        }
    }

    public final ArrayList listInstances(String username, String password)
    {
        try
        {
            // Without either registry path this fails with the not-found message, thrown unchecked
            // by the catch below.
            if((clientSetupPath == null || "".equals(clientSetupPath)) &&
                (serverSetupPath == null || "".equals(serverSetupPath)))
            {
                throw new Exception(messages.getMessage("SQL_M_ERR_NOTFOUND"));
            }

            boolean foundLocal = false;

            ArrayList instances = sqlServerMgr.listInstance();

            for(int i = 0; i < instances.size(); i++)
            {
                SQLServerMgr$SQLInstance sqlIns = (SQLServerMgr$SQLInstance)instances.get(i);
                String serverName = sqlIns.getInstanceName();
                // Index adjustments with i-- keep the loop aligned after a removal; entries named
                // "." are always dropped.
                if(serverName.equals("."))
                {
                    instances.remove(i--);
                }

                // A "(local)" entry is dropped only when an MSSQLSERVER entry earlier in the list
                // has already been renamed, and the flag is then cleared. Example: [MSSQLSERVER,
                // (local), X] becomes [HOST\(local), X], but [(local), MSSQLSERVER] keeps both
                // entries.
                if(serverName.equals("(local)"))
                {
                    if(foundLocal)
                    {
                        instances.remove(i--);
                        foundLocal = false;
                    }
                }

                if(serverName.indexOf("MSSQLSERVER") != -1)
                {
                    // The display name joins the upper-cased host name and "(local)" with
                    // File.separator; getDatabases and executeBackup undo this mapping.
                    String instanceName = hostName + File.separator + "(local)";
                    sqlIns.setInstanceName(instanceName);
                    foundLocal = true;
                }
            }

            return instances;
        }
        catch(Throwable ex)
        {
            // The original Throwable propagates unchanged even though the method declares no
            // checked exceptions.
            throw rethrowUnchecked(ex);
        }
    }

    public final ArrayList getDatabases(String username, String password, String serverName)
    {
        if(serverName.equalsIgnoreCase(hostName + File.separator + "(local)"))
        {
            serverName = "(local)";
        }

        // Sets the authMode field that runBackup and executeBackup read later.
        detectAuthMode(serverName);

        ArrayList dbs = new ArrayList();

        try
        {
            if(authMode == 2)
            {
                username = "";
                password = "";
            }

            dbs = sqlServerMgr.getDatabase(serverName, username, password);
        }
        catch(Exception e)
        {
            // Any failure becomes the generic not-found message, and the original cause isn't
            // kept.
            throw rethrowUnchecked(new Exception(messages.getMessage("SQL_M_ERR_NOTFOUND")));
        }

        // An empty database list is reported as an error that names the server.
        if(dbs.size() == 0)
        {
            String errMsg = statusMessages.formatMessage("SQL_DATABASE_NOT_FOUND",
                serverName);

            throw rethrowUnchecked(new Exception(errMsg));
        }

        return dbs;
    }

    public final void runBackup(String username, String password,
        String serverName, String dbName,
        String backupRoot, String backupType,
        long runTime)
    {
        // tempdb is skipped silently.
        if("tempdb".equals(dbName))
        {
            return;
        }

        // For master, only a DATABASE backup runs; DIFFERENTIAL and LOG produce a warning naming
        // the type, and any other type produces the warning with an empty type text.
        if("master".equals(dbName))
        {
            if(!"DATABASE".equals(backupType))
            {
                String typeStr = "";
                if("DIFFERENTIAL".equals(backupType))
                {
                    typeStr = statusMessages.getMessage("SQL_V_DIFFERENTIAL");
                }

                if("LOG".equals(backupType))
                {
                    typeStr = statusMessages.getMessage("SQL_V_LOG");
                }

                backupSetEvent.fireLogWarnEvent(
                    statusMessages.formatMessageTwoArgs("SQL_BACKUP_NOT_RUN",
                        dbName, typeStr));

                return;
            }
        }

        // The server name becomes part of the path, so a display name such as HOST\(local) creates
        // two directory levels under backupRoot.
        File backupLoc = new File(backupRoot,
            serverName + File.separator + dbName);

        if(!backupLoc.exists())
        {
            backupLoc.mkdirs();
        }

        try
        {
            if(authMode == 2)
            {
                username = "";
                password = "";
            }

            executeBackup(username, password, serverName,
                dbName, backupLoc.getCanonicalPath(), backupType, runTime);
        }
        catch(Exception ex)
        {
            // Errors, including an invalid backup type from executeBackup, are fired as log events
            // rather than thrown to the caller.
            backupSetEvent.fireLogErrorEvent(ex);
        }
    }

    private final void executeBackup(String username, String password,
        String serverName, String dbName, String backupLoc, String backupType,
        long runTime) throws Exception
    {
        if(authMode == 2)
        {
            username = "";
            password = "";
        }

        String command = "";
        String type = "";
        String description = "";
        String differential = "";
        // DIFFERENTIAL runs as a DATABASE backup with the DIFFERENTIAL option appended; any other
        // unknown type is rejected.
        if("DATABASE".equals(backupType))
        {
            type = "DATABASE";
            description = "Complete Database Backup of " + dbName;
        }
        else if("DIFFERENTIAL".equals(backupType))
        {
            type = "DATABASE";
            description = "Differential Database Backup of " + dbName;
            differential = ", DIFFERENTIAL";
        }
        else if("LOG".equals(backupType))
        {
            type = "LOG";
            description = "Transaction Log Backup of " + dbName;
        }
        else
        {
            throw new Exception("Invalid Backup Type!");
        }

        String bakFile = "";
        // Full backups always use the same file name, DATABASE_<db>.bak; differential and log
        // files are prefixed with the run time formatted as yyyy-MM-dd(HH-mm-ss)_, so each run
        // gets its own file.
        if("DATABASE".equals(backupType))
        {
            bakFile = backupLoc + File.separator + backupType +
                "_" + dbName + ".bak";
        }
        else
        {
            String dateStr = formatTimestamp("yyyy-MM-dd(HH-mm-ss)_", runTime);
            bakFile = backupLoc + File.separator + dateStr +
                backupType + "_" + dbName + ".bak";
        }

        // values go into T-SQL string literals, so single quotes are doubled
        Object args[] =
        {
            type,
            dbName.replace("'", "''"),
            bakFile.replace("'", "''"),
            description.replace("'", "''"),
            differential
        };

        // In a MessageFormat pattern a doubled quote becomes one literal quote, so ''{1}''
        // produces '{1}'. Example: dbName O'Brien becomes O''Brien above, and the statement reads
        // SET @dbname = 'O''Brien'.
        command = MessageFormat.format(
            "DECLARE @dbname char(64) SET @dbname = ''{1}'' " +
            "BACKUP {0} @dbname TO DISK = ''{2}'' " +
            "WITH SKIP, DESCRIPTION = ''{3}''{4}",
            args);

        // The directory path keeps the display name, but the connection uses "(local)".
        if(
            serverName.equalsIgnoreCase(
            hostName + File.separator + "(local)"
            ))
        {
            serverName = "(local)";
        }

        sqlServerMgr.backupDatabase(serverName, username, password, backupLoc, command);
    }

    public final String getHostName()
    {
        return hostName;
    }

    public final void touchFile(long timestamp, String file)
    {
        File target = new File(file);

        try
        {
            // Any failure is replaced by the not-found message and thrown unchecked.
            FileUtil.setLastModified(target, timestamp, true);
        }
        catch(Exception ex)
        {
            throw rethrowUnchecked(new Exception(statusMessages.getMessage("SQL_M_ERR_NOTFOUND")));
        }
    }

    private final String formatTimestamp(String pattern, long date)
    {
        return TimeUtil.format(new Date(date), pattern);
    }

    static final BackupSetEvent getBackupSetEvent(SqlServerBackup backup)
    {
        return backup.backupSetEvent;
    }

    static final boolean setReady(SqlServerBackup backup, boolean ready)
    {
        // Returns the value it was given.
        backup.ready = ready;
        return ready;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // At each call site T is inferred as RuntimeException, and the cast is erased, so the
        // actual Throwable is thrown as it is; the RuntimeException return type lets callers write
        // throw so the compiler sees the path end.
        throw (T) thrown;
    }

}
