package unnamed;

/**
 * A service handed out by ProxyHandle.lookup.
 */
public interface ServiceHandle {
}
