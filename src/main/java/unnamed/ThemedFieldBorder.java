/*
 * Field border whose four shades come from the current look and feel's control shadow and
 * highlight colours, read once at construction.
 */
package unnamed;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicBorders;

public class ThemedFieldBorder extends BasicBorders.FieldBorder
{
	public ThemedFieldBorder()
	{
		super(UIManager.getColor("controlShadow"), UIManager.getColor("controlDkShadow"), UIManager.getColor("controlHighlight"), UIManager.getColor("controlLtHighlight"));
	}
}
