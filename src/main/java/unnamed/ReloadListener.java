/*
 * Routes every action event it receives to SourceTreePanel.onReloadAction, passing the event
 * unchanged; it keeps no state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener
{
	private final SourceTreePanel panel;

	ReloadListener(SourceTreePanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.onReloadAction(e);
	}
}
