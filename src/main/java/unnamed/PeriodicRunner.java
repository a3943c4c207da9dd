package unnamed;

/**
 * Calls doWork repeatedly with a pause between runs until stop() is called, then once more before
 * afterStop.
 */
public abstract class PeriodicRunner implements Runnable
{
	private Object startLock = new Object(), stopLock = new Object();
	private Object runLock = new Object();

	private boolean started = false, stopped = false;
	private boolean stopRequested = false;

	private PauseGate timer = new PauseGate(); // timer lock waiter used to
												// provide set interval between
												// 2 consecutive run.
	private long intervalMillis;
	private Thread runThread;

	public PeriodicRunner(long intervalMillis)
	{
		this.intervalMillis = intervalMillis;
		reset();
	}

	public final void run() {
		// Run lock is held for as long as this task runs. It is used by stop()
		// to wait until the running thread has terminated.
		synchronized (runLock) {
			// Clears the flags left by an earlier run so this one can be stopped again.
			reset();

			beforeRun();
			afterInit();

			// Cached the current running thread so that we can interrupt it
			// when the stop method is called.
			runThread = Thread.currentThread();

			synchronized (startLock) {
				started = true;
				startLock.notifyAll();
			}

			//sync with next minute or sec
			while (true) {
				if (intervalMillis == 60000L) {
					// Waits until the next whole minute. At xx:42.300, 60000 - 42300 = 17700, then
					// 17700 + 300 = 18000. If already on a whole second, a full extra second is
					// added.
					long waitMillis = 60000L - (System.currentTimeMillis() % 60000L);
					waitMillis += (1000L - (waitMillis % 1000L));
					timer.await(waitMillis);
				} else {
					timer.await(intervalMillis);
				}

				if (stopRequested) {
					break;
				}

				doWork();
			} //end of while loop

			// run the work one last time before stopping.
			doWork();
			afterStop();
		}
	}

	/**
	 * Stops the task and waits for the running thread to finish.
	 */
	public final void stop() {
		// Stop lock is used to ensure two consecutive calls to stop() can only
		// be processed one at a time.
		synchronized (stopLock) {
			if (stopped) {
				return;
			}

			synchronized (startLock) {
				// wait for the thread to be started.
				if (!started) {
					try {
						// Waits at most 15 s for run() to signal that it has started; after that,
						// stopping goes ahead anyway.
						startLock.wait(15000L);
					} catch (InterruptedException e) {
					}
				}

				started = false;
			}

			stopRequested = true;
			timer.cancel();

			//interrupt the running thread
			if (runThread != null) {
				runThread.interrupt();
			}

			//wait for the thread to stop
			synchronized (runLock) {
			}

			// Reached only after run() has released runLock, that is, after its final doWork and
			// afterStop.
			stopped = true;
		}
	}

	private final void reset() {
		started = false;
		stopped = false;

		stopRequested = false;
		timer.reset();
	}

	protected final void beforeRun() {
	}

	protected final void afterInit()
	{
	}

	protected void afterStop() {
	}

	protected abstract void doWork();
}
