package unnamed;

/**
 * <p>Title: class WorkbenchListenerAdapter</p>
 * <p>Description: Adapter implementation for workbench listener.</p>
 */

public abstract class WorkbenchListenerAdapter
        implements WorkbenchListener
{

    /**
     * Task started event.
     * @param event TaskEvent
     */

    public void onStarted(TaskEvent event)
    {
    }


    /**
     * Task finished event
     * @param event TaskEvent
     */

    public void onFinished(TaskEvent event)
    {
    }

}   // End WorkbenchListenerAdapter
