/*
 * A text area whose isManagingFocus returns false, so Swing focus-traversal keys such as Tab move
 * focus instead of editing text.
 */
package unnamed;

import javax.swing.JTextArea;

class NoFocusTextArea extends JTextArea {
    private final TextDisplayPanel owner;

    NoFocusTextArea(TextDisplayPanel owner) {
        this.owner = owner;
    }

    public final boolean isManagingFocus() {
        return false;
    }
}
