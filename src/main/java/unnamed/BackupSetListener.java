/*
 * Declares the callbacks through which a backup set run reports its events, from start, stop and
 * skip through per-file results, progress and the end of the run. Each callback receives the event
 * as a LogMessage, and an implementation must provide every one of them.
 */
package unnamed;

import java.util.EventListener;

/**
 * Callbacks of the events of a backup set run.
 */
public interface BackupSetListener extends EventListener
{
	void doLogInfo(LogMessage msg);
	void doLogWarn(LogMessage msg);
	void doLogError(LogMessage msg);
	void doStart(LogMessage msg);
	void doStop(LogMessage msg);
	void doSkip(LogMessage msg);
	void doRetry(LogMessage msg);
	void doFileComplete(LogMessage msg);
	void doFileSkipped(LogMessage msg);
	void doFileError(LogMessage msg);
	void doDirectory(LogMessage msg);
	void doSnapshot(LogMessage msg);
	void doProgress(LogMessage msg);
	void doCompleted(LogMessage msg);
	void doUpdate(LogMessage msg);
	void doBegin(LogMessage msg);
	void doEnd(LogMessage msg);
	void doCancel(LogMessage msg);
	void doAlert(LogMessage msg);
	void doWait(LogMessage msg);
	void doFinish(LogMessage msg);
	void doRefresh(LogMessage msg);
	void doClose(LogMessage msg);
}
