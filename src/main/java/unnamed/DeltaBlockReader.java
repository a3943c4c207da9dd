/*
 * Streams a file's bytes unchanged while keeping a CRC32 and a byte count. Progress, size sent and
 * checksum are all reported from these two values.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Reads a file as it is: no compression, no encryption.
 */
public class DeltaBlockReader implements BlockReader
{
	private final InputStream in;
	private final long size;
	private final CRC32 crc = new CRC32();
	private long done = 0;

	public DeltaBlockReader(String path, long size) throws IOException
	{
		this.in = new FileInputStream(path);
		this.size = size;
	}

	public int read(byte[] buf) throws IOException
	{
		int n = in.read(buf);
		// The -1 end marker and empty reads leave the CRC and the count unchanged.
		if (n > 0)
		{
			crc.update(buf, 0, n);
			done += n;
		}
		return n;
	}

	public final float getProgress()
	{
		// Uses the size given to the constructor, capped at 100: 512 of 2048 bytes gives 25. A
		// size of 0 or less reports 100.
		return size > 0 ? Math.min(100f, done * 100f / size) : 100f;
	}

	public final long getCompressedSize()
	{
		// Nothing is compressed, so this equals the bytes read so far.
		return done;
	}

	public final long getChecksum()
	{
		return crc.getValue();
	}

	public void close() throws IOException
	{
		in.close();
	}
}
