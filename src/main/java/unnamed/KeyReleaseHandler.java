/*
 * Key listener that, on every key release, calls the panel's static release handler with its
 * panel; the key event itself is dropped.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseHandler extends KeyAdapter
{
	private final KeyHandlerPanel keyTarget;

	KeyReleaseHandler(KeyHandlerPanel keyTarget)
	{
		this.keyTarget = keyTarget;
	}

	public final void keyReleased(KeyEvent keyEvent)
	{
		KeyHandlerPanel.handleKeyReleased(keyTarget);
	}
}
