/*
 * Item listener that turns on an options dialog's option label, field and button once the watched
 * item becomes selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableOnSelectListener implements ItemListener
{
	private final OptionsDialog optionsDialog;

	EnableOnSelectListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}

	/**
	 * Reads the three controls straight from the dialog's fields, so they must already exist when
	 * the first event arrives.
	 */
	public final void itemStateChanged(ItemEvent itemevent) {
		// Deselecting does not disable the controls again.
		if (itemevent.getStateChange() == ItemEvent.SELECTED)
		{
			optionsDialog.optionLabel.setEnabled(true);
			optionsDialog.optionField.setEnabled(true);
			optionsDialog.optionButton.setEnabled(true);
		}
	}

}
