package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * The local copy of a backup set: the folders it copies (each folder's tip is its full path) and
 * whether the copy is compressed, which is stored as soon as it is changed.
 */
class OptionsPanel extends JPanel
{
	private final BackupSelection settings;
	final ToolTipTree tree = new ToolTipTree(this);
	final JCheckBox compressBox = new JCheckBox(UIRes.r.getString("T_COMPRESS_LOCAL_COPY"));

	OptionsPanel(BackupSelection settings)
	{
		super(new BorderLayout(5, 5));
		this.settings = settings;
		TooltipTreeNode root = new TooltipTreeNode(settings.getName(), null);
		Vector paths = settings.getSelectedPaths();
		for (int i = 0; i < paths.size(); i++)
			root.add(new TooltipTreeNode(new File((String) paths.get(i)).getName(), (String) paths.get(i)));
		tree.setModel(new DefaultTreeModel(root));
		ToolTipManager.sharedInstance().registerComponent(tree);
		compressBox.setSelected(settings.getLocalCopySettings().isCompressed());
		compressBox.addItemListener(new ItemChangeForwarder(this));
		add(new JScrollPane(tree), BorderLayout.CENTER);
		add(compressBox, BorderLayout.SOUTH);
	}

	final void onItemStateChanged(ItemEvent event)
	{
		settings.getLocalCopySettings().set("compressed", Boolean.toString(event.getStateChange() == ItemEvent.SELECTED));
	}
}
