/*
 * Tree expansion listener that forwards each expand event unchanged to its controller's handler;
 * collapse events are received and dropped, so the controller gets no call for them.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener
{
	private TreeController controller;

	TreeExpansionHandler(TreeController controller)
	{
		this.controller = controller;
	}

	public final void treeExpanded(TreeExpansionEvent treeexpansionevent)
	{
		controller.handleTreeExpanded(treeexpansionevent);
	}

	public final void treeCollapsed(TreeExpansionEvent treeexpansionevent) {
	}
}
