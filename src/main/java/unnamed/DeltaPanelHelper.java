package unnamed;

import java.awt.Component;
import java.awt.Container;

class DeltaPanelHelper
{
	/**
	 * Gives every component of the panel, the panel included, the default font.
	 */
	static void configure(Container panel)
	{
		panel.setFont(UiFonts.defaultFont);
		Component[] c = panel.getComponents();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof Container)
				configure((Container) c[i]);
			else
				c[i].setFont(UiFonts.defaultFont);
		}
	}

	static void applyStyle(Container panel)
	{
		configure(panel);
	}
}
