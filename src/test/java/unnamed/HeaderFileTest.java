/*
 * Writes a fixed-size header file, reads it back and compares the fields and the bytes. Each case
 * runs twice: once with no file store and once with a store that forwards to java.io. The second
 * test checks that a file without the header id, or one shorter than the header size, is refused.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeaderFileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void assertEntries(HeaderFile h)
	{
		assertEquals("/data/a.txt", h.getField("FILE_NAME").getString());
		assertEquals(42L, h.getField("OSIZE").getLong());
	}

	@Test
	public void savedHeaderLoadsBackWithTheSameEntriesLocallyAndThroughAStore() throws Exception
	{
		// The sub folder does not exist yet, so save has to create the parent folder.
		File file = new File(tmp.getRoot(), "sub/file.hdr");
		FileStore store = new FileStore()
		{
			public boolean isDirectory(String path) { return new File(path).isDirectory(); }
			public void createDirectory(String path) { new File(path).mkdirs(); }
			public boolean fileExists(String path) { return new File(path).exists(); }
			public void deleteFile(String path) { new File(path).delete(); }
			public RandomAccessFile openFile(String path, String mode) throws IOException { return new RandomAccessFile(path, mode); }
		};
		// A null store makes the header use local files; the second pass writes the same path
		// again through the store.
		for (FileStore fs : new FileStore[] { null, store })
		{
			HeaderFile out = new HeaderFile(file, 256, fs);
			out.setField("FILE_NAME", "/data/a.txt");
			out.setLongField("OSIZE", 42L);
			out.save();
			// The saved file is padded to exactly the header size given to the constructor.
			assertEquals(256, file.length());

			// The file is always read back without a store, so a save through the store must
			// produce a plain local file.
			HeaderFile in = new HeaderFile(file, 256, null);
			in.load();
			assertEntries(in);
			assertArrayEquals(out.toBytes(), in.toBytes());

			// a bare file name has no parent folder: it is saved in the working directory
			File bare = new File("header-test.hdr");
			try
			{
				out = new HeaderFile(bare, 256, fs);
				out.setField("FILE_NAME", "/data/a.txt");
				out.save();
				assertEquals(256, bare.length());
			} finally
			{
				bare.delete();
			}
		}
	}

	@Test
	public void fileWithoutHeaderIdOrTooShortIsRefused() throws Exception
	{
		File file = tmp.newFile("plain.dat");
		FileOutputStream os = new FileOutputStream(file);
		// 256 zero bytes have the right length but do not contain the header id.
		os.write(new byte[256]);
		os.close();
		try
		{
			new HeaderFile(file, 256, null).load();
			fail("loaded a file without the header id");
		} catch (HeaderFormatException expected)
		{
			assertEquals("Header ID not found", expected.getMessage());
		}
		try
		{
			// The same 256-byte file is too short for a 512-byte header.
			new HeaderFile(file, 512, null).load();
			fail("loaded a short file");
		} catch (HeaderFormatException expected)
		{
		}
	}
}
