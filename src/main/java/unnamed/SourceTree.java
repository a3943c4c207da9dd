package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The source of a backup set as a tree: its selected folders (for a SQL Server set, its spool
 * folder) and what they hold, each file with the icon of its type. A folder is read when it is
 * first shown.
 */
class SourceTree extends JTree
{
	private final BackupSelection selection;

	SourceTree(DeltaConfig config)
	{
		selection = (BackupSelection) config;
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new FileRenderer());
		refresh();
	}

	/** <p>reads the selected folders again; each is shown open.</p> */
	final void refresh()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		Vector paths = selection.getSelectedPaths();
		for (int i = 0; i < paths.size(); i++)
			root.add(new FileNode(new File((String) paths.get(i)), (String) paths.get(i)));
		setModel(new DefaultTreeModel(root));
		for (int i = getRowCount() - 1; i >= 0; i--)
			expandRow(i);
	}

	private static final class FileNode extends DefaultMutableTreeNode
	{
		final File file;
		private boolean read = false;

		FileNode(File file, String label)
		{
			super(label);
			this.file = file;
		}

		public boolean isLeaf()
		{
			return !file.isDirectory();
		}

		public int getChildCount()
		{
			if (!read)
			{
				read = true;
				File[] list = file.listFiles();
				if (list != null)
				{
					Arrays.sort(list);
					for (int i = 0; i < list.length; i++)
						add(new FileNode(list[i], list[i].getName()));
				}
			}
			return super.getChildCount();
		}
	}

	private static final class FileRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof FileNode && ((FileNode) value).file.isFile())
				setIcon(tt.getIconForFile(((FileNode) value).file));
			return this;
		}
	}
}
