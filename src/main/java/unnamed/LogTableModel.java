package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a LogPanel; no cell can be edited.
 */
class LogTableModel extends DefaultTableModel
{
	LogTableModel(LogPanel owner)
	{
	}

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
