package unnamed;

/**
 * The session a TreeController opens for its tree.
 */
public abstract class TreeSession
{
}
