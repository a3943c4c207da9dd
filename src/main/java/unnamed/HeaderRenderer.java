/*
 * Header cells take the look and feel's own header border and background, so they look like other
 * table headers.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A column header of the log table: its name, centred.
 */
class HeaderRenderer extends DefaultTableCellRenderer
{
	HeaderRenderer(LogPanel owner)
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Selection and focus are passed as false so a header never takes a selected or focused
		// cell's look; the border and background set next replace a plain cell's.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setFont(UiFonts.defaultFont);
		return this;
	}
}
