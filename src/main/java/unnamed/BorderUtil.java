package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class BorderUtil
{
	/** <p>an etched border with the title in the title font.</p> */
	static Border createTitledBorder(String title)
	{
		TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), title);
		border.setTitleFont(UiFonts.titleFont);
		return border;
	}
}
