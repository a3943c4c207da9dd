/*
 * Dispatches backup progress messages to registered listeners. Each fire method wraps its argument
 * in a LogMessage whose source is this object, then passes it to every listener at one severity.
 * The start and end helpers first turn a value into text through SQLServerRes templates and then
 * go through fireInfoEvent. The listener list is the only state, and it is changed by addListener,
 * removeListener and removeAllListeners.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.LogMessage;

public class SQLServerBackupEvent implements EventSource {
    private static final SQLServerRes SQLServer_Res = new SQLServerRes();

    /**
     * Entries are accepted as plain EventListener but cast to SQLServerBackupEvent$Listener when
     * an event fires, so a listener of any other type causes a ClassCastException at dispatch.
     */
    private LinkedList llListeners;

    public SQLServerBackupEvent() {
        llListeners = new LinkedList();
    }

    public final void fireInfoEvent(Object o) {
        SQLServerBackupEvent$Listener listener;
        LogMessage logMessage = new LogMessage(this, o);
        // Copying to an array first lets a listener add or remove listeners during dispatch
        // without disturbing this loop; such changes take effect from the next event.
        Object[] ll = llListeners.toArray();
        for (int i = 0; i < ll.length; i++) {
            listener = (SQLServerBackupEvent$Listener)ll[i];
            listener.doInfo(logMessage);
        }
    }

    public final void fireWarnEvent(Object o) {
        SQLServerBackupEvent$Listener listener;
        LogMessage logMessage = new LogMessage(this, o);
        Object[] ll = llListeners.toArray();
        for (int i = 0; i < ll.length; i++) {
            listener = (SQLServerBackupEvent$Listener)ll[i];
            listener.doWarn(logMessage);
        }
    }

    public final void fireErrorEvent(Object o) {
        SQLServerBackupEvent$Listener listener;
        LogMessage logMessage = new LogMessage(this, o);
        Object[] ll = llListeners.toArray();
        for (int i = 0; i < ll.length; i++) {
            listener = (SQLServerBackupEvent$Listener)ll[i];
            listener.doError(logMessage);
        }
    }

    public final void fireStartBackupEvent(Object o) {
        // o must be non-null because toString is called on it; its text fills the {0} slot of the
        // START_BACKUP template.
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP, o.toString()));
    }

    public final void fireEndBackupEvent(Object o) {
        // The END_BACKUP template has no {0} placeholder, so o's text does not show in the
        // message, yet o must still be non-null.
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP, o.toString()));
    }

    public final void fireStartBackupDatabaseEvent(Object o) {
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP_DATABASE, o.toString()));
    }

    public final void fireEndBackupDatabaseEvent(Object o) {
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP_DATABASE, o.toString()));
    }

    public final void fireStartBackupLogEvent(Object o) {
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP_LOG, o.toString()));
    }

    public final void fireEndBackupLogEvent(Object o) {
        fireInfoEvent(SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP_LOG, o.toString()));
    }

    public final void addListener(EventListener eventListener) {
        // Duplicates are kept, so a listener added twice is called twice per event, and
        // removeListener drops only one occurrence per call.
        llListeners.add(eventListener);
    }

    public final void removeListener(EventListener eventListener) {
        llListeners.remove(eventListener);
    }

    public final void removeAllListeners() {
        llListeners.clear();
    }
}
