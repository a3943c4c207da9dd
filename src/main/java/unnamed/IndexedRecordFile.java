package unnamed;

import java.io.IOException;

/**
 * A numbered list file of one backup session: lines are appended to the file getFileName names.
 */
public abstract class IndexedRecordFile
{
	private final String backupSet;
	private final String sessionId;
	private final int index;

	public IndexedRecordFile(String backupSet, String sessionId, String cacheLine,
			String export, int index, AppContext appContext) {
		this.backupSet = backupSet;
		this.sessionId = sessionId;
		this.index = index;
	}

	/**
	 * "." with the backup set, the session and the index of the list, each after a ".".
	 */
	public final String getFileSuffix() {
		return "." + backupSet + "." + sessionId + "." + index;
	}

	public abstract String getFileName();

	public final void append(String line) throws IOException {
		BackupLogFile.appendLine(getFileName(), line);
	}
}
