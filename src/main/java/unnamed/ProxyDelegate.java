package unnamed;

/**
 * What a ProxyHandle forwards its calls to.
 */
public interface ProxyDelegate {
	ServiceHandle lookup(Class ifc);

	void write(byte[] data);

	String describe();
}
