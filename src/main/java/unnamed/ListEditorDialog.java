/*
 * The caller's list is the model: each button handler changes entries directly and then calls
 * refresh, which copies entries into the JList. Because of this, a JList index is also an entries
 * index. All five buttons share one listener built on this dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.ixdaria.obm.ui.UIRes;

/**
 * Edits a list of paths in place: Add appends the text of the entry field, Edit puts it in place
 * of the selected entry, Remove drops the selected entry, Test tells whether the selected path
 * exists, Close closes the dialog.
 */
public class ListEditorDialog extends JDialog {
    /**
     * The caller's own list is changed in place, so the caller sees every add, edit and remove; it
     * must allow add, set and remove.
     */
    private final List entries;
    final JList list = new JList();
    final JTextField entryField = new JTextField(24);
    final JLabel statusLabel = new JLabel(" ");

    final JButton addButton = new JButton(UIRes.resources.getMessage("B_ADD"));
    final JButton editButton = new JButton(UIRes.resources.getMessage("B_EDIT"));
    final JButton removeButton = new JButton(UIRes.resources.getMessage("B_REMOVE"));
    final JButton testButton = new JButton(UIRes.resources.getMessage("B_TEST"));
    final JButton closeButton = new JButton(UIRes.resources.getMessage("B_CLOSE"));

    public ListEditorDialog(Frame owner, String title, List entries) {
        super(owner, title, true);
        this.entries = entries;

        // Zero rows means any number, so the buttons stack in one column of equal size with
        // 4-pixel gaps.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        JButton[] all = { addButton, editButton, removeButton, testButton, closeButton };
        SourceDispatchListener listener = new SourceDispatchListener(this);
        for (int i = 0; i < all.length; i++) {
            all[i].addActionListener(listener);
            buttons.add(all[i]);
        }

        getContentPane().add(entryField, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.EAST);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        // The list is filled before pack so the preferred size counts the initial entries.
        refresh();
        pack();
    }

    private void refresh() {
        // A new Vector copy is shown, so the JList never follows later changes to entries; every
        // change must call this again.
        list.setListData(new Vector(entries));
    }

    final void addPressed(ActionEvent e) {
        // Blank or whitespace-only text is ignored; duplicates are accepted.
        String text = entryField.getText().trim();
        if (text.length() > 0) {
            entries.add(text);
            refresh();
        }
    }

    final void editPressed(ActionEvent e) {
        // The index is -1 when nothing is selected; for example, with selection 2 and text " /tmp
        // ", "/tmp" replaces entries[2].
        int i = list.getSelectedIndex();
        String text = entryField.getText().trim();
        if (i >= 0 && text.length() > 0) {
            entries.set(i, text);
            refresh();
        }
    }

    final void removePressed(ActionEvent e) {
        int i = list.getSelectedIndex();
        if (i >= 0) {
            entries.remove(i);
            refresh();
        }
    }

    final void testPressed(ActionEvent e) {
        // Nothing selected leaves the status unchanged; otherwise the key depends on whether the
        // path exists right now, and the path fills the message.
        Object path = list.getSelectedValue();
        if (path != null)
            statusLabel.setText(UIRes.resources.formatMessage(
                new File(path.toString()).exists() ? "M_PATH_FOUND" : "M_PATH_NOT_FOUND", path));
    }

    final void closeDialog() {
        // Edits already went into entries, so closing needs no save step.
        dispose();
    }
}
