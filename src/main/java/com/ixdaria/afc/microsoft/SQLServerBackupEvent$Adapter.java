/*
 * No-op implementation of every SQLServerBackupEvent$Listener callback, so a subclass overrides
 * only the severities it needs.
 */
package com.ixdaria.afc.microsoft;

import unnamed.LogMessage;

public abstract class SQLServerBackupEvent$Adapter implements SQLServerBackupEvent$Listener {
    public void doInfo(LogMessage logMessage) {
    }

    public void doWarn(LogMessage logMessage) {
    }

    public void doError(LogMessage logMessage) {
    }
}
