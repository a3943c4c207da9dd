import unnamed.AppContext;
import unnamed.BackupBlock;

/**
 * The block of updated files. BackupJob loads it by name.
 */
public class knd extends BackupBlock
{
	public knd(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(serverId, clientId, sessionId, destination, batchSize, context);
	}
}
