package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Reports to the server log that a job skipped.
 */
class JobSkipReport extends JobReport
{
	JobSkipReport(String configId, String configName, String jobName, BackupJob backupJob, String text,
		BackupSelection backupSet)
	{
		super(configId, configName, jobName, text);
	}

	final void fireSkipped(BackupSetEvent event)
	{
		event.fireLogServerWarnEvent(getReport("JOB_SKIPPED"));
	}
}
