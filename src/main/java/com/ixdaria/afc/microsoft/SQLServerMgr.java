/*
 * Locates SQL Server tools and drives a native library for instance listing, database listing,
 * authentication checks, backup and restore, with progress sent to one SQLServerBackupEvent.
 * getInstance loads the library and then runs isSQLInstalled, which also records the registry
 * paths that listInstance later relies on. alInstances and alDatabases are shared result lists:
 * the public wrappers clear them, run a native call and return the list itself, while
 * addInstanceNode and addDatabaseNode append to them. Each returned list is the same object,
 * reused and cleared by the next call.
 */
package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;

import unnamed.Config;
import unnamed.StringUtil;

public class SQLServerMgr {
    private static final String SQL7_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath";

    private static final String SQL2000_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath";

    private static final String OSQL_EXE = "osql.exe";

    /**
     * Defaults to the bare file name, so if no install or PATH location is found, the existence
     * check resolves it against the working directory.
     */
    private String sOSQLPath = "osql.exe";

    private WindowsUtil wutil = new WindowsUtil();

    private String sSQL7Path;

    private String sSQL2000Path;

    private ArrayList alInstances = new ArrayList();

    private ArrayList alDatabases = new ArrayList();

    private static final SQLServerRes SQLServer_Res = new SQLServerRes();

    /**
     * Static, so one library load serves all instances; it is separate from SQLServerManager's
     * flag, which tracks a different library.
     */
    private static boolean bDllLoaded = false;

    private SQLServerBackupEvent event;

