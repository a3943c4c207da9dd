package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a form source: its description, then one row per entry with the label and its value.
 */
public class StandardFormPanel extends FormPanel {
	public StandardFormPanel(FormSource fs) {
		setLayout(new BorderLayout(0, 8));
		setBorder(BorderFactory.createTitledBorder(fs.getTitle()));
		if (fs.getDescription() != null)
			add(new JLabel(fs.getDescription()), BorderLayout.NORTH);

		JPanel rows = new JPanel(new GridLayout(0, 2, 8, 4));
		for (Enumeration e = fs.getEntries(); e.hasMoreElements();) {
			String label = String.valueOf(e.nextElement());
			rows.add(new JLabel(label));
			rows.add(new JLabel(fs.getValue(label)));
		}
		add(rows, BorderLayout.CENTER);
	}
}
