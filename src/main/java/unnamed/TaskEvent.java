package unnamed;

import java.util.EventObject;

/**
 * A task of the workbench started or finished.
 */
public class TaskEvent extends EventObject
{
    public TaskEvent(Object source)
    {
        super(source);
    }
}
