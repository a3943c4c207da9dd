/*
 * Checks that the interrupt watcher ends a backup run when a stop file appears. A listener on the
 * run's event records what the stop event carried. The watcher thread polls while the test writes
 * the stop file, and the test then checks that the run is cancelled, that both the stop and run
 * files are removed, and that the session id reached the server log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InterruptWatcherTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Writes the stop file of a run while its watcher polls; returns what the stop event carried.
	 */
	private Object stop(String line) throws Exception
	{
		// A one-element array lets the anonymous listener hand its value back to this method.
		final Object[] stopped = new Object[1];
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new BackupEventAdapter()
		{
			public void doStop(LogMessage msg)
			{
				stopped[0] = msg.getObject();
			}
		});
		BackupSetRunner runner = new BackupSetRunner(new AppContext(home.getRoot()), "1", event);
		File stopFile = BackupSetRunner.getConfig(runner).getStopFile();
		File runFile = BackupSetRunner.getConfig(runner).getRunFile();

		InterruptWatcher watcher = new InterruptWatcher(runner);
		watcher.start();
		stopFile.getParentFile().mkdirs();
		// written beside it and renamed, so the watcher never sees it empty
		File written = new File(stopFile.getPath() + ".new");
		FileWriter writer = new FileWriter(written);
		writer.write(line + "\n");
		writer.close();
		// The rename must succeed, or the watcher would never find the file.
		assertTrue(written.renameTo(stopFile));
		// Waits at most ten seconds; the next assertion fails if the watcher is still polling.
		watcher.join(10000);

		assertFalse(watcher.isAlive());
		assertTrue(BackupSetRunner.isCancelled(runner));
		assertFalse(stopFile.exists());
		assertFalse(runFile.exists());
		assertTrue(event.getServerLog().toString().contains(BackupSetRunner.getSessionId(runner)));
		return stopped[0];
	}

	@Test
	public void stopFileStopsRunForUserAndScheduler() throws Exception
	{
		// The two calls share one home folder, which works because the first call must remove the
		// stop file. A stop by the user carries an exception, and a stop by the scheduler carries
		// the plain text.
		assertTrue(stop("USER") instanceof StopByUserException);
		assertEquals("SCHEDULER", stop("SCHEDULER"));
	}
}
