package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field with its button: Enter in the field or the button applies the text, which the form then
 * shows.
 */
public class ActionForm extends JPanel {
    final JTextField field = new JTextField(20);
    final JLabel valueLabel = new JLabel(" ");

    public ActionForm(JButton button) {
        DelegatingActionListener listener = new DelegatingActionListener(this);
        field.addActionListener(listener);
        button.addActionListener(listener);
        add(field);
        add(button);
        add(valueLabel);
    }

    final void handleAction(ActionEvent e) {
        valueLabel.setText(field.getText());
    }
}
