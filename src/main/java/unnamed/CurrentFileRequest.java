/*
 * Builds a request authenticated with the client id and the configured password, carrying the set,
 * path and version as parameters. It sends the request to "Current.obc" and returns the answer as
 * a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the server for the checksum file of a stored file.
 */
public class CurrentFileRequest extends FileRequest
{
	public CurrentFileRequest(String serverId, String clientId, String sessionId, String version,
		String repositoryPath, int count, AppContext context)
	{
		super(clientId, context.getConfig().getPassword(), context);
		setParameter("set", sessionId);
		setParameter("path", repositoryPath);
		setParameter("version", version);
	}

	public final InputStream getStream() throws IOException
	{
		return send("Current.obc", null);
	}
}
