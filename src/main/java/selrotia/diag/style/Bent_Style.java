package selrotia.diag.style;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Der Verlauf einer Kante zwischen zwei Punkten: gerade, oder rechtwinklig mit
 * horizontalem (H) bzw. vertikalem (V) Beginn. Der Index entspricht der Reihenfolge
 * der Konstanten. Gespeichert wird ueber das statische Feld (StaticField_PersistenceDelegate).
 */
public class Bent_Style
{
    public static final Bent_Style STRAIGHT = new Bent_Style(0);
    public static final Bent_Style HV = new Bent_Style(1);
    public static final Bent_Style VH = new Bent_Style(2);
    public static final Bent_Style HVH = new Bent_Style(3);
    public static final Bent_Style VHV = new Bent_Style(4);

    /**
     * The position in VALUES is the stored index, so new kinds go at the end only.
     */
    private static final Bent_Style[] VALUES = { STRAIGHT, HV, VH, HVH, VHV };

    private final int m_kind;

    private Bent_Style(int kind)
    {
        m_kind = kind;
    }

    /**
     * @return den Stil zum Index oder null, wenn der Index ausserhalb liegt
     */
    public static Bent_Style fromIdx(int idx)
    {
        return idx >= 0 && idx < VALUES.length ? VALUES[idx] : null;
    }

    public static int toIdx(Bent_Style style)
    {
        for (int i=0;i<VALUES.length;i++)
        {
            if (VALUES[i] == style) return i;
        }
        return 0;
    }

    /**
     * Der Linienzug von p1 nach p2 in diesem Verlauf.
     */
    public Path2D getPath(Point2D p1, Point2D p2)
    {
        double x1 = p1.getX(), y1 = p1.getY(), x2 = p2.getX(), y2 = p2.getY();
        // The three-segment kinds bend at these midpoints. From (0,0) to (10,4), HVH runs (0,0),
        // (5,0), (5,4), (10,4) and VHV runs (0,0), (0,2), (10,2), (10,4).
        double xm = (x1 + x2) / 2, ym = (y1 + y2) / 2;

        Path2D path = new Path2D.Double();
        path.moveTo(x1, y1);

        // Each case adds only the inner corners, and the lineTo after the switch ends every kind.
        // STRAIGHT and unknown kinds therefore draw a single segment.
        switch (m_kind)
        {
            case 1: path.lineTo(x2, y1); break;
            case 2: path.lineTo(x1, y2); break;
            case 3: path.lineTo(xm, y1); path.lineTo(xm, y2); break;
            case 4: path.lineTo(x1, ym); path.lineTo(x2, ym); break;
            default: break;
        }
        path.lineTo(x2, y2);
        return path;
    }
}
