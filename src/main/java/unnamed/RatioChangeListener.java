/*
 * Forwards every ChangeEvent it receives straight to DeltaSettingsPanel.onRatioChanged; it keeps
 * no state of its own.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RatioChangeListener implements ChangeListener
{
	private final DeltaSettingsPanel panel;

	RatioChangeListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void stateChanged(ChangeEvent e)
	{
		panel.onRatioChanged(e);
	}
}
