package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;

/**
 * Takes the recorded batches and sends each to the server, until the job has recorded its last
 * batch (the no-more-request event) or the run is stopped.
 */
public class EventDispatcher implements Runnable
{
	private final BackupSetEvent event;
	private final BatchRecorder recorder;
	private final BackupSetListener listener;

	public EventDispatcher(BackupSetEvent event, BatchRecorder recorder)
	{
		this.event = event;
		this.recorder = recorder;
		// Registered here, before the thread starts, so a job that ends at once is still seen.
		this.listener = new RecorderListener(recorder);
		event.addListener(listener);
	}

	public final void run()
	{
		try
		{
			BackupBlock batch;
			while ((batch = recorder.take()) != null)
				batch.send();
		} catch (IOException e)
		{
			event.fireLogErrorEvent(e);
		} catch (InterruptedException e)
		{
		} finally
		{
			// releases the job, which would otherwise wait on a full queue if sending ended early
			recorder.cancel();
			event.removeListener(listener);
		}
	}

	private static final class RecorderListener extends BackupEventAdapter
	{
		private final BatchRecorder recorder;

		RecorderListener(BatchRecorder recorder)
		{
			this.recorder = recorder;
		}

		public final void doFinish(LogMessage msg)
		{
			recorder.finish();
		}
	}
}
