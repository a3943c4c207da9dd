/*
 * A plain JTable over the given model, made for a log panel.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class LogTable extends JTable
{
	LogTable(LogPanel owner, TableModel model)
	{
		super(model);
	}
}
