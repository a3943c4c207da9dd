package unnamed;

/** <p>stops the SQL Server dump scan when the backup is stopped.</p> */
public class ProgressListener extends BackupEventAdapter
{
	public ProgressListener (MssqlBackupScanner scanner)
	{
	}

	public void doStop (LogMessage msg)
	{
		MssqlBackupScanner.setStopped (true);
	}
}
