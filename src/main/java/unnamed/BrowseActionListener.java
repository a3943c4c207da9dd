/*
 * Forwards every action event to the panel's onBrowseClicked, passing the event on unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener
{
	private final DeltaSettingsPanel panel;

	BrowseActionListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.onBrowseClicked(e);
	}
}
