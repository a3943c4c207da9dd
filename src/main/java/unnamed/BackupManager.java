package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the backup client.
 * <pre>
 * java -jar obc.jar [--home DIR]                 the main window for the first backup set
 * java -jar obc.jar [--home DIR] open &lt;setId&gt;    the main window for that backup set
 * java -jar obc.jar [--home DIR] backup &lt;setId&gt;  runs the set, logging to the console
 * java -jar obc.jar [--home DIR] stop &lt;setId&gt;    asks the running backup of the set to stop
 * java -jar obc.jar [--home DIR] trial &lt;user&gt; &lt;password&gt; &lt;alias&gt; &lt;email&gt;   signs up a new trial account
 * </pre>
 * The application home (default ~/.obc) holds settings.properties.
 */
public class BackupManager
{
	public static void main(String[] args) throws Exception
	{
		File home = new File(System.getProperty("user.home"), ".obc");
		int i = 0;
		if (args.length > 1 && "--home".equals(args[0]))
		{
			home = new File(args[1]);
			i = 2;
		}
		final AppContext context = new AppContext(home);
		String command = args.length > i ? args[i] : "open";
		if ("trial".equals(command) && args.length != i + 5)
		{
			System.err.println("Usage: trial <user> <password> <alias> <email>");
			System.exit(2);
		}
		if ("trial".equals(command) && args.length == i + 5)
		{
			NewTrialRegistration trial = new NewTrialRegistration(context, args[i + 1], args[i + 2],
				java.util.TimeZone.getDefault().getID(), args[i + 3], args[i + 4], java.util.Locale.getDefault().getLanguage());
			try
			{
				System.out.println(new String(trial.send(trial.getTrialUrl(), null).readAllBytes(), "UTF-8"));
				return;
			}
			catch (ConnectionException e)
			{
				System.err.println(e.getMessage());
				System.exit(1);
			}
		}
		final String setId = args.length > i + 1 ? args[i + 1]
			: context.getConfig().getBackupSetIds().isEmpty() ? null : (String) context.getConfig().getBackupSetIds().get(0);
		if (setId == null || !context.getConfig().getBackupSetIds().contains(setId))
		{
			System.err.println("No backup set " + (setId == null ? "" : setId + " ") + "in "
				+ new File(context.getHomeDir(), "settings.properties"));
			System.exit(2);
		}
		if ("backup".equals(command))
		{
			System.exit(backup(context, setId, new BackupSetEvent(), false) ? 0 : 1);
		}
		else if ("stop".equals(command))
		{
			requestStop(context.getConfig().getBackupSet(setId));
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					openWindow(context, setId);
				}
			});
		}
	}

	/**
	 * <p>runs the set on this thread, only its local copy when localOnly; true when the run went
	 * through to its end with the success status.</p>
	 */
	static boolean backup(AppContext context, String setId, BackupSetEvent event, boolean localOnly)
	{
		BackupSetRunner runner = new BackupSetRunner(context, setId, event);
		BackupSetRunner.setLocalOnly(runner, localOnly);
		runner.run();
		return BackupSetRunner.isCompleted(runner) && "BS_STOP_SUCCESS".equals(BackupSetRunner.getJob(runner).getStopStatus());
	}

	/** <p>writes the stop file that the running backup of the set watches.</p> */
	static void requestStop(BackupSelection set) throws IOException
	{
		if (!set.getRunFile().exists())
		{
			System.err.println("Backup set " + set.getId() + " is not running");
			return;
		}
		set.getStopFile().getParentFile().mkdirs();
		Writer w = new FileWriter(set.getStopFile());
		try
		{
			w.write("USER\n");
		}
		finally
		{
			w.close();
		}
	}

	static JFrame openWindow(final AppContext context, final String setId)
	{
		final BackupSelection set = context.getConfig().getBackupSet(setId);
		final JFrame frame = new JFrame(Config.productName + " - " + set.getName());
		BrandResources.setMainFrame(frame);

		final LogPanel logPanel = new LogPanel(null, true);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("In-file Delta", new DeltaSettingsPanel(set));
		if ("Microsoft SQL Server".equals(set.getType()))
			tabs.addTab("Microsoft SQL Server", new SqlServerPanel(set));

		final JButton backupButton = new JButton("Backup");
		backupButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				ConfirmStartDialog dialog = new ConfirmStartDialog(frame, set);
				dialog.setVisible(true);
				if (dialog.getOption() == 0)
					return;
				final boolean localOnly = dialog.getOption() == 2;
				final BackupSetEvent event = new BackupSetEvent();
				event.addListener(new LogEventListener(logPanel));
				backupButton.setEnabled(false);
				new Thread("[Thread][Backup][" + setId + "]")
				{
					public void run()
					{
						backup(context, setId, event, localOnly);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								backupButton.setEnabled(true);
							}
						});
					}
				}.start();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new OptionsButtonPanel(context, set));
		buttons.add(backupButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(logPanel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);

		frame.getContentPane().add(new JScrollPane(new SourceTreePanel(set)), BorderLayout.WEST);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.getContentPane().add(south, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				try
				{
					context.getConfig().save();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		// a long source tree scrolls, and the window keeps to the screen
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		frame.setSize(Math.min(frame.getWidth(), screen.width), Math.min(frame.getHeight(), screen.height));
		frame.setVisible(true);
		return frame;
	}
}
