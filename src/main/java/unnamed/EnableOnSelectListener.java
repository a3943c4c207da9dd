package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableOnSelectListener implements ItemListener
{
	private final OptionsPanel2 optionsPanel;

	EnableOnSelectListener(OptionsPanel2 optionsPanel)
	{
		this.optionsPanel = optionsPanel;
	}

	public final void itemStateChanged(ItemEvent itemevent) {
		// 1 is ItemEvent.SELECTED. Deselecting does not disable the controls again.
		if (itemevent.getStateChange() == 1)
		{
			optionsPanel.optionLabel.setEnabled(true);
			optionsPanel.optionField.setEnabled(true);
			optionsPanel.optionButton.setEnabled(true);
		}
	}

}
