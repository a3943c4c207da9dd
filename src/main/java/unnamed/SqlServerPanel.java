/*
 * Read-only settings panel showing the SQL Server name, login ID and a masked password from the
 * given delta config. The constructor builds the nested layout, adds it to the base class's
 * content panel and then fills the value labels. refresh repeats the fill so that later config
 * changes appear.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SqlServerPanel extends SettingsPanelBase
{
	TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Microsoft SQL Server");

	JPanel mainPanel = new JPanel();
	BorderLayout mainLayout = new BorderLayout(5, 5);

	JPanel serverPanel = new JPanel();
	BorderLayout serverLayout = new BorderLayout(5, 5);

	JLabel serverLabel = new JLabel();
	JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

	JPanel labelPanel = new JPanel();
	JPanel valuePanel = new JPanel();
	/**
	 * One column with as many rows as there are labels; the value grid below adds a 2 pixel
	 * vertical gap, and rows pair up by add order, login ID first, then password.
	 */
	GridLayout labelGrid = new GridLayout(0, 1, 0, 0);

	JLabel lidLabel = new JLabel();
	JLabel passwordLabel = new JLabel();
	GridLayout valueGrid = new GridLayout(0, 1, 0, 2);

	JLabel serverValue = new JLabel("");
	JLabel lidValue = new JLabel("");
	JLabel passwordValue = new JLabel("");

	public SqlServerPanel(DeltaConfig deltaconfig)
	{
		super(deltaconfig);
		// A layout failure is only printed; updateFields still runs, so the values are set even if
		// the panel was not fully built.
		try	{
			buildLayout();
			addToParent();
		} catch(Exception exception) {
			exception.printStackTrace();
		}

		updateFields();
	}

	private final void buildLayout()
	{
		mainPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		mainPanel.setLayout(mainLayout);
		serverPanel.setLayout(serverLayout);

		serverLabel.setText("Server:");
		labelPanel.setLayout(labelGrid);

		lidLabel.setText(UIRes.resources.getMessage("F_LID"));
		passwordLabel.setText(UIRes.resources.getMessage("F_PASSWORD"));
		valuePanel.setLayout(valueGrid);

		// The server row goes north, with its label to the west, its value in the centre and a
		// separator under it; the labels and values fill the west and centre below it.
		serverPanel.add(serverLabel, BorderLayout.WEST);
		serverPanel.add(separator, BorderLayout.SOUTH);
		labelPanel.add(lidLabel);
		labelPanel.add(passwordLabel);
		mainPanel.add(labelPanel, BorderLayout.WEST);
		mainPanel.add(valuePanel, BorderLayout.CENTER);
		valuePanel.add(lidValue);
		valuePanel.add(passwordValue);
		mainPanel.add(serverPanel, BorderLayout.NORTH);
		serverPanel.add(serverValue, BorderLayout.CENTER);
	}

	private final void addToParent() {
		contentPanel.add(BorderLayout.SOUTH, mainPanel);
		DeltaPanelHelper.applyStyle(this);
		titledBorder.setTitleFont(UiFonts.defaultFont);
	}

	protected final void updateFields()
	{
		// With no config, the value labels keep their empty starting text.
		if (deltaConfig == null) {
			return;
		} else {
			serverValue.setText(deltaConfig.getServerName());
			lidValue.setText(deltaConfig.getLoginId());

			// Any non-empty password, and also a null one since "".equals(null) is false, shows
			// six asterisks whatever its length, so the real length is not shown.
			if(!"".equals(deltaConfig.getPassword())) {
				passwordValue.setText("******");
			} else {
				passwordValue.setText("");
			}

			return;
		}
	}

	protected void refresh()
	{
		// The base refresh runs first, then the labels are reread from the config.
		super.refresh();
		updateFields();
	}

}
