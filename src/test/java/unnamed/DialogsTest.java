/*
 * Drives the form dialog and the list editor dialog directly through their fields and buttons,
 * with no user input. A recursive walk collects every label text in component order, so the first
 * test can compare the dialog's content with one string.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * The form and list dialogs (they need a display).
 */
public class DialogsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Walks depth first and appends label texts in the order the components were added, so the
	 * expected string fixes both the order and the content.
	 */
	private static void texts(Container c, List out)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JLabel)
				out.add(((JLabel) child).getText());
			if (child instanceof Container)
				texts((Container) child, out);
		}
	}

	@Test
	public void panelDialogShowsTheProviderEntriesForTheItem()
	{
		FormProvider fp = new FormProvider()
		{
			public String getTitle() { return "Schedule"; }
			public String getDescription() { return "When the backup runs"; }
			public Enumeration getChildNames() { return Collections.emptyEnumeration(); }
			public Enumeration getEntries() { return Collections.enumeration(java.util.Arrays.asList("Time", "Type")); }
			public String getValue(String label) { return "Time".equals(label) ? "21:00:11" : "FILE"; }
		};
		PanelDialog d = new PanelDialog((Frame) null, fp, "Edit", new ScheduleEntry());
		List shown = new ArrayList();
		texts(d.getContentPane(), shown);
		// The description comes first, then one label and one value for each entry the provider
		// lists.
		assertEquals("[When the backup runs, Time, 21:00:11, Type, FILE]", shown.toString());
		assertEquals("Edit - Daily-Schedule", d.getTitle());
		d.dispose();
	}

	@Test
	public void listEditorAddsEditsRemovesTestsAndCloses() throws Exception
	{
		List entries = new ArrayList();
		entries.add("/no/such/folder");
		// The dialog edits the given list in place, so the test checks that list after each
		// button.
		ListEditorDialog d = new ListEditorDialog(null, "Folders", entries);

		d.entryField.setText(tmp.getRoot().getPath());
		// Add appends the field text as a new entry, which becomes index 1.
		d.addButton.doClick();
		assertEquals(2, entries.size());
		d.list.setSelectedIndex(1);
		// Test reports whether the selected path exists; the temporary folder does exist, and the
		// first entry does not.
		d.testButton.doClick();
		assertEquals(UIRes.resources.formatMessage("M_PATH_FOUND", tmp.getRoot().getPath()), d.statusLabel.getText());

		d.list.setSelectedIndex(0);
		d.testButton.doClick();
		assertEquals(UIRes.resources.formatMessage("M_PATH_NOT_FOUND", "/no/such/folder"), d.statusLabel.getText());
		d.entryField.setText("/other");
		// Edit replaces the selected entry with the field text.
		d.editButton.doClick();
		assertEquals("/other", entries.get(0));
		d.list.setSelectedIndex(0);
		d.removeButton.doClick();
		assertEquals(Collections.singletonList(tmp.getRoot().getPath()), entries);
		// Remove drops the entry from both the backing list and the list model, so both keep the
		// same size.
		assertEquals(1, d.list.getModel().getSize());

		// Turning modal off keeps setVisible from blocking, so the close button can be clicked on
		// this thread.
		d.setModal(false);
		d.setVisible(true);
		d.closeButton.doClick();
		assertFalse(d.isDisplayable());
	}
}
