package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a text, read only, in a scrolling area.
 */
public class TextDisplayPanel extends JPanel {
    public TextDisplayPanel(String text) {
        super(new BorderLayout());
        NoFocusTextArea area = new NoFocusTextArea(this);
        area.setText(text);
        area.setEditable(false);
        add(new JScrollPane(area), BorderLayout.CENTER);
    }
}
