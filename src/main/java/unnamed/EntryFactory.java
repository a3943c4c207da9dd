/*
 * Parses one header entry at off and returns it as a HeaderEntry: a kind byte, a big-endian
 * two-byte name length, the UTF-8 name, a big-endian four-byte value length, then the value.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Parses one serialized header field (see HeaderEntry) from a buffer.
 */
public final class EntryFactory
{
	private EntryFactory()
	{
	}

	public static final HeaderEntry createEntry(byte[] buf, int off) throws HeaderException
	{
		byte kind = buf[off];
		if (kind != HeaderEntry.STRING && kind != HeaderEntry.LONG && kind != HeaderEntry.DATA)
			throw new HeaderFormatException("Unknown header entry kind " + kind + " at " + off);
		if (off + 3 > buf.length)
			throw new HeaderFormatException("Header entry truncated at " + off);
		int nameLen = ((buf[off + 1] & 0xff) << 8) | (buf[off + 2] & 0xff);
		int pos = off + 3 + nameLen;
		if (pos + 4 > buf.length)
			throw new HeaderFormatException("Header entry truncated at " + off);
		String name = new String(buf, off + 3, nameLen, StandardCharsets.UTF_8);
		// A length with its top bit set comes out negative, for example first byte 0x80, which the
		// check below rejects.
		int valueLen = ((buf[pos] & 0xff) << 24) | ((buf[pos + 1] & 0xff) << 16)
			| ((buf[pos + 2] & 0xff) << 8) | (buf[pos + 3] & 0xff);
		pos += 4;
		// A LONG value must be exactly 8 bytes.
		if (valueLen < 0 || pos + valueLen > buf.length || (kind == HeaderEntry.LONG && valueLen != 8))
			throw new HeaderFormatException("Header entry '" + name + "' has a bad length");
		byte[] value = new byte[valueLen];
		System.arraycopy(buf, pos, value, 0, valueLen);
		return new HeaderEntry(kind, name, value);
	}
}
