/*
 * Holds one block's id, data bytes, timestamp and length, and writes or reads them as a binary
 * record of int id, raw data, long timestamp and int length. Equality compares id and data
 * contents while the hash uses id alone, so equal records hash alike.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

public class BlockRecord implements Serializable
{

	private int id;
	private byte[] data;
	private long timestamp;
	private int length;

	public BlockRecord(int id, byte[] data, long timestamp, int length)
	{
		this.id = id;
		this.data = data;
		this.timestamp = timestamp;
		this.length = length;
	}

	public final int getId()
	{
		return id;
	}

	public final byte[] getData()
	{
		return data;
	}

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final int getLength()
	{
		return length;
	}

	public final int hashCode()
	{
		return id;
	}

	public final boolean equals(Object o)
	{
		return (o instanceof BlockRecord) && (id == ((BlockRecord) o).id) &&
				Arrays.equals(data, ((BlockRecord) o).data);
	}

	/**
	 * Data is written without a length prefix, so read restores it correctly only when it is
	 * exactly 16 bytes.
	 */
	public final void write(DataOutputStream out) throws IOException
	{
		out.writeInt(getId());
		out.write(getData());
		out.writeLong(getTimestamp());
		out.writeInt(getLength());
	}

	/**
	 * Expects exactly 16 data bytes; readFully throws EOFException if the stream ends early.
	 */
	public static final BlockRecord read(DataInputStream in) throws IOException
	{
		int id = in.readInt();
		byte[] data = new byte[16];
		in.readFully(data);
		long timestamp = in.readLong();
		int len = in.readInt();

		return new BlockRecord(id, data, timestamp, len);
	}
}
