/*
 * Sends insertions, removals and attribute changes of the watched document alike to
 * DeltaSettingsPanel.onTmpDirEdited, so any edit gets the same handling.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TmpDirDocumentListener implements DocumentListener
{
	private final DeltaSettingsPanel panel;

	TmpDirDocumentListener(DeltaSettingsPanel panel)
	{
		this.panel = panel;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		panel.onTmpDirEdited(e);
	}

	public final void removeUpdate(DocumentEvent e)
	{
		panel.onTmpDirEdited(e);
	}

	public final void changedUpdate(DocumentEvent e)
	{
		panel.onTmpDirEdited(e);
	}
}
