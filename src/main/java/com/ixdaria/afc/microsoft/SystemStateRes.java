/*
 * One-entry message bundle for System State backup that gives NOT_SYS_STATE_OS its English text
 * through getContents.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceStrings;

public class SystemStateRes extends ResourceStrings {
    public static final String NOT_SYS_STATE_OS = nextKey();

    /**
     * Must follow the key field so the key is already set when this array is built.
     */
    static final Object[][] contents = new Object[][] { { NOT_SYS_STATE_OS, "System State Backup is only supported on Windows XP/2000/2003" }, };

    public final Object[][] getContents() {
        return contents;
    }

    public SystemStateRes() {
    }

    public SystemStateRes(Locale locale) {
        super(locale);
    }

}
