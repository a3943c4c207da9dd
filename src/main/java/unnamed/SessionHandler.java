package unnamed;

/**
 * Handles the session of a TreeController.
 */
public abstract class SessionHandler
{
}
