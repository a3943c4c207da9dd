package unnamed;

/**
 * Sort keys of block records: the first four bytes of the block's digest.
 */
public final class SortKeys
{
	private SortKeys()
	{
	}

	public static final int getSortKey(BlockRecord record)
	{
		byte[] d = record.getData();
		return ((d[0] & 0xff) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff);
	}
}
