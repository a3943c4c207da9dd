package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the delta format: int blockSize, long newLength, then ops until the end: byte 1, int
 * blockIndex (copy that block of the old file), or byte 2, int len, the bytes (literal data).
 */
public class DeltaGenerator
{
	private static final int COPY = 1;
	private static final int LITERAL = 2;

	private DeltaListener listener;
	private DataOutputStream out;
	private int percent;

	public final void setListener(DeltaListener listener)
	{
		this.listener = listener;
	}

	final void start(DataOutputStream out, int blockSize, long newLength) throws IOException
	{
		this.out = out;
		this.percent = -1;
		out.writeInt(blockSize);
		out.writeLong(newLength);
	}

	final void copy(int blockIndex) throws IOException
	{
		out.writeByte(COPY);
		out.writeInt(blockIndex);
	}

	final void literal(byte[] data, int off, int len) throws IOException
	{
		out.writeByte(LITERAL);
		out.writeInt(len);
		out.write(data, off, len);
	}

	/** <p>tells the listener, once per whole percent.</p> */
	final void progress(String path, long done, long total)
	{
		int p = total > 0 ? (int) (done * 100 / total) : 100;
		if (listener != null && p != percent)
			listener.deltaProgress(path, p);
		percent = p;
	}
}
