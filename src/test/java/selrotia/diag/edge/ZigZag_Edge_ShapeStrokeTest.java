package selrotia.diag.edge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * A stroke made with a marker shape places that many markers evenly along an edge's line.
 */
public class ZigZag_Edge_ShapeStrokeTest {

    @Test
    public void threeMarkersSitAtTheQuartersOfTheLine() {
        ZigZag_Edge_ShapeStroke stroke = new ZigZag_Edge_ShapeStroke(new Rectangle2D.Double(0, 0, 4, 4), 3);

        Shape markers = stroke.createStrokedShape(new Line2D.Double(0, 10, 100, 10));

        assertTrue(markers.contains(25, 10));
        assertTrue(markers.contains(50, 10));
        assertTrue(markers.contains(75, 10));
        assertFalse(markers.contains(10, 10));
        assertFalse(markers.contains(99, 10));
    }
}
