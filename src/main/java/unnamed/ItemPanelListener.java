/*
 * Item listener that forwards every item event, selections and deselections alike, unchanged to
 * its item panel's handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemPanelListener implements ItemListener
{
	private ItemPanel itemPanel;

	ItemPanelListener(ItemPanel itemPanel) {
		this.itemPanel = itemPanel;
	}

	public final void itemStateChanged(ItemEvent itemevent)
	{
		itemPanel.handleItemStateChanged(itemevent);
	}

}
