/*
 * Builds the local copy options: two grouped radio buttons, a destination row that starts
 * disabled, and an OptionsPanel for the folders. The dialog handles both Browse and OK itself. On
 * OK it writes enabled and destination into the set's LocalCopySettings, saves the app config and
 * closes.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The options of a backup set: whether the run keeps a local copy, where, and (OptionsPanel) of
 * what. OK stores the choice and saves the settings file.
 */
class OptionsDialog extends JDialog implements ActionListener
{
	private final AppContext context;
	private final BackupSelection settings;
	final JRadioButton noCopyRadio = new JRadioButton(UIRes.r.getString("T_LOCAL_COPY_OFF"));
	final JRadioButton localCopyRadio = new JRadioButton(UIRes.r.getString("T_LOCAL_COPY"));
	final JLabel optionLabel = new JLabel(UIRes.r.getString("F_LOCAL_COPY_DEST"));
	final JTextField optionField = new JTextField(25);
	final JButton optionButton = new JButton(UIRes.r.getString("B_BROWSE"));
	final JButton okButton = new JButton(UIRes.r.getString("B_OK"));

	OptionsDialog(Frame parent, AppContext context, BackupSelection settings)
	{
		super(parent, UIRes.r.getString("T_OPTIONS"), true);
		this.context = context;
		this.settings = settings;
		LocalCopySettings localCopy = settings.getLocalCopySettings();

		ButtonGroup group = new ButtonGroup();
		group.add(noCopyRadio);
		group.add(localCopyRadio);
		// The stored destination is filled in even when local copy is off, so switching it on
		// shows the last value.
		optionField.setText(localCopy.getDestination());
		optionLabel.setEnabled(false);
		optionField.setEnabled(false);
		optionButton.setEnabled(false);
		localCopyRadio.addItemListener(new EnableOnSelectListener(this));
		// noCopy is selected first, so exactly one radio ends up on. The listener is already
		// attached, so restoring true fires its item event. isEnabled is false when the
		// destination is empty, so a stored enabled flag with no destination shows as off.
		noCopyRadio.setSelected(true);
		localCopyRadio.setSelected(localCopy.isEnabled());
		optionButton.addActionListener(this);
		okButton.addActionListener(this);

		JPanel destPanel = new JPanel(new BorderLayout(5, 5));
		destPanel.add(optionLabel, BorderLayout.WEST);
		destPanel.add(optionField, BorderLayout.CENTER);
		destPanel.add(optionButton, BorderLayout.EAST);
		JPanel north = new JPanel(new GridLayout(0, 1, 0, 2));
		north.add(noCopyRadio);
		north.add(localCopyRadio);
		north.add(destPanel);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(okButton);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(north, BorderLayout.NORTH);
		content.add(new OptionsPanel(settings), BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		DeltaPanelHelper.configure(content);
		setSize(420, 360);
		setLocationRelativeTo(parent);
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Browse is recognized by its source and returns early; every other source is treated as
		// OK.
		if (e.getSource() == optionButton)
		{
			// The chooser opens at the current field text; cancelling leaves the field as it was.
			JFileChooser chooser = AppUtil.createFileChooser(optionField.getText());
			if (chooser.showDialog(this, UIRes.r.getString("B_OK")) == JFileChooser.APPROVE_OPTION)
				optionField.setText(chooser.getSelectedFile().getAbsolutePath());
			return;
		}
		LocalCopySettings localCopy = settings.getLocalCopySettings();
		// The values are stored as the strings "true" or "false", and the destination is stored as
		// typed, even empty; an empty destination makes isEnabled report false later.
		localCopy.set("enabled", Boolean.toString(localCopyRadio.isSelected()));
		localCopy.set("destination", optionField.getText());
		try
		{
			// If saving fails, the stack trace is printed and the dialog still closes, with no
			// message to the user.
			context.getConfig().save();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		dispose();
	}
}
