package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stream of a checksum file read from the server.
 */
public class ChecksumInputStream extends InputStream
{
	private final InputStream in;

	public ChecksumInputStream(InputStream in)
	{
		this.in = in;
	}

	public final int read() throws IOException
	{
		return in.read();
	}

	public final int read(byte[] b, int off, int len) throws IOException
	{
		return in.read(b, off, len);
	}

	public final void close() throws IOException
	{
		in.close();
	}
}
