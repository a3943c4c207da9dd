/*
 * Background thread that polls, about every two seconds, until a backup run is finished or
 * cancelled or a stop file appears, and turns a stop file into an interrupt event. While polling
 * it keeps the run file's timestamp fresh, and both file locks are closed however the loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher extends Thread
{
	private final BackupSetRunner manager;

	InterruptWatcher(BackupSetRunner manager)
	{
		this.manager = manager;
	}

	/**
	 * The stop file's first line is the reason: exactly "SCHEDULER" gives a scheduler interrupt,
	 * while any other line, or null for an empty file, gives a user interrupt.
	 */
	private final void readInterruptReason()
	{
		try	{
			File file = BackupSetRunner.getConfig(manager).getStopFile();
			BufferedReader bufferedreader = new BufferedReader(new FileReader(file));

			try	{
				String reason = bufferedreader.readLine();

				if ("SCHEDULER".equals(reason)) {
					BackupSetRunner.getEvent(manager).fireInterruptedBySchedulerEvent(reason);
				} else {
					BackupSetRunner.getEvent(manager).fireInterruptedByUserEvent(reason);
				}
			} finally {
				bufferedreader.close();
			}
		} catch(IOException ioexception) {
			// If the stop file cannot be opened or read, the stop is still reported as a user
			// interrupt, with an empty reason.
			BackupSetRunner.getEvent(manager).fireInterruptedByUserEvent("");
		}

		return;
	}

	public final void run() {
		try {
			FileLock runLock = new FileLock(BackupSetRunner.getConfig(manager).getRunFile());
			FileLock stopLock = new FileLock(BackupSetRunner.getConfig(manager).getStopFile());
			runLock.touch();

			try {
				int i = 1;

				while(!BackupSetRunner.isFinished(manager)) {
					BackupSetRunner.getTimer(manager).await(2000L);
					if (BackupSetRunner.isCancelled(manager)) {
						break;
					}

					if (stopLock.exists()) {
						readInterruptReason();
						break;
					}

					// With 2000 ms waits, pass 30 comes at about 60 s, so the run file is touched
					// roughly once a minute, and pass 15 at about 30 s triggers a garbage
					// collection.
					if (i % 30 == 0) {
						runLock.touch();
					}

					if (i % 15 == 0) {
						System.gc();
					}

					i++;
				}
			} finally {
				runLock.close();
				stopLock.close();
			}
		} catch(IOException ioexception) {
			BackupSetRunner.getEvent(manager).fireLogErrorEvent(ioexception);
		}

		return;
	}

}
