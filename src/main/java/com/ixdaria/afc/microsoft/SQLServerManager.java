/*
 * Wraps a native library that backs up SQL Server databases and logs and lists servers, sending
 * progress to one SQLServerBackupEvent. Callers go through getInstance, which loads the library
 * once per JVM, then builds the manager and checks the installation through a native call. Backup
 * calls forward to the native methods with the stored event. Browsing keeps per-instance state:
 * the server list is fetched natively on the first list call, and hmBackupNodes is read by a
 * server key or a server-and-path key.
 */
package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import unnamed.Config;

public class SQLServerManager {
    private static final MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();

    private static final String ROOT = "";

    /**
     * Static and guarded by the synchronized loadDLL, so a load is attempted only until one call
     * succeeds, across all instances.
     */
    private static boolean bDllLoaded = false;

    private boolean bServerListLoaded = false;

    /**
     * Looked up by server name, or by server plus File.separator plus sub-path, and each value is
     * read as a Collection of nodes.
     */
    private HashMap hmBackupNodes = new HashMap(128);

    private SQLServerBackupEvent event;

    native public boolean isSQLInstalled();

    native public void backupDatabase(SQLServerManager$BackupOption backupoption, SQLServerBackupEvent backupevent);

    native public void backupLog(SQLServerManager$BackupOption backupoption, SQLServerBackupEvent backupevent);

    native public void listServers(SQLServerBackupEvent backupevent);

    native public void list(String server, SQLServerBackupEvent backupevent);

    private SQLServerManager(SQLServerBackupEvent backupevent) {
        event = backupevent;
    }

    public static final SQLServerManager getInstance(SQLServerBackupEvent backupevent)
            throws SQLServerExpt$SQLServerNotInstalled, SQLServerExpt$UnableToLoadLibrary {
        // The library must be loaded before isSQLInstalled, which is native, or that call would
        // fail to link.
        loadDLL();
        SQLServerManager sqlservermanager = new SQLServerManager(backupevent);
        if (!sqlservermanager.isSQLInstalled())
            throw new SQLServerExpt$SQLServerNotInstalled();
        return sqlservermanager;
    }

    private static final synchronized void loadDLL() throws SQLServerExpt$UnableToLoadLibrary {
        String libName = "MSExchangeJNI";
        if (bDllLoaded)
            return;
        try {
            // On other platforms nothing is loaded, yet the flag below is still set.
            if (Config.isWindows)
                System.loadLibrary(libName);
        } catch (SecurityException securityexception) {
            String message = MSEXCHANGE_RES.formatMessage(MSExchangeRes.END_BACKUP, libName + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(message, securityexception);
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            String message = MSEXCHANGE_RES.formatMessage(MSExchangeRes.END_BACKUP, libName + ".dll");
            throw new SQLServerExpt$UnableToLoadLibrary(message, unsatisfiedlinkerror);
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
    public final Collection list(String path) {
        // A null or empty path asks for the top level with an empty server and sub-path. Example
        // with a backslash separator: "SRV1\db\x" splits at the first separator into server "SRV1"
        // and sub-path "db\x", while "SRV1" alone gives an empty sub-path.
        if (path == null || "".equals(path))
            return list("", "");
        int i = path.indexOf(File.separator);
        if (path.indexOf(File.separator) == -1)
            return list(path, "");
        String server = path.substring(0, i);
        String subPath = path.substring(i + 1, path.length());
        return list(server, subPath);
    }

    private final Collection list(String server, String subPath) {
        // The server list is fetched once per manager; the flag stays true afterwards, so later
        // changes are not re-read.
        if (!bServerListLoaded) {
            listServers(event);
            bServerListLoaded = true;
        }
        Object nodes = hmBackupNodes.get(server);
        // The event argument makes this resolve to the native list(String, SQLServerBackupEvent)
        // overload, which runs only when no entry for the server exists yet.
        if (nodes == null)
            list(server, event);
        String key = server;
        if (subPath != null && !"".equals(subPath))
            key = key + File.separator + subPath;
        nodes = hmBackupNodes.get(key);
        // Returns null, not an empty collection, when nothing is stored under the key.
        if (nodes == null) {
            return null;
        } else {
            return (Collection) nodes;
        }
    }
}
