package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes the delta of a local file against the server's checksum records of its stored copy:
 * each block-aligned block of the local file whose MD5 matches a stored block becomes a copy of
 * that block, any other block literal data (format in DeltaGenerator).
 */
public class DeltaEncoder
{
	private final BlockCalculator calculator;
	private final DeltaGenerator generator;
	private final String path;
	private final long size;
	private final String repositoryPath;
	private final File deltaFile;
	private final InputStream checksums;
	private final SortKeyComparator comparator = new SortKeyComparator();

	public DeltaEncoder(BlockCalculator calculator, DeltaGenerator generator, String path, long size,
		String repositoryPath, File deltaFile, InputStream checksums)
	{
		this.calculator = calculator;
		this.generator = generator;
		this.path = path;
		this.size = size;
		this.repositoryPath = repositoryPath;
		this.deltaFile = deltaFile;
		this.checksums = checksums;
	}

	public final void encode() throws IOException, NoSuchAlgorithmException
	{
		BlockRecord[] records = readRecords();
		// the stored copy's block size is the length of its first record
		int blockSize = records.length > 0 ? records[0].getLength() : calculator.getBlockSize(size);
		Arrays.sort(records, comparator);

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(deltaFile)));
			long length = new File(path).length();
			generator.start(out, blockSize, length);
			byte[] buf = new byte[blockSize];
			long done = 0;
			int n;
			while ((n = readBlock(in, buf)) > 0)
			{
				md5.update(buf, 0, n);
				int id = find(records, new BlockRecord(-1, md5.digest(), 0, n));
				if (id >= 0)
					generator.copy(id);
				else
					generator.literal(buf, 0, n);
				done += n;
				generator.progress(repositoryPath, done, length);
			}
		} finally
		{
			in.close();
			if (out != null)
				out.close();
		}
	}

	private final BlockRecord[] readRecords() throws IOException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(checksums));
		ArrayList list = new ArrayList();
		try
		{
			while (true)
				list.add(BlockRecord.read(in));
		} catch (EOFException end)
		{
			// all records read
		}
		return (BlockRecord[]) list.toArray(new BlockRecord[list.size()]);
	}

	/** <p>the id of a stored block with the probe's digest and length, or -1.</p> */
	private final int find(BlockRecord[] records, BlockRecord probe)
	{
		int i = Arrays.binarySearch(records, probe, comparator);
		if (i < 0)
			return -1;
		int key = SortKeys.getSortKey(probe);
		while (i > 0 && SortKeys.getSortKey(records[i - 1]) == key)
			i--;
		for (; i < records.length && SortKeys.getSortKey(records[i]) == key; i++)
		{
			if (records[i].getLength() == probe.getLength()
				&& Arrays.equals(records[i].getData(), probe.getData()))
				return records[i].getId();
		}
		return -1;
	}

	/** <p>fills buf unless the file ends first; returns the bytes read, 0 at the end.</p> */
	private static final int readBlock(InputStream in, byte[] buf) throws IOException
	{
		int off = 0;
		int n;
		while (off < buf.length && (n = in.read(buf, off, buf.length - off)) != -1)
			off += n;
		return off;
	}
}
