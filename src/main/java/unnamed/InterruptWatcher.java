package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Polls about every 2 s for the stop file while the job runs. It touches the run file every 30
 * polls, about 60 s, and requests garbage collection every 15 polls.
 */
class InterruptWatcher extends Thread
{
	private final BackupSetRunner manager;

	InterruptWatcher(BackupSetRunner manager)
	{
		this.manager = manager;
	}

	private final void readInterruptReason()
	{
		try	{
			File file = BackupSetRunner.getConfig(manager).getStopFile();
			BufferedReader bufferedreader = new BufferedReader(new FileReader(file));

			try	{
				String s = bufferedreader.readLine();

				// A first line of "SCHEDULER" reports a scheduler interrupt. Any other line,
				// including an empty file, is reported as a user interrupt.
				if ("SCHEDULER".equals(s)) {
					BackupSetRunner.getEvent(manager).fireInterruptedBySchedulerEvent(s);
				} else {
					BackupSetRunner.getEvent(manager).fireInterruptedByUserEvent(s);
				}
			} finally {
				bufferedreader.close();
			}
		} catch(IOException ioexception1) {
			// An unreadable stop file still counts as a user interrupt, with an empty reason.
			BackupSetRunner.getEvent(manager).fireInterruptedByUserEvent("");
		}

		return;
	}

	public final void run() {
		try {
			FileLock filelock = new FileLock(BackupSetRunner.getConfig(manager).getRunFile());
			FileLock filelock1 = new FileLock(BackupSetRunner.getConfig(manager).getStopFile());
			filelock.touch();

			try {
				int i = 1;

				while(!BackupSetRunner.isFinished(manager)) {
					BackupSetRunner.getTimer(manager).await(2000L);
					if (BackupSetRunner.isCancelled(manager)) {
						break;
					}

					if (filelock1.exists()) {
						readInterruptReason();
						break;
					}

					if (i % 30 == 0) {
						filelock.touch();
					}

					if (i % 15 == 0) {
						System.gc();
					}

					i++;
				}
			} finally {
				// Both locks are closed even if the loop throws.
				filelock.close();
				filelock1.close();
			}
		} catch(IOException ioexception) {
			BackupSetRunner.getEvent(manager).fireLogErrorEvent(ioexception);
		}

		return;
	}

}
