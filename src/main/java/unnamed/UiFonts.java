/*
 * Shared 12-point Dialog fonts; plain is the same Font object as defaultFont.
 */
package unnamed;

import java.awt.Font;

class UiFonts
{
	static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	static final Font plain = defaultFont;
	static final Font titleFont = new Font("Dialog", Font.BOLD, 12);
}
