package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One batch of backup file entries, sent to the server as one request. Its content is, for each
 * appended entry, an int length followed by the entry's bytes.
 */
public abstract class BackupBlock extends FileRequest
{
	private final ByteArrayOutputStream content = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(content);
	private boolean sent = false;

	public BackupBlock(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(clientId, context.getConfig().getPassword(), context);
		setParameter("set", sessionId);
		setParameter("job", destination);
	}

	public final void append(byte[] entry)
	{
		try
		{
			out.writeInt(entry.length);
			out.write(entry);
		} catch (IOException e)
		{
			// a ByteArrayOutputStream does not fail
		}
	}

	/** <p>the bytes appended so far.</p> */
	public final long getSize()
	{
		return content.size();
	}

	/** <p>true once sent, or while it holds no entry: nothing left to send.</p> */
	public final boolean isFull()
	{
		return sent || content.size() == 0;
	}

	public final void send() throws IOException
	{
		InputStream in = send("Batch.obc", content.toByteArray());
		try
		{
			while (in.read() != -1)
				;
		} finally
		{
			in.close();
		}
		sent = true;
	}
}
