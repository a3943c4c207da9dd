/*
 * Round-trips a backup file header through the entry factory. A small parser walks the content one
 * entry at a time and keys each entry by name, in the order it appears. The tests then compare
 * field names, values, rebuilt bytes and the errors raised for damaged input.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HeaderBaseTest
{
	/**
	 * Each entry reports its own length, which is used to step to the next entry; a LinkedHashMap
	 * keeps the entries in the order they were read.
	 */
	private static Map parse(byte[] buf) throws HeaderException
	{
		Map fields = new LinkedHashMap();
		for (int off = 0; off < buf.length;)
		{
			HeaderEntry e = EntryFactory.createEntry(buf, off);
			fields.put(e.getName(), e);
			off += e.getLength();
		}
		return fields;
	}

	@Test
	public void backupFileEntryRoundTripsThroughEntryFactory() throws Exception
	{
		BackupFileEntry entry = new BackupFileEntry("/data/a.txt", "job-1", 1234L, "8193", "400", 2, 5, "F", -1);
		// Offset 6 and length 5 in "hello world" select "world", which the data entry must hold.
		entry.appendData("hello world".getBytes("UTF-8"), 6, 5);
		entry.setChecksum(0xCAFEBABEL);
		byte[] content = entry.getContent();

		Map f = parse(content);
		assertEquals("[FILE_NAME, BACKUP_JOB, LAST_MODIFIED, CHECKSUM, SEQ, OSIZE, CRYPTO, CLIENT_VERSION, DATA, TYPE, DBSIZE]",
			f.keySet().toString());
		assertEquals("/data/a.txt", ((HeaderEntry) f.get("FILE_NAME")).getString());
		assertEquals(0xCAFEBABEL, ((HeaderEntry) f.get("CHECKSUM")).getLong());
		assertEquals(2L, ((HeaderEntry) f.get("SEQ")).getLong());
		assertEquals(HeaderEntry.DATA, ((HeaderEntry) f.get("DATA")).getKind());
		assertArrayEquals("world".getBytes("UTF-8"), ((HeaderEntry) f.get("DATA")).getBytes());

		HeaderBase copy = new HeaderBase();
		for (java.util.Iterator i = f.values().iterator(); i.hasNext();)
			copy.addEntry((HeaderEntry) i.next());
		// Adding the parsed entries back in the same order must give exactly the original bytes.
		assertArrayEquals(content, copy.toBytes());

		// a reset entry carries only the data appended after the reset
		entry.reset();
		entry.appendData("abc".getBytes("UTF-8"), 0, 3);
		assertArrayEquals("abc".getBytes("UTF-8"), ((HeaderEntry) parse(entry.getContent()).get("DATA")).getBytes());
	}

	@Test
	public void unknownKindAndTruncatedEntryAreFormatErrors() throws Exception
	{
		byte[] content = new BackupFileEntry("/a", "job", 1L, "400").getContent();
		byte[] bad = content.clone();
		// Overwrites the first byte of the first entry; the parser has to refuse the resulting
		// header.
		bad[0] = 9;
		// Dropping the last 20 bytes leaves the final entry shorter than the length it declares.
		byte[] cut = new byte[content.length - 20];
		System.arraycopy(content, 0, cut, 0, cut.length);
		for (byte[] buf : new byte[][] {bad, cut})
		{
			try
			{
				parse(buf);
				// fail throws an AssertionError, which the catch below does not take, so a header
				// that parses makes the test fail.
				fail("parsed a malformed header");
			} catch (HeaderFormatException expected)
			{
			}
		}
	}
}
