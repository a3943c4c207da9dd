/*
 * Gives the backup set listener callbacks empty bodies, so a subclass overrides only the events it
 * cares about and inherits a no-op for the rest. Each method takes the event's LogMessage and
 * ignores it. The class is abstract, so it is used only through subclasses.
 */
package unnamed;

/**
 * Listener with empty implementations of every backup set callback.
 */
public abstract class BackupEventAdapter implements BackupSetListener {
	public void doLogInfo(LogMessage msg) {
	}
	
	public void doLogWarn(LogMessage msg) {
	}
	
	public void doLogError(LogMessage msg) {
	}
	
	public void doStart( LogMessage msg) {
	}
	
	public void doStop(LogMessage msg) {
	}
	
	public void doSkip(LogMessage msg) {
	}
	
	public void doRetry(LogMessage msg) {
	}
	
	public void doFileComplete( LogMessage msg) {
	}
	
	public void doFileSkipped(LogMessage msg) {
	}
	
	public void doFileError(LogMessage msg) {
	}
	
	public void doDirectory(LogMessage msg) {
	}
	
	public void doSnapshot(LogMessage msg) {
	}
	
	public void doProgress(LogMessage msg) {
	}
	
	public void doCompleted(LogMessage  msg) {
	}
	
	public void doUpdate(LogMessage msg) {
	}
	
	public void doBegin(LogMessage msg) {
	}
	
	public void doEnd(LogMessage msg) {
	}
	
	public void doCancel( LogMessage msg) {
	}
	
	public void doAlert(LogMessage msg) {
	}
	
	public void doWait(LogMessage msg) {
	}
	
	public void doFinish(LogMessage msg) {
	}
        
    public void doRefresh( LogMessage msg )
    {
    }
    
    public void doClose( LogMessage msg )
    {
    }
}
