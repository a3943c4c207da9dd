package unnamed;

/**
 * The queue of batches between the backup job, which records them, and the dispatcher, which
 * takes and sends them.
 */
public interface BatchRecorder
{
	/** <p>queues a batch; waits while the queue is full; returns at once once cancelled.</p> */
	void record(BackupBlock batch) throws InterruptedException;

	/** <p>the next batch; waits for one; null once finished and drained, or cancelled.</p> */
	BackupBlock take() throws InterruptedException;

	/** <p>no more batches will be recorded.</p> */
	void finish();

	/** <p>drops the queued batches and releases both sides.</p> */
	void cancel();
}
