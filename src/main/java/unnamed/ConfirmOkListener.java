/*
 * On OK, stores the dialog's option first and then hides the dialog, so the choice is kept before
 * it closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmOkListener implements ActionListener
{
	private final ConfirmStartDialog dialog;

	ConfirmOkListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.updateOption();
		dialog.hideDialog();
	}
}
