/*
 * Passes each focus loss to the delta panel's handler; focus gains reach FocusAdapter's empty
 * method.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MinFileSizeFocusListener extends FocusAdapter
{
	private final DeltaSettingsPanel panel;

	MinFileSizeFocusListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void focusLost(FocusEvent e)
	{
		panel.onMinFileSizeFocusLost(e);
	}
}
