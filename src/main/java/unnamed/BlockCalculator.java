package unnamed;

/**
 * Splits a file into blocks of the set's block size; -1 (auto) picks a size from the file size:
 * the smallest power of two from 1k to 1M whose square reaches the file size.
 */
public class BlockCalculator
{
	private final int blockSize;

	public BlockCalculator(int blockSize)
	{
		this.blockSize = blockSize;
	}

	/** <p>the block size used for a file of this size.</p> */
	public final int getBlockSize(long fileSize)
	{
		if (blockSize > 0)
			return blockSize;
		int size = 1024;
		while (size < 1048576 && (long) size * size < fileSize)
			size <<= 1;
		return size;
	}

	public final int getBlockCount(long fileSize)
	{
		int size = getBlockSize(fileSize);
		return (int) ((fileSize + size - 1) / size);
	}
}
