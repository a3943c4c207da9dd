package unnamed;

/** <p>stops a running tree build when the backup is stopped.</p> */
public class CancelListener extends BackupEventAdapter
{
	private LocalBrowseNode node;

	public CancelListener (LocalBrowseNode node)
	{
		this.node = node;
	}

	public void doStop (LogMessage msg)
	{
		LocalBrowseNode.setCancelledOf (node, true);
	}
}
