package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener2 implements ItemListener
{
	private ItemPanel itemPanel;

	ItemChangeListener2(ItemPanel itemPanel) {
		this.itemPanel = itemPanel;
	}

	public final void itemStateChanged(ItemEvent itemevent)
	{
		// Every item event is passed on to the panel unfiltered.
		itemPanel.handleItemStateChanged(itemevent);
	}

}
