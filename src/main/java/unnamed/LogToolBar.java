/*
 * A toolbar of the given orientation that cannot be dragged off.
 */
package unnamed;

import javax.swing.JToolBar;

class LogToolBar extends JToolBar
{
	LogToolBar(int orientation)
	{
		super(orientation);
		setFloatable(false);
	}
}
