package unnamed;

import javax.swing.JPanel;

/**
 * The body of a FormDialog.
 */
public abstract class FormPanel extends JPanel {
}
