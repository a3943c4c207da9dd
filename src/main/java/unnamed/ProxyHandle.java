/*
 * Forwards service lookup, raw byte writes and its string form to the held ProxyDelegate.
 */
package unnamed;

public class ProxyHandle {
	private ProxyDelegate delegate;

	public static final ProxyHandle create(String browseMode, String nondefaultDir) {
		return null;
	}

	public final ServiceHandle lookup(Class ifc) {
		return delegate.lookup(ifc);
	}

	public final void write(byte[] data) {
		delegate.write(data);
	}

	public final String toString() {
		return delegate.describe();
	}
}
