package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A button that opens the options of a backup set over the main window.
 */
public class OptionsButtonPanel extends JPanel
{
	final AppContext context;
	final BackupSelection settings;
	final JButton optionsButton = new JButton(UIRes.r.getString("B_OPTIONS"));

	public OptionsButtonPanel(AppContext context, BackupSelection settings)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		this.context = context;
		this.settings = settings;
		optionsButton.addActionListener(new OpenDialogListener(this));
		add(optionsButton);
	}
}
