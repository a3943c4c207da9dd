/*
 * Adds nothing of its own; every argument goes straight to BackupBlock in the same order.
 */
package unnamed;

/**
 * The block of moved-file entries.
 */
public class MovedFileBlock extends BackupBlock
{
	public MovedFileBlock(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(serverId, clientId, sessionId, destination, batchSize, context);
	}
}
