package unnamed;

/**
 * Marks its cleaner running from the start of a backup until it completes or stops.
 */
class StaleDirectoryListener extends BackupEventAdapter
{
	private final StaleDirectoryCleaner cleaner;

	StaleDirectoryListener(StaleDirectoryCleaner cleaner)
	{
		this.cleaner = cleaner;
	}

	public final void doStart(LogMessage msg)
	{
		StaleDirectoryCleaner.setRunning(cleaner, true);
	}

	public final void doCompleted(LogMessage msg)
	{
		StaleDirectoryCleaner.setRunning(cleaner, false);
	}

	public final void doStop(LogMessage msg)
	{
		StaleDirectoryCleaner.setRunning(cleaner, false);
	}
}
