package unnamed;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A check box and the control it switches: the control is enabled while the box is selected.
 */
public class ItemPanel extends JPanel
{
	private final JComponent control;

	public ItemPanel(JCheckBox checkBox, JComponent control)
	{
		this.control = control;
		control.setEnabled(checkBox.isSelected());
		checkBox.addItemListener(new ItemPanelListener(this));
		add(checkBox);
		add(control);
	}

	final void handleItemStateChanged(ItemEvent e)
	{
		control.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
