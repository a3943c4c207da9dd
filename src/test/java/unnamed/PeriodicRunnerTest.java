/*
 * Checks the timing of a periodic runner through a counting subclass. Work must first run one
 * interval after start and then repeat. Stopping must run the work once more, then the after-stop
 * hook, and then nothing further.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PeriodicRunnerTest
{
	private static class Counter extends PeriodicRunner
	{
		/**
		 * The fields are volatile because the runner thread writes them and the test thread reads
		 * them.
		 */
		volatile int runs;
		volatile long first, start = System.currentTimeMillis();
		/**
		 * It starts at -1 so that a hook that never runs cannot match the run count.
		 */
		volatile int runsAtStop = -1;
		volatile boolean afterStopped;

		Counter() { super(50L); }

		protected void doWork()
		{
			if (runs++ == 0)
				first = System.currentTimeMillis();
		}

		protected void afterStop()
		{
			runsAtStop = runs;
			afterStopped = true;
		}
	}

	@Test
	public void workRunsAtTheIntervalAndOnceMoreOnStop() throws Exception
	{
		Counter c = new Counter();
		new Thread(c).start();
		// Waits up to 200 × 10 ms = 2 s for three runs.
		for (int i = 0; i < 200 && c.runs < 3; i++)
			Thread.sleep(10);
		assertTrue(c.runs >= 3);
		// The first run comes no earlier than one 50 ms interval, less 5 ms of slack.
		assertTrue(c.first - c.start >= 45);

		int before = c.runs;
		c.stop();
		int afterStop = c.runs;
		assertTrue(afterStop > before);
		assertTrue(c.afterStopped);
		// The hook saw the count after the final run, so it ran after the last work.
		assertEquals(afterStop, c.runsAtStop);
		// 200 ms spans four intervals, and the count must not change during them.
		Thread.sleep(200);
		assertEquals(afterStop, c.runs);
	}
}
