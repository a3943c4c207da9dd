/*
 * Names an indexed record file: a prefix of AppInfo.fileListPrefix plus "NewFile.obc" is built
 * once when the class loads, and getFileName appends the superclass's suffix; constructor
 * arguments pass straight through.
 */
package unnamed;

public class NewFileRecord extends IndexedRecordFile {
	private final static String filePrefix = new StringBuffer().append(
			AppInfo.fileListPrefix).append("NewFile.").append("obc").toString();

	public NewFileRecord(String backupSet, String sessionId, String cacheLine,
			String export, int newfileIdx, AppContext appContext) {
		super(backupSet, sessionId, cacheLine,
				export, newfileIdx, appContext);
	}

	public final String getFileName() {
		return new StringBuffer().append(filePrefix).append(getFileSuffix()).toString();
	}
}
