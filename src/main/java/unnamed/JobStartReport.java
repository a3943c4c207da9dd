package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Reports to the server log that a job started.
 */
class JobStartReport extends JobReport
{
	JobStartReport(String configId, String configName, String jobName, BackupJob backupJob, String text,
		BackupSelection backupSet)
	{
		super(configId, configName, jobName, text);
	}

	final void fireStarted(BackupSetEvent event)
	{
		event.fireLogServerInfoEvent(getReport("JOB_STARTED"));
	}
}
