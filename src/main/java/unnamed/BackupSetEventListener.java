package unnamed;

/**
 * Stops the backup job on a stop event, recording who stopped it, and marks a run skipped
 * because another run of the set is still going.
 */
public class BackupSetEventListener extends BackupEventAdapter
{
	private final BackupJob job;

	public BackupSetEventListener(BackupJob job)
	{
		this.job = job;
	}

	public final void doStop(LogMessage msg)
	{
		BackupJob.setCancelled(job, true);
		job.stopStatus = msg.getObject() instanceof StopByUserException
			? "BS_STOP_BY_USER" : "BS_STOP_BY_SCHEDULER";
		BackupJob.getRecorder(job).cancel();
	}

	public final void doSkip(LogMessage msg)
	{
		job.stopStatus = "BS_STILL_RUNNING";
	}
}
