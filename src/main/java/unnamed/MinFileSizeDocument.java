package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The minimum file size in MB: digits only, at most 6.
 */
class MinFileSizeDocument extends PlainDocument
{
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null || !str.matches("[0-9]*") || getLength() + str.length() > 6)
			return;
		super.insertString(offs, str, a);
	}
}
