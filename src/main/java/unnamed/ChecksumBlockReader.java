package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads a file as DeltaBlockReader does and, given a checksum stream, writes while reading one
 * BlockRecord per block: index from 0, MD5 of the block, the file's last-modified time, the
 * block's length.
 */
public class ChecksumBlockReader extends DeltaBlockReader
{
	private DataOutputStream checksumOut;
	private MessageDigest md5;
	private int blockSize;
	private long lastModified;
	private int blockId = 0;
	private int inBlock = 0;

	public ChecksumBlockReader(String path, long size) throws IOException
	{
		super(path, size);
	}

	public ChecksumBlockReader(String path, long size, DataOutputStream checksumOut, int blockSize,
		int blockCount) throws IOException, NoSuchAlgorithmException
	{
		super(path, size);
		this.checksumOut = checksumOut;
		this.md5 = MessageDigest.getInstance("MD5");
		this.blockSize = new BlockCalculator(blockSize).getBlockSize(size);
		this.lastModified = new File(path).lastModified();
	}

	public final int read(byte[] buf) throws IOException
	{
		int n = super.read(buf);
		if (checksumOut == null)
			return n;
		if (n == -1)
		{
			if (inBlock > 0)
				writeRecord();
			return n;
		}
		for (int off = 0; off < n;)
		{
			int len = Math.min(n - off, blockSize - inBlock);
			md5.update(buf, off, len);
			inBlock += len;
			off += len;
			if (inBlock == blockSize)
				writeRecord();
		}
		return n;
	}

	private final void writeRecord() throws IOException
	{
		new BlockRecord(blockId++, md5.digest(), lastModified, inBlock).write(checksumOut);
		inBlock = 0;
	}
}
