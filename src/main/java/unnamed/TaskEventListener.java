package unnamed;

/**
 * Retry, completed, skipped and failed files all mark the controller ready again.
 */
class TaskEventListener extends BackupEventAdapter
{
  private final SqlServerBackup controller;

  TaskEventListener(SqlServerBackup controller_)
  {
    controller = controller_;
  }

  public final void doRetry(LogMessage str)
  {
    SqlServerBackup.setReady(controller,true);
  }

  public final void doFileComplete(LogMessage str)
  {
    SqlServerBackup.setReady(controller,true);
  }

  public final void doFileSkipped(LogMessage str)
  {
     SqlServerBackup.setReady(controller,true);
  }

  public final void doFileError(LogMessage str)
  {
     SqlServerBackup.setReady(controller,true);
  }
}
