package selrotia.diag.edge;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Eine Kante, deren Gestalt durch eine Shape gegeben ist: Trefferpruefung und Grenzen
 * werden aus der Shape berechnet.
 */
public abstract class AbstractShape_Edge extends Abstract_Edge
{
    // Breite fuer contains
    private static final BasicStroke FatStroke = new BasicStroke(6f);

    /**
     * The hit test and the bounds both depend on this shape.
     */
    public abstract Shape getShape();

    @Override
    public boolean contains(Point2D p, boolean check_ends_also)
    {
        // An edge that is not connected to both ends is never hit.
        if (p == null || getStart() == null || getEnd() == null) return false;
        // The 6 px stroke makes a hit count within about 3 px on either side of the path.
        return FatStroke.createStrokedShape(getShape()).contains(p);
    }

    @Override
    public Rectangle2D getBoundsRef(Graphics2D g)
    {
        // Shape bounds only; the line width and the arrow heads are not included.
        return getShape().getBounds2D();
    }
}
