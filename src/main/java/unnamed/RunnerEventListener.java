package unnamed;

/**
 * A stop of the run marks the runner as stopped and ends its waits; warnings go to the
 * session's warning log.
 */
class RunnerEventListener extends BackupEventAdapter
{
	private final BackupSetRunner runner;

	RunnerEventListener(BackupSetRunner runner)
	{
		this.runner = runner;
	}

	public final void doStop(LogMessage msg)
	{
		BackupSetRunner.setStopRequested(runner, true);
		BackupSetRunner.getPauser(runner).cancel();
		BackupSetRunner.getTimer(runner).cancel();
	}

	public final void doLogWarn(LogMessage msg)
	{
		BackupSetRunner.getScanner(runner).warn(msg.toString());
	}
}
