/*
 * A JScrollPane that shows the given component as its view and changes nothing else.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ScrollPaneWrapper extends JScrollPane
{
	ScrollPaneWrapper(Component view)
	{
		super(view);
	}
}
