package unnamed;

/**
 * The settings of a session handler; none are read yet.
 */
public class HandlerSettings
{
}
