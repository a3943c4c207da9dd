package unnamed;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A panel with a header (icon, title and tool bar); add(c) puts c in the body below it.
 */
public class BasePanel extends JPanel
{
	private final JPanel header = new JPanel(new BorderLayout());
	private final JLabel titleLabel = new JLabel();
	private JToolBar toolBar = null;

	public BasePanel()
	{
		super(new BorderLayout());
		titleLabel.setFont(UiFonts.titleFont);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		header.add(titleLabel, BorderLayout.CENTER);
		add(header, BorderLayout.NORTH);
	}

	public BasePanel(Icon icon, String title)
	{
		this();
		setTitleIcon(icon);
		setTitle(title);
	}

	public void setTitle(String title)
	{
		titleLabel.setText(title);
	}

	public void setTitleIcon(Icon icon)
	{
		titleLabel.setIcon(icon);
	}

	public void setToolBar(JToolBar bar)
	{
		if (toolBar != null)
			header.remove(toolBar);
		toolBar = bar;
		header.add(bar, BorderLayout.EAST);
		revalidate();
	}

	/**
	 * Shows the entries of a log file, one per line "[type] yyyy/MM/dd HH:mm:ss message"; a null
	 * path or a missing file shows none.
	 */
	public void setLogFile(String path)
	{
		if (path == null)
			return;
		Vector entries = new Vector();
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(path));
			try
			{
				String line;
				while ((line = in.readLine()) != null)
				{
					if (line.length() < 26 || line.charAt(0) != '[')
						continue;
					entries.add(new LogEntry(line.substring(0, 6), line.substring(7, 26), line.substring(26).trim()));
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
		}
		addLogs(entries);
	}

	/** <p>a panel that shows log entries adds them as rows.</p> */
	public void addLogs(Vector entries)
	{
	}
}
