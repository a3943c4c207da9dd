/*
 * A compact icon button with one-pixel margins that never takes keyboard focus.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

class IconButton extends JButton
{
	IconButton(Icon icon)
	{
		super(icon);
		setMargin(new Insets(1, 1, 1, 1));
		setFocusable(false);
	}
}
