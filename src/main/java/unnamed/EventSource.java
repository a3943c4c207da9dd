package unnamed;

/**
 * Marks an object that fires events; it is the source of the LogMessages it sends.
 */
public interface EventSource
{
}
