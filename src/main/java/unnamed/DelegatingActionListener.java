/*
 * Forwards every action event it receives, unchanged, to the owning ActionForm's handleAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    private ActionForm owner;

    DelegatingActionListener(ActionForm owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.handleAction(e);
    }
}
