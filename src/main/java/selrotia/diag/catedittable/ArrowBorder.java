/*
 * Paints a small downward-pointing triangle in a strip of the given width at the right edge of a
 * component, and reserves that strip as a right inset so that content does not overlap it. The
 * arrow uses the look-and-feel text field foreground color, or the disabled foreground color when
 * the component is disabled.
 */
package selrotia.diag.catedittable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class ArrowBorder extends AbstractBorder {

	//... x-width of rect
	private int width;

	public ArrowBorder(int width){
		this.width = width;
	}
	public ArrowBorder(){
		this(16);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		if (c == null) return;
		//... Pfeil rechts im Randbereich der Breite width zeichnen
		g.translate(x+w-width,y-1);
		int cx = width/2;
		int cy = h/2;

	    g.setColor(getArrowColor(c));
        // Five rows, each one pixel shorter on both sides, form the triangle; with the default
        // width 16, cx is 8 and the top row runs from x 3 to 12.
        g.drawLine(cx - 5, cy - 2, cx + 4, cy - 2);
        g.drawLine(cx - 4, cy - 1, cx + 3, cy - 1);
        g.drawLine(cx - 3, cy, cx + 2, cy);
        g.drawLine(cx - 2, cy + 1, cx + 1, cy + 1);
        g.drawLine(cx - 1, cy + 2, cx, cy + 2);

		//... Verschiebung zurücksetzen
		g.translate(-(x+w-width),-(y-1));
	}
	@Override
	public Insets getBorderInsets(Component c){
		return new Insets(0,0,0,width);
	}

	protected Color getArrowColor(Component comp) {
		if (comp == null) {
			return Color.BLACK;
		}
		Color color = UIManager.getColor("TextField.disabledForeground");
		if (comp.isEnabled()) {
			color = UIManager.getColor("TextField.foreground");
		}
		return color;
	}
}
