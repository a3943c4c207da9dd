package unnamed;

/**
 * Each message gets a timestamped row in the sink and is echoed to the console; completion
 * messages are dropped.
 */
class LogEventListener 
  extends TaskListener
{

  private final LogSink logSink;

  LogEventListener(LogSink logSink_)
  {
    logSink = logSink_;
  }

  public final void doCompleted(LogMessage str)
  { 
    // ignore
  }

  public final void doLogInfo(LogMessage str)
  {
    String s = str.toString();
    logSink.addRow(LogSink.infoLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doLogWarn(LogMessage str)
  {
    String s = str.toString();
    logSink.addRow(LogSink.warnLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doClose(LogMessage str)
  {
    // Close messages are recorded at error level.
    String s = str.toString();
    logSink.addRow(LogSink.errorLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }

  public final void doLogError(LogMessage str)
  {
    String s = str.toString();
    logSink.addRow(LogSink.errorLevel,s,TimeUtil.timestamp());
    AppUtil.logToConsole(s);
  }
}
