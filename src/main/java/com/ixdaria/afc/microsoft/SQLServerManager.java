package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import unnamed.Config;

/**
 * Wraps the native library. Instances are only created by getInstance, which loads the library and
 * checks for an installation.
 */
public class SQLServerManager {
    private static final MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();

    private static final String ROOT = "";

    private static boolean bDllLoaded = false;

    private boolean bServerListLoaded = false;

    /**
     * Maps a server name, or server + separator + path, to a Collection of child nodes.
     */
    private HashMap hmBackupNodes = new HashMap(128);

    private SQLServerBackupEvent event;

    native public boolean isSQLInstalled();

    native public void backupDatabase(SQLServerManager$BackupOption backupoption, SQLServerBackupEvent backupevent);

    native public void backupLog(SQLServerManager$BackupOption backupoption, SQLServerBackupEvent backupevent);

    native public void listServers(SQLServerBackupEvent backupevent);

    native public void list(String s, SQLServerBackupEvent backupevent);

    private SQLServerManager(SQLServerBackupEvent backupevent) {
        event = backupevent;
    }

    /**
     * The library must be loaded before isSQLInstalled, because that method is native.
     */
    public static final SQLServerManager getInstance(SQLServerBackupEvent backupevent)
            throws SQLServerExpt$SQLServerNotInstalled, SQLServerExpt$UnableToLoadLibrary {
        loadDLL();
        SQLServerManager sqlservermanager = new SQLServerManager(backupevent);
        if (!sqlservermanager.isSQLInstalled())
            throw new SQLServerExpt$SQLServerNotInstalled();
        return sqlservermanager;
    }

    /**
     * Synchronized and guarded by bDllLoaded, so the load is attempted at most once per class
     * loader. On non-Windows the load is skipped, but the flag is still set.
     */
    private static final synchronized void loadDLL() throws SQLServerExpt$UnableToLoadLibrary {
        String s = "MSExchangeJNI";
        if (bDllLoaded)
            return;
        try {
            if (Config.isWindows)
                System.loadLibrary(s);
        } catch (SecurityException securityexception) {
            String s1 = MSEXCHANGE_RES.formatMessage(MSExchangeRes.END_BACKUP, s + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(s1, securityexception);
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            String s2 = MSEXCHANGE_RES.formatMessage(MSExchangeRes.END_BACKUP, s + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(s2, unsatisfiedlinkerror);
        }
        bDllLoaded = true;
    }

    public final void backupDatabase(SQLServerManager$BackupOption backupoption) {
        backupDatabase(backupoption, event);
    }

    public final void backupLog(SQLServerManager$BackupOption backupoption) {
        backupLog(backupoption, event);
    }

    // Splits "server<separator>path" into the server part and the remaining path
    public final Collection list(String s) {
        // Null or empty input lists the root, with empty server and path.
        if (s == null || "".equals(s))
            return list("", "");
        int i = s.indexOf(File.separator);
        if (s.indexOf(File.separator) == -1)
            return list(s, "");
        // Only the first separator splits. For example, "SRV\db\x" with separator "\" gives server
        // "SRV" and path "db\x".
        String s1 = s.substring(0, i);
        String s2 = s.substring(i + 1, s.length());
        return list(s1, s2);
    }

    private final Collection list(String s, String s1) {
        // The server list is fetched once per manager.
        if (!bServerListLoaded) {
            listServers(event);
            bServerListLoaded = true;
        }
        // On a miss for the server, the native list is called and the map is read again. Returns
        // null if there is still no entry.
        Object obj = hmBackupNodes.get(s);
        if (obj == null)
            list(s, event);
        String s2 = s;
        if (s1 != null && !"".equals(s1))
            s2 = s2 + File.separator + s1;
        obj = hmBackupNodes.get(s2);
        if (obj == null) {
            return null;
        } else {
            return (Collection) obj;
        }
    }
}
