/*
 * Serves as one action listener for a ListEditorDialog's buttons. The event source is compared by
 * identity with the add, edit, remove, test and close buttons in that order, and the first match
 * calls the owner's handler. Events from any other source are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceDispatchListener implements ActionListener {
    private final ListEditorDialog owner;

    SourceDispatchListener(ListEditorDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == owner.addButton)
            owner.addPressed(e);
        else if (source == owner.editButton)
            owner.editPressed(e);
        else if (source == owner.removeButton)
            owner.removePressed(e);
        else if (source == owner.testButton)
            owner.testPressed(e);
        else if (source == owner.closeButton)
            owner.closeDialog();
    }
}
