/*
 * Scrollable three-column table of log rows (level, message, time) with an optional clear button
 * in a toolbar. Rows come in through addRow: directly, from lists of LogEntry objects via addLogs,
 * or as error lines through write. addRow and clearRows both lock on the table model, so adding
 * and clearing do not interleave. Each column gets a header renderer and a cell renderer built
 * from this panel, and the first column holds the level codes 0, 1 and 2.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class LogPanel extends BasePanel implements Runnable
{
	public static final ImageIcon nodeIcon = new ImageIcon(LogPanel.class.getResource("/image/nodeLog.gif"));
	protected JScrollPane scrollPane = null;
	protected JToolBar toolBar = null;
	protected IconButton clearButton = null;
	protected JTable table;
	protected boolean active;
	/**
	 * Set to true whenever a row is added; nothing in this class clears it.
	 */
	protected boolean hasNewRows = false;
	private static final Icon infoIcon = new ImageIcon(LogPanel.class.getResource("/image/logInfo.gif"));
	private static final Icon warnIcon = new ImageIcon(LogPanel.class.getResource("/image/logWarn.gif"));
	private static final Icon errorIcon = new ImageIcon(LogPanel.class.getResource("/image/logError.gif"));

	/**
	 * Level codes stored in the type column: 0 for info, 1 for warning, 2 for error.
	 */
	public static final Integer infoLevel = new Integer(0);
	public static final Integer warnLevel = new Integer(1);
	public static final Integer errorLevel = new Integer(2);

	public LogPanel()
	{
		super(nodeIcon, UIRes.resources.getMessage("T_LOGTABLE"));

		DefaultTableModel tablemodel = new LogTableModel(this);
		tablemodel.setColumnIdentifiers(new String[] { UIRes.resources.getMessage("T_TYPE"), UIRes.resources.getMessage("T_LOG"), UIRes.resources.getMessage("T_TIME") });
		table = new LogTable(this, tablemodel);
		table.setCellSelectionEnabled(false);
		table.setEnabled(true);
		table.setRowSelectionAllowed(true);
		// Single selection: one row at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setGridColor(UIManager.getColor("controlHighlight"));
		table.setRowHeight(18);
		table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
		table.setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
		table.setFont(UiFonts.defaultFont);

		// The type and time columns are pinned to 40 and 160 pixels; the log column gets -1, so
		// its width is left free.
		setupColumn(table.getColumn(table.getColumnName(0)), SwingConstants.CENTER, 40);
		setupColumn(table.getColumn(table.getColumnName(1)), SwingConstants.LEFT, -1);
		setupColumn(table.getColumn(table.getColumnName(2)), SwingConstants.CENTER, 160);

		scrollPane = new JScrollPane(table);
		scrollPane.setBorder(new ThemedFieldBorder());
		add(scrollPane);
		setPreferredSize(new Dimension(360, 115));
	}

	public LogPanel(String logFilePath)
	{
		this();
		setLogFile(logFilePath);
	}

	public LogPanel(String logFile, boolean hasClearButton)
	{
		this(logFile);

		// Without the flag no toolbar is created, so toolBar and clearButton stay null.
		if (hasClearButton) {
			clearButton = new IconButton(new ImageIcon(LogPanel.class.getResource("/image/cmdClear.gif")));
			clearButton.setToolTipText(UIRes.resources.getMessage("TOOLTIP_CLEAR_LOG"));
			clearButton.addActionListener(new ClearLogAction(this));

			toolBar = new LogToolBar(JToolBar.HORIZONTAL);
			toolBar.add(clearButton);

			setToolBar(toolBar);
		}
	}

	public final void addLogs(Vector vector) {
		if (vector == null) {
			return;
		} else {
			int size = vector.size();

			for (int j = 0; j < size; j++) {
				Object obj = vector.get(j);
				// The first element that is not a LogEntry ends the whole call; rows already added
				// from earlier elements stay.
				if (!(obj instanceof LogEntry))
				{
					return;
				}

				LogEntry logentry = (LogEntry)obj;
				String s = logentry.type;
				// Only the exact types "[erro]" and "[warn]" map to error and warning; any other
				// type string, for example "[info]", becomes info.
				Integer level = infoLevel;

				if (s.equals("[erro]")) {
					level = errorLevel;
				} else if (s.equals("[warn]")) {
					level = warnLevel;
				}

				addRow(level, logentry.message, logentry.time);
			}

			return;
		}
	}

	public final void addRow(Integer levelNum, String message, String date)
	{
		DefaultTableModel model = (DefaultTableModel) table.getModel();

		synchronized(model)
		{
			// Inserting at getRowCount() appends, so rows keep their arrival order; with 3 rows,
			// the new one goes to index 3.
			model.insertRow(model.getRowCount(),
					(new Object[] { levelNum, message, date }));
			hasNewRows = true;
		}

		return;
	}

	/**
	 * Adds one line of a process' error stream as an error row.
	 */
	public final void write(String line)
	{
		// The time column gets the current timestamp, not a time taken from the line.
		addRow(errorLevel, line, TimeUtil.timestamp());
	}

	public final void clearRows()
	{
		DefaultTableModel model = (DefaultTableModel) table.getModel();

		// Under the model's lock, as in addRow, so a run's row never lands amid the removal.
		synchronized(model)
		{
			int rowCount = model.getRowCount();

			// Removing from the last index down keeps the indices still to visit valid; going
			// upward would skip every other row, because each removal shifts the rest.
			for (int row = rowCount - 1; row >= 0; row--) {
				model.removeRow(row);
			}
		}

	}

	private final void setupColumn(TableColumn tablecolumn, int alignment, int width) {
		if (tablecolumn == null) {
			return;
		} else {
			tablecolumn.setHeaderRenderer(new HeaderRenderer(this));
			tablecolumn.setCellRenderer(new CellRenderer(this, alignment));
			// A zero or negative width keeps the renderers but leaves the column's size free; a
			// positive width sets the minimum and maximum equal, which fixes it.
			if (width <= 0) {
				return;
			} else {
				tablecolumn.setMinWidth(width);
				tablecolumn.setMaxWidth(width);
				return;
			}
		}
	}

	public final void run() {
	}

	public final void resume()
	{
		active = false;
	}

	static final Icon getInfoIcon() {
		return infoIcon;
	}

	static final Icon getWarnIcon() {
		return warnIcon;
	}

	static final Icon getErrorIcon() {
		return errorIcon;
	}

}
