package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A choice of values with a toolbar action: choosing a value makes it the target, and the action
 * applies the target's value, which the panel then shows.
 */
public class ActionHost extends JPanel
{
	IntText target;
	private final JComboBox choices;
	final JLabel valueLabel = new JLabel(" ");

	public ActionHost(IntText[] values, String actionName)
	{
		super(new BorderLayout());
		choices = new JComboBox(values);
		target = (IntText) choices.getSelectedItem();
		choices.addActionListener(new ForwardingActionListener(this));

		JToolBar toolBar = new JToolBar();
		toolBar.add(new ToolbarAction(this, actionName));
		add(toolBar, BorderLayout.NORTH);
		add(choices, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.SOUTH);
	}

	final void performAction(ActionEvent e)
	{
		target = (IntText) choices.getSelectedItem();
	}

	final void performAction(int value)
	{
		valueLabel.setText(Integer.toString(value));
	}
}
