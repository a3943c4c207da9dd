/*
 * Action listener that hides the given confirm-start dialog whenever its source fires an action,
 * ignoring the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
	private final ConfirmStartDialog dialog;

	DialogActionListener(ConfirmStartDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		dialog.hideDialog();
	}
}
