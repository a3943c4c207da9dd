/*
 * Passes every item event, selected or deselected alike, unchanged to the delta panel's max delta
 * handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MaxDeltaItemListener implements ItemListener
{
	private final DeltaSettingsPanel panel;

	MaxDeltaItemListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		panel.onMaxDeltaChanged(e);
	}
}
