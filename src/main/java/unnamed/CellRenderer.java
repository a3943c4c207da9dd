/*
 * Draws a log table cell: an Integer level shows only an icon and no text, and any other value
 * keeps the text set by the default renderer.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell of the log table: a level (LogPanel.infoLevel...) shows its icon, anything else its text.
 */
class CellRenderer extends DefaultTableCellRenderer
{
	CellRenderer(LogPanel owner, int alignment)
	{
		setHorizontalAlignment(alignment);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// One renderer draws every cell, so an icon left from a level cell must be cleared before
		// drawing a text cell.
		setIcon(null);
		if (value instanceof Integer)
		{
			setText("");
			// Any Integer other than the error or warn level shows the info icon.
			if (LogPanel.errorLevel.equals(value))
				setIcon(LogPanel.getErrorIcon());
			else if (LogPanel.warnLevel.equals(value))
				setIcon(LogPanel.getWarnIcon());
			else
				setIcon(LogPanel.getInfoIcon());
		}
		return this;
	}
}
