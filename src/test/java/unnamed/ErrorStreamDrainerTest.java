/*
 * Starts a shell that writes one line to standard output and two to standard error, and checks
 * that only the two error lines become error rows in the log table.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.swing.table.TableModel;

import org.junit.Test;

public class ErrorStreamDrainerTest
{
	@Test
	public void errorLinesOfAChildProcessReachTheLog() throws Exception
	{
		Process p = new ProcessBuilder("sh", "-c", "echo out; echo first >&2; echo second >&2").start();
		LogPanel log = new LogPanel();
		ErrorStreamDrainer drainer = new ErrorStreamDrainer(p, log);
		drainer.start();
		// The join is capped at ten seconds so that a drainer that never ends cannot stall the
		// test.
		drainer.join(10000);
		p.waitFor();

		TableModel rows = log.table.getModel();
		// The line written to standard output adds no row; column 0 holds the level and column 1
		// holds the text.
		assertEquals(2, rows.getRowCount());
		assertEquals("first", rows.getValueAt(0, 1));
		assertEquals("second", rows.getValueAt(1, 1));
		assertEquals(LogPanel.errorLevel, rows.getValueAt(0, 0));
	}
}
