/*
 * On each action, builds a new OptionsDialog over the main frame from the owning panel's context
 * and settings, and makes it visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {
    private final OptionsButtonPanel owner;

    OpenDialogListener(OptionsButtonPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        OptionsDialog dialog = new OptionsDialog(BrandResources.getMainFrame(), owner.context,
                owner.settings);
        dialog.setVisible(true);
    }
}
