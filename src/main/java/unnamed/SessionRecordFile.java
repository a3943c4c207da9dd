package unnamed;

import java.io.IOException;

/**
 * A record file of one backup session: lines are appended to the file getFileName names.
 */
public abstract class SessionRecordFile {
	private final String sessionId;

	public SessionRecordFile(String logDir, String snapshotDir, String tempDir, String baseDir,
			String sessionId, AppContext appContext) {
		this.sessionId = sessionId;
	}

	/**
	 * "." and the session, so each run keeps its own file.
	 */
	public final String getFileSuffix() {
		return "." + sessionId;
	}

	public abstract String getFileName();

	public final void append(String line) throws IOException {
		BackupLogFile.appendLine(getFileName(), line);
	}
}
