/*
 * Forwards every item state change to the panel's onBlockSizeChanged, passing the event on
 * unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BlockSizeItemListener implements ItemListener
{
	private final DeltaSettingsPanel panel;

	BlockSizeItemListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		panel.onBlockSizeChanged(e);
	}
}
