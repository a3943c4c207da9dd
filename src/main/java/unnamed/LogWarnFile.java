/*
 * Names a session record file: getFileName appends the superclass's suffix to a prefix built once
 * from AppInfo.logPrefix and "LogWarn.obc".
 */
package unnamed;

public class LogWarnFile extends SessionRecordFile {
	private final static String filePrefix = AppInfo.logPrefix + "LogWarn." + "obc";

	public LogWarnFile(String logDir, String snapshotDir, String tempDir, String baseDir,
			String sessionId, AppContext appContext) {
		super(logDir, snapshotDir, tempDir, baseDir, sessionId, appContext);
	}

	public final String getFileName() {
		return filePrefix + getFileSuffix();
	}
}
