package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with its own tool tip.
 */
class TooltipTreeNode extends DefaultMutableTreeNode
{
	private final String toolTip;

	TooltipTreeNode(Object userObject, String toolTip)
	{
		super(userObject);
		this.toolTip = toolTip;
	}

	String getToolTip()
	{
		return toolTip;
	}
}
