package unnamed;

/**
 * Shows the delta generation progress of the job's current file as its status.
 */
public class FileProgressListener implements DeltaListener
{
	private final BackupJob job;

	public FileProgressListener(BackupJob job)
	{
		this.job = job;
	}

	public final void deltaProgress(String path, float percent)
	{
		String msg = BackupJob.getRes().formatWithTwoArgs("BS_DELTA_GENERATE_PROCESS", new Float(percent), path);
		BackupJob.getBackupSetEvent(job).fireShowLocalCurrentStatus(msg);
	}
}
