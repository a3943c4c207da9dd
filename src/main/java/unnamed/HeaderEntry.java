package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * One serialized header field: byte kind (1 String UTF-8, 2 long, 3 raw bytes), short name
 * length, the name in UTF-8, int value length, the value (a long is 8 bytes big-endian).
 */
public class HeaderEntry
{
	public static final byte STRING = 1;
	public static final byte LONG = 2;
	public static final byte DATA = 3;

	private final byte kind;
	private final String name;
	private final byte[] value;

	HeaderEntry(byte kind, String name, byte[] value)
	{
		this.kind = kind;
		this.name = name;
		this.value = value;
	}

	public final byte getKind()
	{
		return kind;
	}

	public final String getName()
	{
		return name;
	}

	public final String getString()
	{
		return new String(value, StandardCharsets.UTF_8);
	}

	public final long getLong()
	{
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = (v << 8) | (value[i] & 0xff);
		return v;
	}

	public final byte[] getBytes()
	{
		return value;
	}

	/** <p>the serialized length of this field.</p> */
	public final int getLength()
	{
		return 1 + 2 + name.getBytes(StandardCharsets.UTF_8).length + 4 + value.length;
	}

	/** <p>writes this field into buf at off; returns the offset after it.</p> */
	final int write(byte[] buf, int off)
	{
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		buf[off++] = kind;
		buf[off++] = (byte) (n.length >> 8);
		buf[off++] = (byte) n.length;
		System.arraycopy(n, 0, buf, off, n.length);
		off += n.length;
		for (int shift = 24; shift >= 0; shift -= 8)
			buf[off++] = (byte) (value.length >> shift);
		System.arraycopy(value, 0, buf, off, value.length);
		return off + value.length;
	}

	static final byte[] toBytes(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static final byte[] toBytes(long v)
	{
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--, v >>>= 8)
			b[i] = (byte) v;
		return b;
	}
}
