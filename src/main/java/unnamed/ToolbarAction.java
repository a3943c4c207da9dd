/*
 * Named Swing action that, when fired, hands the host's performAction the current value of the
 * host's target, read anew at each firing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolbarAction extends AbstractAction
{
	private final ActionHost actionHost;

	ToolbarAction(ActionHost actionHost, String name)
	{
		super(name);
		this.actionHost = actionHost;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		actionHost.performAction(actionHost.target.getValue());
	}
}
