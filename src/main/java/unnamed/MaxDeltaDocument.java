package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of the maximum delta count: digits only, at most 9, or the unlimited item.
 */
class MaxDeltaDocument extends PlainDocument
{
	MaxDeltaDocument(DeltaSettingsPanel owner)
	{
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
			return;
		if (!DeltaSettingsPanel.UNLIMITED_DELTA.equals(str) && (!str.matches("[0-9]*") || getLength() + str.length() > 9))
			return;
		super.insertString(offs, str, a);
	}
}