    public final boolean isSQLInstalled() {
        // Later matches win: an SQL 7 path overrides the SQL 2000 one, and any PATH entry holding
        // osql.exe overrides both, with the last such entry kept. Example: an SQL 2000 path of
        // C:\MSSQL\ gives C:\MSSQL\binn\osql.exe once the trailing separator is stripped.
        sSQL2000Path = wutil.getRegistryString(SQL2000_INSTALLED_REGISTRY_KEY);
        sSQL7Path = wutil.getRegistryString(SQL7_INSTALLED_REGISTRY_KEY);
        if (sSQL2000Path != null && !"".equals(sSQL2000Path))
            sOSQLPath = StringUtil.stripTrailing(sSQL2000Path, File.separator) + File.separator + "binn" + File.separator + "osql.exe";
        if (sSQL7Path != null && !"".equals(sSQL7Path))
            sOSQLPath = StringUtil.stripTrailing(sSQL7Path, File.separator) + File.separator + "binn" + File.separator + "osql.exe";
        // Reads the system-wide PATH from the registry, not this process's environment.
        String sPath = wutil.getRegistryString("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path");
        String tmpPath[] = StringUtil.split(sPath, File.pathSeparator);
        // The null check on tmpPath guards the loop in case split returns null.
        for (int i = 0; tmpPath != null && i < tmpPath.length; i++) {
            String sFilePath = StringUtil.stripTrailing(tmpPath[i], File.separator);
            File fOSQLFile = new File(sFilePath + File.separator + "osql.exe");
            if (fOSQLFile.exists())
                sOSQLPath = fOSQLFile.getAbsolutePath();
        }

        File fOSQLFile = new File(sOSQLPath);
        if (fOSQLFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public native void backupDatabase(String instance, String database, String user, String password, String bakfile, SQLServerBackupEvent event);

    public native void check_Authenticate(String instance, SQLServerBackupEvent event);

    public native void listInstance(SQLServerBackupEvent event);

    public native void listDatabase(String instance, String user, String password, SQLServerBackupEvent event);

    public native void getMULTIRegistryString(String keyValue, String subValue);

    public native void restoreDatabase(String instance, String database, String user, String password, String bakfile, SQLServerBackupEvent event);

    private SQLServerMgr(SQLServerBackupEvent backupevent) throws SQLServerExpt$UnableToLoadLibrary {
        // The library loads before any instance exists, so a load failure prevents construction.
        loadDLL();
        this.event = backupevent;
    }

    public static final SQLServerMgr getInstance(SQLServerBackupEvent backupevent) throws SQLServerExpt$SQLServerNotInstalled, SQLServerExpt$UnableToLoadLibrary {
        SQLServerMgr sqlservermgr = new SQLServerMgr(backupevent);
        if (!sqlservermgr.isSQLInstalled())
            throw new SQLServerExpt$SQLServerNotInstalled();
        return sqlservermgr;
    }

    public final ArrayList listInstance() {
        alInstances.clear();
        // The clear inside getMULTIRegistry runs before the SQL 7 entry is added; reversing these
        // steps would drop "(local)".
        if (sSQL2000Path != null && !"".equals(sSQL2000Path))
            getMULTIRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server", "InstalledInstances");
        if (sSQL7Path != null && !"".equals(sSQL7Path))
            alInstances.add(new SQLServerMgr$SQLInstance("(local)", true));
        // Runs after the registry steps, and the method returns alInstances itself, not a copy.
        listInstance(event);
        return alInstances;
    }

    private static final synchronized void loadDLL() throws SQLServerExpt$UnableToLoadLibrary {
        String libName = "MSSQLJNI";
        if (bDllLoaded)
            return;
        try {
            if (Config.isWindows)
                System.loadLibrary(libName);
        } catch (SecurityException securityexception) {
            String message = SQLServer_Res.formatMessage(SQLServerRes.UNABLE_TO_LOAD_DLL, libName + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(message, securityexception);
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            String message = SQLServer_Res.formatMessage(SQLServerRes.UNABLE_TO_LOAD_DLL, libName + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(message, unsatisfiedlinkerror);
        }
        bDllLoaded = true;
    }

    public final void backupDatabase(String instance, String database, String user, String password, String bakfile) {
        backupDatabase(instance, database, user, password, bakfile, event);
    }

    public final void getMULTIRegistry(String keyValue, String subValue) {
        // Clears alInstances before the native registry read, so calling this on its own discards
        // earlier entries.
        alInstances.clear();
        getMULTIRegistryString(keyValue, subValue);
    }

    /**
     * Names already present, before or after the host prefix, and ".", are never added. Any type
     * other than "Network", including null, is treated as local.
     */
    public final void addInstanceNode(String nodeName, String type) {
        if (!check_Exist(nodeName)) {
            boolean local = "Network".equals(type) ? false : true;
            try {
                // Local instances without a host part are prefixed with this machine's name
                if (local && nodeName.indexOf("\\") == -1) {
                    // Example: local name MSSQL1 on host srv01 becomes SRV01\MSSQL1; if the host
                    // name lookup throws, the exception is ignored and the bare name is kept.
                    String sHostName = InetAddress.getLocalHost().getHostName().toUpperCase();
                    nodeName = sHostName + "\\" + nodeName;
                }
            } catch (Exception e) {
            }
            if (check_Exist(nodeName))
                return;
            SQLServerMgr$SQLInstance sqlInstance = new SQLServerMgr$SQLInstance(nodeName, local);
            alInstances.add(sqlInstance);
        }
    }

    public final void addDatabaseNode(String nodeName) {
        alDatabases.add(nodeName);
    }

    public final void restoreDatabase(String instance, String database, String user, String password, String bakfile) {
        restoreDatabase(instance, database, user, password, bakfile, event);
    }

    public final ArrayList getDatabase(String instance, String user, String password) {
        // getDatabase and check_Authenticate share alDatabases, so each one clears the other's
        // results.
        alDatabases.clear();
        listDatabase(instance, user, password, event);
        return alDatabases;
    }

    public final ArrayList check_Authenticate(String instance) {
        alDatabases.clear();
        check_Authenticate(instance, event);
        return alDatabases;
    }

    public final boolean check_Exist(String sNodeName) {
        if (".".equals(sNodeName))
            return true;
        // Names are compared exactly and case-sensitively, so "srv01\A" and "SRV01\A" count as
        // different instances.
        for (int i = 0; i < alInstances.size(); i++)
            if (((SQLServerMgr$SQLInstance) alInstances.get(i)).getInstanceName().equals(sNodeName))
                return true;

        return false;
    }

}
