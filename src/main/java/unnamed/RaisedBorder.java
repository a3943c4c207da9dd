package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * Two-tone border: a grey outline with a white outline offset up and to the left.
 */
class RaisedBorder extends AbstractBorder {
	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// grey outline
		g.setColor(Color.gray);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);

		// white outline
		g.setColor(Color.white);
		// Drawn one pixel up and to the left of the grey outline; both stay inside the x, y, w, h
		// area.
		g.drawRect(x, y, w - 2, h - 2);
	}
}
