package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The log of one run: each line "[info] yyyy/MM/dd HH:mm:ss message" (or "[warn]", "[erro]")
 * goes to the console and is appended to the run's log file.
 */
public class JobLogger
{
	private final File logFile;

	public JobLogger(File logFile)
	{
		this.logFile = logFile;
	}

	public final void info(String msg)
	{
		write("[info]", msg);
	}

	public final void warn(String msg)
	{
		write("[warn]", msg);
	}

	public final void error(String msg)
	{
		write("[erro]", msg);
	}

	private final synchronized void write(String type, String msg)
	{
		String line = type + " " + TimeUtil.timestamp() + " " + msg;
		System.out.println(line);

		try
		{
			BackupLogFile.appendLine(logFile.getPath(), line);
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
		}
	}
}
