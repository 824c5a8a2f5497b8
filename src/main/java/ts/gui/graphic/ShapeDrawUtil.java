package ts.gui.graphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import app.util.NumberUtil;

public final class ShapeDrawUtil {

	private static final boolean DEBUG = false;

	/**
	 * Zeichnet ein Schraffurmuster aus Linien im Abstand von 6 Pixeln.
	 * 
	 * @param g2D the target graphics, a non-<code>null</code> <code>Graphics2D</code>
	 * @param even the even hatch color
	 * @param odd the odd hatch color
	 * @param dx true: horizontal lines stacked along the height, false: vertical lines along the width
	 * @param x coordinate X
	 * @param y coordinate Y
	 * @param width width in pixel
	 * @param height height in pixel
	 */
	public static void drawHatch(Graphics2D g2D, Color even, Color odd, boolean dx, int x, int y,
			int width, int height) {

		int lineSpace = 6;
		int end = dx ? height : width;
		// v	<- previous to current (x or y coordinate) = v + lSpace 
		for (int v = 0; v < end; v += lineSpace) {
			// v always steps by lineSpace, so lines alternate between the even and the odd
			// color.
			g2D.setColor(v % (lineSpace * 2) == 0 ? even : odd);
			g2D.drawLine(dx ? x : x+v, dx ? y+v : y, 
					dx ? x+width : x+v, dx ? y+v :  y+height);
		}
	}

	/**
	 * Zeichnet ein gegebenes Shape so, dass ungerade Strichstärken
	 * exakt an Pixelgrenzen liegen.<br>
	 * Liegt die linke bzw. obere Kante auf einer ganzen Zahl, wird um 0.5 verschoben.
	 * 
	 * @param g
	 * @param s shape
	 * @param bs the basic stroke
	 * @param color default if passed Color is null: black
	 */
	public static void drawShapeAligned(Graphics2D g, Shape s,  BasicStroke bs, Color color) {
		if (g == null) {
			return;	
		}
		//check shape
		if (s == null) {
			return;	
		}
		//check stroke
		if (bs == null) {
			return;	
		}

		// system graphics will be restored
		Color oldC = g.getColor();
		Stroke oldS = g.getStroke();

		if (color == null)
			color = Color.BLACK;

		g.setColor(color);
		//set new stroke
		g.setStroke(bs);

		// Shift the location of the receiver so that its corners fall exactly on pixel boundaries.
		final float sWidth = bs.getLineWidth();
		// Set for shift values
		double tx = 0.0, ty = 0.0;
		// Odd widths centred on whole coordinates blur across two pixels; the half pixel shift
		// makes them sharp. Whole-number widths only, e.g. 1 or 3.
		if ((sWidth > 0) && (sWidth % 2 != 0)) {
			// 1,3,5 px: shift x, y only if top left corner
			// has no fractional part
			Rectangle2D b = s.getBounds2D();
			if (NumberUtil.getNachkommastellen(b.getX()) == 0) {
				tx += 0.5;
			}
			if (NumberUtil.getNachkommastellen(b.getY()) == 0) {
				ty += 0.5;
			}
		}
		//move about tx and ty
		g.translate(tx, ty);
		// draw shape
		g.draw(s);
		//move back
		g.translate(-tx, -ty);

		// RESTORE
		g.setStroke(oldS);
		g.setColor(oldC);
	}
}
