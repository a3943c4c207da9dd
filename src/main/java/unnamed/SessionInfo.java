package unnamed;

import java.util.Properties;

/**
 * What one backup session shares between the runner, the job and the end message.
 */
public class SessionInfo
{
	private final Properties statistics = new Properties();

	public SessionInfo()
	{
	}

	/** <p>the number of entries of a batch; 0 leaves it to the byte budget.</p> */
	public final int getBatchSize()
	{
		return 0;
	}

	public final Properties getStatistics()
	{
		return statistics;
	}
}
