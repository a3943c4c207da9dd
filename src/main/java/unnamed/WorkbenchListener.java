package unnamed;

/**
 * Told when a task of the workbench starts and finishes.
 */
public interface WorkbenchListener extends java.util.EventListener
{
    void onStarted(TaskEvent event);

    void onFinished(TaskEvent event);
}
