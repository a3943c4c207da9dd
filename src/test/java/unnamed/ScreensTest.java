/*
 * Builds each screen from a settings file that defines one set, s1, which selects a folder holding
 * a.txt, and drives the screen through its main control. Modal dialogs block the thread that shows
 * them, so whenShown starts a Swing timer beforehand that acts on the dialog once it appears.
 * Other tests check log rows, tree reloads, delta settings written to the set, and a full local
 * backup run against a test server started as a child process.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each screen built on a settings file, driven through its main control (needs a display).
 */
public class ScreensTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File home;
	private File docs;

	@Before
	public void setUp() throws Exception
	{
		docs = tmp.newFolder("docs");
		new File(docs, "a.txt").createNewFile();
		home = tmp.newFolder("home");
		Properties p = new Properties();
		p.setProperty("backupsets", "s1");
		p.setProperty("set.s1.name", "Documents");
		p.setProperty("set.s1.select", docs.getPath());
		// Each AppContext built on home reads this file, so a new context sees what a screen
		// saved.
		OutputStream out = new FileOutputStream(new File(home, "settings.properties"));
		p.store(out, null);
		out.close();
	}

	private static BackupSelection set(AppContext context)
	{
		return context.getConfig().getBackupSet("s1");
	}

	/** <p>runs action on the event thread once a window of the given type shows.</p> */
	private static void whenShown(final Class type, final Runnable action)
	{
		// The timer fires on the event thread every 100 ms, and it keeps firing while a modal
		// dialog waits, because the dialog keeps pumping events.
		final Timer t = new Timer(100, null);
		t.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
				{
					// The timer stops before the action runs, so the action runs at most once.
					t.stop();
					action.run();
					return;
				}
		});
		t.start();
	}

	@Test
	public void logPanelShowsFileAndLiveRowsAndClears() throws Exception
	{
		File log = tmp.newFile("run.log");
		FileWriter w = new FileWriter(log);
		w.write("[warn] 2026/01/02 03:04:05 File locked: a.txt\n");
		w.close();
		// The panel loads the rows already in the file, then adds a row for each live event.
		LogPanel panel = new LogPanel(log.getPath(), true);
		new LogEventListener(panel).doLogError(new LogMessage(null, "boom"));

		assertEquals(2, panel.table.getRowCount());
		assertEquals(LogPanel.warnLevel, panel.table.getValueAt(0, 0));
		assertEquals("File locked: a.txt", panel.table.getValueAt(0, 1));
		// The log line is split into level, message and time, and the bracketed level is removed
		// from the text.
		assertEquals("2026/01/02 03:04:05", panel.table.getValueAt(0, 2));
		assertEquals(LogPanel.errorLevel, panel.table.getValueAt(1, 0));
		assertEquals("boom", panel.table.getValueAt(1, 1));
		panel.clearButton.doClick();
		assertEquals(0, panel.table.getRowCount());
	}

	@Test(timeout = 60000)
	public void clearingTheLogWhileARunAddsRowsBreaksNoRow() throws Exception
	{
		final LogPanel panel = new LogPanel(null, true);
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		// Any throwable from the writing thread is kept and asserted null at the end, with its
		// text as the failure message.
		final Throwable[] thrown = new Throwable[1];
		final boolean[] stop = new boolean[1];
		Thread run = new Thread(() -> {
			try
			{
				while (!stop[0])
					new LogEventListener(panel).doLogError(new LogMessage(null, "File locked"));
			}
			catch (Throwable e)
			{
				thrown[0] = e;
			}
		});
		run.start();
		for (int i = 0; i < 30 && run.isAlive(); i++)
		{
			// Clear runs on the event thread, as a user's click would, while the other thread
			// keeps adding rows.
			SwingUtilities.invokeAndWait(() -> panel.clearButton.doClick());
			Thread.sleep(20);
		}
		stop[0] = true;
		run.join();
		frame.dispose();
		assertNull(String.valueOf(thrown[0]), thrown[0]);
	}

	private static List rows(JTree tree)
	{
		List names = new ArrayList();
		for (int i = 0; i < tree.getRowCount(); i++)
			names.add(tree.getPathForRow(i).getLastPathComponent().toString());
		return names;
	}

	@Test
	public void sourceTreeReloadShowsNewFile() throws Exception
	{
		SourceTreePanel panel = new SourceTreePanel(set(new AppContext(home)));
		JTree tree = panel.sourceTree;
		// Rows are only the visible nodes, so a.txt must be visible without expanding anything.
		int row = rows(tree).indexOf("a.txt");
		JLabel cell = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
				tree.getPathForRow(row).getLastPathComponent(), false, false, true, row, false);
		assertSame(tt.getIconForFileName("a.txt"), cell.getIcon());
		assertFalse(rows(panel.sourceTree).contains("b.txt"));
		// The file is created after the tree was built, so it appears only after the reload.
		new File(docs, "b.txt").createNewFile();
		panel.reloadButton.doClick();
		assertTrue(rows(panel.sourceTree).contains("b.txt"));
	}

	@Test
	public void deltaSettingsEditTheSet() throws Exception
	{
		BackupSelection set = set(new AppContext(home));
		DeltaSettingsPanel panel = new DeltaSettingsPanel(set);
		// Each combo and the slider write to the set as soon as they change.
		panel.blockSizeCombo.setSelectedItem("4k");
		panel.maxDeltaCombo.setSelectedItem("7");
		panel.ratioSlider.setValue(20);
		panel.minFileSizeField.setText("5");
		// The size field commits on focus loss; the listeners are called directly because no focus
		// change happens here.
		for (FocusListener l : panel.minFileSizeField.getFocusListeners())
			l.focusLost(new FocusEvent(panel.minFileSizeField, FocusEvent.FOCUS_LOST));
		assertEquals(4096, set.getBlockSize());
		assertEquals(7, set.getMaxDeltaCount());
		assertEquals(20, set.getMaxDeltaRatio());
		// The field is read in megabytes, so 5 becomes 5 × 1024 × 1024 bytes.
		assertEquals(5L * 1024 * 1024, set.getMinDeltaSize());

		panel.maxDeltaCombo.setSelectedItem(DeltaSettingsPanel.UNLIMITED_DELTA);
		// The unlimited choice is stored as -1.
		assertEquals(-1, set.getMaxDeltaCount());
		panel.enableCheckBox.doClick();
		assertFalse(set.isDeltaEnabled());
		// Turning delta off also disables the controls that depend on it.
		assertFalse(panel.ratioSlider.isEnabled());
	}

	private static int answer(final ConfirmStartDialog dialog, final JButton button)
	{
		// The click has to be scheduled before setVisible, because setVisible blocks until the
		// dialog closes.
		whenShown(ConfirmStartDialog.class, () -> button.doClick());
		dialog.setVisible(true);
		return dialog.getOption();
	}

	@Test(timeout = 30000)
	public void confirmStartCancelGivesZero() throws Exception
	{
		JFrame frame = new JFrame();
		ConfirmStartDialog dialog = new ConfirmStartDialog(frame, set(new AppContext(home)));
		assertEquals(0, answer(dialog, dialog.cancelButton));
		dialog.localRadio.setSelected(true);
		// Cancel gives 0, and OK with the local option selected gives 2.
		assertEquals(2, answer(dialog, dialog.okButton));
		frame.dispose();
	}

	/**
	 * Searches depth first and returns the first button with this text, or null if there is none.
	 */
	private static JButton button(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			JButton found = child instanceof Container ? button((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test(timeout = 60000)
	public void localBackupChosenInTheWindowMakesTheLocalCopyAndSendsNoFile() throws Exception
	{
		File root = tmp.newFolder("server");
		int port = StandIns.freePort();
		Process server = StandIns.startServer(root, port);
		try
		{
			File dest = tmp.newFolder("copy");
			// true appends to the settings written in setUp, adding the user, the test server's
			// port and a local-copy destination.
			FileWriter settings = new FileWriter(new File(home, "settings.properties"), true);
			settings.write("user=gil\nserver.protocol=http\nserver.port=" + port + "\nset.s1.localcopy.enabled=true\n"
				+ "set.s1.localcopy.destination=" + dest + "\n");
			settings.close();
			final AppContext context = new AppContext(home);
			final JFrame[] frame = new JFrame[1];
			// The window is built on the event thread; the array carries the frame out of the
			// lambda.
			SwingUtilities.invokeAndWait(() -> frame[0] = BackupManager.openWindow(context, "s1"));
			final JButton backup = button(frame[0].getContentPane(), "Backup");
			whenShown(ConfirmStartDialog.class, () -> {
				for (Window w : Window.getWindows())
					if (w instanceof ConfirmStartDialog && w.isShowing())
					{
						((ConfirmStartDialog) w).localRadio.setSelected(true);
						((ConfirmStartDialog) w).okButton.doClick();
					}
			});
			// The click happens on the event thread; the confirm dialog it opens is answered by
			// the timer set up above.
			SwingUtilities.invokeAndWait(() -> backup.doClick());
			// The Backup button stays disabled while the run is in progress, so waiting until it
			// is enabled again means the run has finished.
			while (!backup.isEnabled())
				Thread.sleep(100);
			frame[0].dispose();

			String copy = ExtraLocalBrowseNode.toDestinationPath(dest.getPath(), new File(docs, "a.txt").getAbsolutePath());
			// The local copy of a.txt is stored at the mapped destination path with a .zip suffix.
			assertTrue(new File(copy + ".zip").isFile());
			assertTrue(new File(root, "gil/s1/end").isDirectory());
			// The server received the end message but no files folder, so nothing was uploaded.
			assertFalse(new File(root, "gil/s1/files").exists());
		}
		finally
		{
			server.destroy();
		}
	}

	@Test(timeout = 30000)
	public void optionsButtonOpensDialogThatSavesLocalCopy() throws Exception
	{
		JFrame frame = new JFrame();
		// The dialog must take this frame as its owner, which the assertion below checks.
		BrandResources.setMainFrame(frame);
		final String dest = tmp.newFolder("copy").getPath();
		final OptionsDialog[] shown = new OptionsDialog[1];
		final boolean[] enabledBefore = new boolean[1];
		whenShown(OptionsDialog.class, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof OptionsDialog && w.isShowing())
					shown[0] = (OptionsDialog) w;
			// The path field is read before local copy is chosen, and it must be disabled at that
			// point.
			enabledBefore[0] = shown[0].optionField.isEnabled();
			shown[0].localCopyRadio.doClick();
			shown[0].optionField.setText(dest);
			shown[0].okButton.doClick();
		});
		AppContext context = new AppContext(home);
		// The click blocks while the modal dialog is open; the timer action closes it with OK.
		new OptionsButtonPanel(context, set(context)).optionsButton.doClick();

		assertSame(frame, shown[0].getOwner());
		assertFalse(enabledBefore[0]);
		assertTrue(shown[0].optionField.isEnabled());
		// A fresh context reads the settings file again, which shows that OK saved the local copy
		// to disk.
		LocalCopySettings saved = set(new AppContext(home)).getLocalCopySettings();
		assertTrue(saved.isEnabled());
		assertEquals(dest, saved.getDestination());
		frame.dispose();
	}
}
