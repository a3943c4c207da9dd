package unnamed;

import java.io.IOException;

/**
 * Reads a file to be sent, chunk by chunk, keeping the checksum of the bytes read.
 */
public interface BlockReader
{
	/** <p>the bytes read into buf, -1 at the end of the file.</p> */
	int read(byte[] buf) throws IOException;

	/** <p>percent of the file read so far, 0 to 100.</p> */
	float getProgress();

	/** <p>the number of bytes given out so far.</p> */
	long getCompressedSize();

	/** <p>CRC32 of the bytes given out so far.</p> */
	long getChecksum();

	void close() throws IOException;
}
