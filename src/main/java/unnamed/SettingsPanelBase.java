package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A settings page of a backup set; subclasses put their controls in contentPanel.
 */
public class SettingsPanelBase extends JPanel
{
	protected DeltaConfig deltaConfig;
	protected Container contentPanel = new JPanel(new BorderLayout());

	public SettingsPanelBase(DeltaConfig deltaConfig)
	{
		super(new BorderLayout());
		this.deltaConfig = deltaConfig;
		add(contentPanel, BorderLayout.NORTH);
	}

	/** <p>subclasses reload their fields from deltaConfig, then call this.</p> */
	protected void refresh()
	{
		repaint();
	}
}
