package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Reports to the server log that a job stopped.
 */
class JobStopReport extends JobReport
{
	JobStopReport(String configId, String configName, String jobName, BackupJob backupJob, String text,
		BackupSelection backupSet)
	{
		super(configId, configName, jobName, text);
	}

	final void fireStopped(BackupSetEvent event)
	{
		event.fireLogServerWarnEvent(getReport("JOB_STOPPED"));
	}
}
