/*
 * Empties all rows of the log panel each time its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearLogAction implements ActionListener
{
	private final LogPanel panel;

	ClearLogAction(LogPanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.clearRows();
	}
}
