package unnamed;

/**
 * Retry, completed, skipped and failed files all mark the controller ready again.
 */
class TaskEventListener extends TaskListener
{
  private final TaskController controller;

  TaskEventListener(TaskController controller_)
  {
    controller = controller_;
  }

  public final void doRetry(LogMessage str)
  {
    TaskController.setReady(controller,true);
  }

  public final void doFileComplete(LogMessage str)
  {
    TaskController.setReady(controller,true);
  }

  public final void doFileSkipped(LogMessage str)
  {
     TaskController.setReady(controller,true);
  }

  public final void doFileError(LogMessage str)
  {
     TaskController.setReady(controller,true);
  }
}
