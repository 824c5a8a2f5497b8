/*
 * Tests Geom_Util.translateShapes on a rectangle and an ellipse: when its last flag is false each
 * shape moves by the offset, and when true the shape moves to that position.
 */
package ts.gui.graphic;

import static org.junit.Assert.assertEquals;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.Test;

/**
 * translateShapes moves the given shapes by an offset, or to a position.
 */
public class Geom_UtilTest
{
	@Test
	public void translateShapesMovesShapes()
	{
		Rectangle2D rect = new Rectangle2D.Double(10, 20, 30, 40);
		Ellipse2D ellipse = new Ellipse2D.Double(1.5, 2.5, 3, 4);
		// Moved by (5, 7): the rectangle goes from (10, 20) to (15, 27) and the ellipse frame from
		// (1.5, 2.5) to (6.5, 9.5), sizes unchanged.
		Geom_Util.translateShapes(Arrays.<Shape>asList(rect, ellipse), 5, 7, false);
		assertEquals(new Rectangle2D.Double(15, 27, 30, 40), rect);
		assertEquals(new Rectangle2D.Double(6.5, 9.5, 3, 4), ellipse.getFrame());

		// Moved to (2, 3), whatever its earlier position at (15, 27).
		Geom_Util.translateShapes(Arrays.<Shape>asList(rect), 2, 3, true);
		assertEquals(new Rectangle2D.Double(2, 3, 30, 40), rect);
	}
}
