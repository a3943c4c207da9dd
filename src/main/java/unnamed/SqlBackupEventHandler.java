/*
 * Adapts the owner's database backup callbacks to its backup set event: info, warning and error
 * messages are each fired again as the matching log event.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerBackupEvent$Adapter;

/**
 * Passes SQL Server messages on to the owner's backup set log.
 */
class SqlBackupEventHandler extends SQLServerBackupEvent$Adapter
{
    private final SqlServerBackup owner;

    SqlBackupEventHandler(SqlServerBackup owner_)
    {
        owner = owner_;
    }

    public final void doInfo(LogMessage msg)
    {
        // Each message is passed on as its toString text, not as the LogMessage object.
        SqlServerBackup.getBackupSetEvent(owner).fireLogInfoEvent(msg.toString());
    }

    public final void doWarn(LogMessage msg)
    {
        SqlServerBackup.getBackupSetEvent(owner).fireLogWarnEvent(msg.toString());
    }

    public final void doError(LogMessage msg)
    {
        SqlServerBackup.getBackupSetEvent(owner).fireLogErrorEvent(msg.toString());
    }
}
