package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field beside the button it governs: after every key release the button is enabled only
 * while the field holds text.
 */
public class KeyHandlerPanel extends JPanel
{
	final JTextField field = new JTextField(20);
	private final JButton button;

	public KeyHandlerPanel(JButton button)
	{
		this.button = button;
		field.addKeyListener(new KeyReleaseHandler(this));
		add(field);
		add(button);
		handleKeyReleased(this);
	}

	static final void handleKeyReleased(KeyHandlerPanel panel)
	{
		panel.button.setEnabled(panel.field.getText().trim().length() > 0);
	}
}
