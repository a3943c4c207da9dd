package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A log file of a backup set: lines are appended to the file getLogPath names, one per event.
 */
public abstract class BackupLogFile
{
	private final String backupSetId;

	public BackupLogFile(String userId, String backupSetId, String archiveType, String backupSetName, int logDays, AppContext context)
	{
		this.backupSetId = backupSetId;
	}

	/**
	 * "." and the backup set, so each set keeps its own log.
	 */
	public final String getLogSuffix()
	{
		return "." + backupSetId;
	}

	public abstract String getLogPath();

	public final void append(String line) throws IOException
	{
		appendLine(getLogPath(), line);
	}

	/**
	 * Appends the line and a line break to the file, making its folder first.
	 */
	static final void appendLine(String path, String line) throws IOException
	{
		File file = new File(path).getAbsoluteFile();
		file.getParentFile().mkdirs();

		Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try
		{
			w.write(line);
			w.write(System.getProperty("line.separator"));
		}
		finally
		{
			w.close();
		}
	}
}
