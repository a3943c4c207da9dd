/*
 * A BackupBlock that passes every constructor argument straight on to BackupBlock and adds no
 * behaviour of its own.
 */
package unnamed;

/**
 * The block of deleted-file entries.
 */
public class DeletedFileBlock extends BackupBlock
{
	public DeletedFileBlock(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(serverId, clientId, sessionId, destination, batchSize, context);
	}
}
