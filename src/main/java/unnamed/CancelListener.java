package unnamed;

/** <p>stops a running tree build when the backup is stopped or cancelled.</p> */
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

	public void doCancel (LogMessage msg)
	{
		LocalBrowseNode.setCancelledOf (node, true);
	}
}
