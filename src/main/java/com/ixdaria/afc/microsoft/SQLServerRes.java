/*
 * Resource bundle of SQL Server message templates: each key comes from nextKey(), and contents
 * pairs it with the English text returned by getContents. Templates with {0} take one argument,
 * such as a library or database name.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceStrings;

public class SQLServerRes extends ResourceStrings {
    public static final String UNABLE_TO_LOAD_DLL = nextKey();

    public static final String MSSQL_NOT_INSTALLED = nextKey();

    public static final String START_BACKUP = nextKey();

    public static final String END_BACKUP = nextKey();

    public static final String START_BACKUP_DATABASE = nextKey();

    public static final String END_BACKUP_DATABASE = nextKey();

    public static final String START_BACKUP_LOG = nextKey();

    public static final String END_BACKUP_LOG = nextKey();

    /**
     * Declared after the key fields so that static initialization fills it with their values;
     * placed above them, it would hold null keys.
     */
    static final Object contents[][] = { { UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" },
            { MSSQL_NOT_INSTALLED, "Microsoft SQL Server cannot be found on this computer!" },
            { START_BACKUP, "  [Start] Backing up database \"{0}\"..." }, { END_BACKUP, "... completed." },
            { START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" },
            { END_BACKUP_DATABASE, "      [End] Database" }, { START_BACKUP_LOG, "      [Start] Backing up log files ..." },
            { END_BACKUP_LOG, "      [End]" }, };

    public SQLServerRes() {
    }

    public SQLServerRes(Locale locale) {
        super(locale);
    }

    public Object[][] getContents() {
        return contents;
    }

}
