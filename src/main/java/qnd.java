import unnamed.AppContext;
import unnamed.BackupBlock;

/**
 * The block of extra data sent after the moved files. BackupJob loads it by name.
 */
public class qnd extends BackupBlock
{
	public qnd(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(serverId, clientId, sessionId, destination, batchSize, context);
	}
}
