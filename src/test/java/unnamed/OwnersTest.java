/*
 * Checks that the small controller classes update their own controls when the events of those
 * controls arrive. Key events are delivered by calling the listeners directly, and button clicks
 * use doClick, so no event thread is needed. Further tests cover lazy session creation on tree
 * expansion and how schedule entries compare.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The owners of the small listeners react to the events their listeners pass on.
 */
public class OwnersTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ownersReactToTheirControls()
	{
		JButton ok = new JButton("OK");
		KeyHandlerPanel keys = new KeyHandlerPanel(ok);
		// OK starts disabled while the field is empty.
		assertFalse(ok.isEnabled());
		keys.field.setText("x");
		// Setting the text alone does not enable OK; the key-released handler is what checks the
		// field.
		for (KeyListener l : keys.field.getKeyListeners())
			l.keyReleased(new KeyEvent(keys.field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x'));
		assertTrue(ok.isEnabled());

		JCheckBox box = new JCheckBox();
		JTextField control = new JTextField();
		new ItemPanel(box, control);
		// The control follows the check box state from the start and after each change.
		assertFalse(control.isEnabled());
		box.setSelected(true);
		assertTrue(control.isEnabled());

		JComboBox combo = new JComboBox(new String[] { "a", "b" });
		ItemOwner owner = new ItemOwner(combo);
		combo.setSelectedIndex(1);
		assertEquals("b", owner.getSelected());

		// The second choice carries both a value of 7 and the label "seven".
		ActionHost host = new ActionHost(new IntText[] { new IntText(5), new IntText(7, "seven") }, "Apply");
		// Component 1 is the choice box and component 0 is the toolbar whose first button applies
		// the choice.
		JComboBox choices = (JComboBox) host.getComponent(1);
		choices.setSelectedIndex(1);
		assertEquals("seven", host.target.toString());
		((JButton) ((JToolBar) host.getComponent(0)).getComponent(0)).doClick();
		// The label shows the number of the chosen item, not its label.
		assertEquals("7", host.valueLabel.getText());

		JButton apply = new JButton("Apply");
		ActionForm form = new ActionForm(apply);
		form.field.setText("value");
		apply.doClick();
		assertEquals("value", form.valueLabel.getText());
	}

	@Test
	public void namedFactoryOpensItsNamedSessionWhenTheTreeFirstExpands() throws Exception
	{
		AppContext context = new AppContext(tmp.newFolder("home"));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode child = new DefaultMutableTreeNode("child");
		root.add(child);
		child.add(new DefaultMutableTreeNode("leaf"));
		JTree tree = new JTree(root);

		NamedFactory factory = new NamedFactory("Documents", "s1");
		// Installing does not open a session.
		factory.install(tree, context);
		assertNull(factory.getNamedSession());
		// The first expansion opens the session.
		tree.expandPath(new TreePath(child.getPath()));
		NamedSession session = factory.getNamedSession();
		assertNotNull(session);
		tree.collapsePath(new TreePath(child.getPath()));
		tree.expandPath(new TreePath(child.getPath()));
		// Collapsing and expanding again must reuse the same session rather than open another.
		assertSame(session, factory.getNamedSession());
	}

	@Test
	public void scheduleEntriesAreEqualByName()
	{
		ScheduleEntry a = new ScheduleEntry("1", "Nightly", "21", "0", "11", "FILE");
		ScheduleEntry b = new ScheduleEntry("2", "Nightly", 3, 30, 0);
		// The ids and times differ, so equality depends on the name alone.
		assertEquals(a, b);
		assertFalse(a.equals(new ScheduleEntry("Weekly", "1", "2", "3")));
		assertEquals("Nightly", a.toString());
		try
		{
			// fail throws an AssertionError, which the catch does not take, so the test fails if a
			// text time is accepted.
			new ScheduleEntry("Nightly", "9pm", "0", "0");
			fail("took a time that is not a number");
		} catch (NumberFormatException expected)
		{
		}
	}
}
