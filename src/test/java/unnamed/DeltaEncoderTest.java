/*
 * Checks that a delta built against the checksums of a stored copy sends unchanged blocks as
 * copies and the changed block as a literal. The test reads the original file through the checksum
 * reader to capture one sum per block. It then flips a single bit and encodes the changed file
 * against those sums. Finally it replays the delta on the original bytes and compares the result
 * with the changed file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeltaEncoderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void changedBlockIsLiteralAndTheRestAreCopies() throws Exception
	{
		// 5 full blocks of 2048 plus 300 bytes makes 6 blocks, the last one short, so 6 sums of 32
		// bytes are expected.
		byte[] old = new byte[5 * 2048 + 300];
		new Random(7).nextBytes(old);
		File file = tmp.newFile("big.bin");
		Files.write(file.toPath(), old);

		// checksum file of the stored copy, as the temp path writes it while sending
		ByteArrayOutputStream sums = new ByteArrayOutputStream();
		ChecksumBlockReader reader = new ChecksumBlockReader(file.getPath(), old.length,
			new DataOutputStream(sums), 2048, new BlockCalculator(2048).getBlockCount(old.length));
		byte[] buf = new byte[8192];
		// The reader must be read to the end so that a sum is written for every block, and it is
		// closed before the size is checked.
		while (reader.read(buf) != -1)
			;
		reader.close();
		assertEquals(6 * 32, sums.size());

		byte[] changed = old.clone();
		// Offset 2 * 2048 + 10 = 4106 lies inside block 2, so that is the only block whose sum no
		// longer matches.
		changed[2 * 2048 + 10] ^= 1;
		Files.write(file.toPath(), changed);
		File delta = tmp.newFile("big.delta");
		new DeltaEncoder(new BlockCalculator(-1), new DeltaGenerator(), file.getPath(), changed.length,
			"/big.bin", delta, new ByteArrayInputStream(sums.toByteArray())).encode();

		// apply the delta to the old copy, as the server does
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(delta.toPath())));
		int blockSize = in.readInt();
		// the stored copy's block size, not the auto size of the local file
		assertEquals(2048, blockSize);
		assertEquals(changed.length, in.readLong());
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		StringBuilder ops = new StringBuilder();
		while (in.available() > 0)
		{
			// An op byte of 1 is a copy holding a block id. Any other op byte is a literal holding
			// a length and then that many bytes.
			if (in.readByte() == 1)
			{
				int id = in.readInt();
				ops.append("c").append(id).append(' ');
				// The copy is cut at the end of the old data, so id 5 writes only the 300
				// remaining bytes.
				result.write(old, id * blockSize, Math.min(blockSize, old.length - id * blockSize));
			}
			else
			{
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				ops.append("L").append(data.length).append(' ');
				result.write(data);
			}
		}
		assertEquals("c0 c1 L2048 c3 c4 c5 ", ops.toString());
		assertArrayEquals(changed, result.toByteArray());
		// Twelve header bytes, five copies of 5 bytes each and a 2053-byte literal come to 2090,
		// below this bound.
		assertTrue(delta.length() < 2048 + 100);
	}
}
