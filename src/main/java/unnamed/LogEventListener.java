/*
 * Writes each log message received as info, warning, error or close into the log panel with its
 * level and a timestamp, and echoes its text to the console; completion messages are ignored.
 */
package unnamed;

class LogEventListener 
  extends BackupEventAdapter
{

  private final LogPanel logSink;

  LogEventListener(LogPanel logSink_)
  {
    logSink = logSink_;
  }

  public final void doCompleted(LogMessage msg)
  { 
    // ignore
  }

  public final void doLogInfo(LogMessage msg)
  {
    String s = msg.toString();
    logSink.addRow(LogPanel.infoLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doLogWarn(LogMessage msg)
  {
    String s = msg.toString();
    logSink.addRow(LogPanel.warnLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doClose(LogMessage msg)
  {
    // A close message is recorded at error level, the same as doLogError.
    String s = msg.toString();
    logSink.addRow(LogPanel.errorLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doLogError(LogMessage msg)
  {
    String s = msg.toString();
    logSink.addRow(LogPanel.errorLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }
}
