package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream of a checksum file read from the server.
 */
public class ChecksumInputStream extends FilterInputStream
{
	public ChecksumInputStream(InputStream in)
	{
		super(in);
	}
}
