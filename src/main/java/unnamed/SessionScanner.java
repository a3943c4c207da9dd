package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The warning log of one backup session: the run's warnings, one line each, kept in the
 * session's LogWarn file. A session without warnings leaves no file.
 */
public class SessionScanner
{
	private final LogWarnFile warnFile;

	public SessionScanner(String backupSetId, String sessionId, AppContext context)
	{
		warnFile = new LogWarnFile(null, null, null, backupSetId, sessionId, context);
	}

	public final void open()
	{
		new File(warnFile.getFileName()).getParentFile().mkdirs();
	}

	public final void warn(String msg)
	{
		try
		{
			warnFile.append(TimeUtil.timestamp() + " " + msg);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** <p>nothing stays open: each warning is appended on its own.</p> */
	public final void close()
	{
	}
}
