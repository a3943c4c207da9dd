/*
 * Hands batches from a producer to a consumer through a FIFO list guarded by this object's
 * monitor. record waits while the list is full, and take waits while it is empty; every change
 * calls notifyAll so the other side rechecks its condition. finish lets take drain what is queued
 * and then return null. cancel empties the list at once and releases both sides.
 */
package unnamed;

import java.util.LinkedList;

/**
 * A bounded, blocking queue of batches.
 */
public class DefaultBatchRecorder implements BatchRecorder
{
	private final LinkedList queue = new LinkedList();
	/**
	 * A capacity of zero or less makes record wait until cancel, since size >= capacity always
	 * holds.
	 */
	private final int capacity;
	private boolean finished = false;
	private boolean cancelled = false;

	public DefaultBatchRecorder(int capacity)
	{
		this.capacity = capacity;
	}

	public final synchronized void record(BackupBlock batch) throws InterruptedException
	{
		while (!cancelled && queue.size() >= capacity)
			wait();
		// After cancel, the batch is dropped silently.
		if (cancelled)
			return;
		queue.addLast(batch);
		notifyAll();
	}

	public final synchronized BackupBlock take() throws InterruptedException
	{
		while (queue.isEmpty() && !finished && !cancelled)
			wait();
		// The list can only be empty here once finished or cancelled, so null tells the consumer
		// to stop.
		if (queue.isEmpty())
			return null;
		// Wakes a producer that may be waiting for room.
		notifyAll();
		return (BackupBlock) queue.removeFirst();
	}

	public final synchronized void finish()
	{
		finished = true;
		notifyAll();
	}

	public final synchronized void cancel()
	{
		cancelled = true;
		queue.clear();
		notifyAll();
	}
}
