/*
 * Closing the window only hides the dialog, without storing the option as the OK button does.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmStartWindowListener extends WindowAdapter
{
	private final ConfirmStartDialog dialog;

	ConfirmStartWindowListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		dialog.hideDialog();
	}
}
