/*
 * Marks the controller ready again through SqlServerBackup.setReady when a retry is requested or a
 * file completes, is skipped or fails.
 */
package unnamed;

class TaskEventListener extends BackupEventAdapter
{
  private final SqlServerBackup controller;

  TaskEventListener(SqlServerBackup controller_)
  {
    controller = controller_;
  }

  public final void doRetry(LogMessage msg)
  {
    SqlServerBackup.setReady(controller,true);
  }

  public final void doFileComplete(LogMessage msg)
  {
    SqlServerBackup.setReady(controller,true);
  }

  public final void doFileSkipped(LogMessage msg)
  {
     SqlServerBackup.setReady(controller,true);
  }

  public final void doFileError(LogMessage msg)
  {
     SqlServerBackup.setReady(controller,true);
  }
}
