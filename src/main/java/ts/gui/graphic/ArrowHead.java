package ts.gui.graphic;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Builds the tip shape from the direction of the segment "from" to "to" and strokes it; the tip
 * sits on "to", with its side lines running back towards "from".
 */
public class ArrowHead {

	public enum Style {
		NONE, // no arrow at all (no arrow tip)
		TRIANGLE, // triangle arrow tip
		FILLED_TRIANGLE, // a filled triangle
		V_SHAPE, // a V shape tip
		DIAMOND,  // a diamond, only outline, no filling 
		FILLED_DIAMOND // a filled diamond
	}

	private Style style;
	private double length = 8, angle = Math.PI/6.0;

	public ArrowHead(Style style) {
		this.style = style;
	}

	/**
	 * The angle argument is a divisor of PI, not radians: 6 gives PI/6, 30 degrees per side, the
	 * same as the default.
	 */
	public ArrowHead(Style style, double length, double angle) {
		this.style = style;
		this.length = length;
		// the half opening angle is PI divided by the given value
		this.angle = Math.PI/angle;
	}

	public void draw(Graphics2D g2, Point2D from, Point2D to, Paint paint) {
		// draws the arrow head at the point "to", pointing away from "from"

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Path2D shape = createArrowPath(from, to);

		// The previous paint is restored at the end; other graphics state is not saved.
		Paint oldPaint = g2.getPaint();
		//fill first, then draw in order to see arrow line
		if (style==Style.FILLED_DIAMOND || style==Style.FILLED_TRIANGLE) {
			//filling with same color as stroke
			g2.setPaint(paint);
		} else {
			//to erase arrow line, fill with the background color first
			g2.setPaint(g2.getBackground());
		}
		// Unfilled styles are filled with the background so the end of the line under the head is
		// covered before the outline goes on top.
		g2.fill(shape);
		//draw the outline above the filling
		g2.setPaint(paint);
		g2.draw(shape); 
		g2.setPaint(oldPaint);
	}

	public Path2D createArrowPath(Point2D from, Point2D to) {
		Path2D head = new Path2D.Double();

		//nothing to draw
		if (style==Style.NONE) {
			// An empty path makes fill and draw in draw() paint nothing.
			return head;
		}

		double dx = to.getX() - from.getX();
		double dy = to.getY() - from.getY();
		// When from equals to, atan2(0, 0) is 0, so the head points along the positive x axis.
		double angle = Math.atan2(dy, dx);
		// The two side points lie length back from the tip, rotated by plus and minus the half
		// angle; with length 8, PI/6 and a line along +x they sit at about (-6.93, -4) and (-6.93,
		// 4) relative to the tip.
		double x1 = to.getX() - length * Math.cos(angle + this.angle);
		double y1 = to.getY() - length * Math.sin(angle + this.angle);
		double x2 = to.getX() - length * Math.cos(angle - this.angle);
		double y2 = to.getY() - length * Math.sin(angle - this.angle);

		head.moveTo(to.getX(), to.getY());

		//first arrow side, drawn for every style
		head.lineTo(x1, y1);

		if (style==Style.V_SHAPE) {
			// The V is left open: the pen jumps to the second side point, so no line joins the two
			// side ends.
			head.moveTo(x2, y2);
			head.lineTo(to.getX(), to.getY());
		} else if (style==Style.TRIANGLE || style==Style.FILLED_TRIANGLE) {
			//other arrow side is drawn 
			head.lineTo(x2, y2);
			//when Style.TRIANGLE or Style.FILLED_TRIANGLE
			head.closePath();
		} else if (style==Style.DIAMOND || style==Style.FILLED_DIAMOND) {
			// The far corner of the diamond is the second side point shifted by the first side
			// vector, so the sides form a parallelogram with the tip.
			head.lineTo(x2 - length * Math.cos(angle + this.angle),
					y2 - length * Math.sin(angle + this.angle));
			head.lineTo(x2, y2);
			//when Style.DIAMOND or Style.FILLED_DIAMOND
			head.closePath();
		}
		return head;
	}
	
}
