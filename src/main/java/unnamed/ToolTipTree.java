package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * <p>Title: ToolTipTree</p>
 * <p>Description: Customised JTree for supporting tool tips.</p>
 */

class ToolTipTree
        extends JTree
{

    /** Parent panel */
    private final OptionsPanel owner;


    /**
     * <code>ToolTipTree</code> constructor.
     */

    ToolTipTree(OptionsPanel owner)
    {

        this.owner = owner;

    }


    /**
     * Returns the tool tip of the node under the mouse, or null if there is none.
     * @param event MouseEvent
     */

    public final String getToolTipText(MouseEvent event)

    {

        // Get tool tip text of focused node in tree
        if (getRowForLocation(event.getX(), event.getY()) == -1) return null;
        // The row check above ensures a node is under the mouse, so curPath is not null here.
        TreePath curPath = getPathForLocation(event.getX(), event.getY());
        Object selNode = curPath.getLastPathComponent();
        // Only TooltipTreeNode nodes carry tips; other nodes show none.
        if (!(selNode instanceof TooltipTreeNode)) return null;
        String text = ((TooltipTreeNode) selNode).getToolTip();
        // Null rather than an empty string makes Swing show no tip.
        if ((text == null) || "".equals(text)) return null;

        return text;

    }   // End getToolTipText()

}   // End ToolTipTree
