import unnamed.AppContext;
import unnamed.BackupBlock;

/**
 * The block of new files. BackupJob loads it by name.
 */
public class yvd extends BackupBlock
{
	public yvd(String serverId, String clientId, String sessionId, String destination,
		int batchSize, AppContext context)
	{
		super(serverId, clientId, sessionId, destination, batchSize, context);
	}
}
