package unnamed;

/**
 * The one-line report of a job to the server log: which set and job, and the event text.
 */
abstract class JobReport
{
	private final String configId;
	private final String configName;
	private final String jobName;
	private final String text;

	JobReport(String configId, String configName, String jobName, String text)
	{
		this.configId = configId;
		this.configName = configName;
		this.jobName = jobName;
		this.text = text;
	}

	final String getReport(String key)
	{
		return AppContext.getResources().formatMessage(key,
			new Object[] { configName, configId, jobName, text });
	}
}
