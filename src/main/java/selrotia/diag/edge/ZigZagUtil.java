package selrotia.diag.edge;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;

/**
 * Hilfsfunktionen fuer ZigZag_Edge: Berechnung der Zwischenpunkte, der Grabber Punkte,
 * der Austrittsrichtung an den Nodes und der abgerundeten Pfade; dazu Id und Texte einer Kante.
 *
 * Richtung (findStartEndDirection): 1 => die Kante verlaesst die Node horizontal (Ost/West),
 * 2 => vertikal (Nord/Sued), 0 => unbestimmt.
 */
public class ZigZagUtil
{
    private ZigZagUtil() {}

    /**
     * Die Austrittsrichtung an der Start Node (start == true) bzw. an der End Node.
     * Beim Konnektor in der Mitte entscheidet die Lage der beiden Nodes zueinander.
     */
    public static int findStartEndDirection(ZigZag_Edge edge, boolean start)
    {
        if (edge == null) return 0;

        Node node = start ? edge.getStart() : edge.getEnd();
        Node other = start ? edge.getEnd() : edge.getStart();

        if (node == null) return 0;

        int idx = start ? edge.getStartConnectIdx() : edge.getEndConnectIdx();
        // A point node has no connector index, so its direction is found from where the nodes lie.
        int dir = node.is_Point_Node() ? 0 : NCPScheme.Instance().detectDirection(idx);

        // Connector directions 3 and 7 leave horizontally, 1 and 5 vertically. Any other value
        // falls back to how the nodes lie.
        if (dir == 3 || dir == 7) return 1;
        if (dir == 1 || dir == 5) return 2;

        if (other == null) return 0;

        Rectangle2D r0 = node.getBoundsRef();
        Rectangle2D r1 = other.getBoundsRef();
        if (r0 == null || r1 == null) return 0;

        double dx = Math.abs(r1.getCenterX() - r0.getCenterX());
        double dy = Math.abs(r1.getCenterY() - r0.getCenterY());

        // Centres 80 apart in x and 30 in y give 1 (horizontal). A tie also gives 1.
        return dx >= dy ? 1 : 2;
    }

    public static String convertDirToString(int dir)
    {
        if (dir == 1) return "H";
        if (dir == 2) return "V";
        return "?";
    }

    /**
     * Die gerade Kante (SEG1HV) verlaeuft horizontal: massgebend ist die feste Seite
     * (bei SEG1HV == 2 die End Node, sonst die Start Node).
     */
    public static boolean isSH(ZigZag_Edge edge)
    {
        // With SEG1HV == 2 the end node decides, otherwise the start node.
        return findStartEndDirection(edge, edge.getSeg1Hv() != 2) == 1;
    }

    public static boolean isSV(ZigZag_Edge edge)
    {
        return findStartEndDirection(edge, edge.getSeg1Hv() != 2) == 2;
    }

    /**
     * Erzeugt die Punkte (Segmentanzahl + 1) vom Start zum End Verbindungspunkt. Die Segmente
     * wechseln zwischen horizontal und vertikal; die Strecken werden gleichmaessig verteilt.
     */
    public static ArrayList<Point2D> createZigZagPoints(ZigZag_Edge edge)
    {
        ArrayList<Point2D> pL = new ArrayList<>();
        if (edge == null) return pL;

        Line2D line = edge.getConnectionPoints();
        if (line == null) return pL;

        Point2D p0 = line.getP1(), p1 = line.getP2();
        // A segment count below 1 is treated as 1, giving just the start and end point.
        int segCount = Math.max(1, edge.getSegmentCount());

        pL.add(new Point2D.Double(p0.getX(), p0.getY()));

        if (segCount > 1)
        {
            int pref = edge.getOutOrientation();
            // erstes Segment horizontal ?
            boolean firstH = pref != 0 ? pref == 1 : findStartEndDirection(edge, true) != 2;

            // Horizontal and vertical segments alternate, so the first kind gets the extra one
            // when the count is odd. 3 segments starting horizontally give 2 horizontal and 1
            // vertical.
            int hCount = firstH ? (segCount + 1) / 2 : segCount / 2;
            int vCount = segCount - hCount;

            double dx = hCount > 0 ? (p1.getX() - p0.getX()) / hCount : 0;
            double dy = vCount > 0 ? (p1.getY() - p0.getY()) / vCount : 0;

            double x = p0.getX(), y = p0.getY();

            // Only the inner points are computed; the end point is added after the loop. From
            // (0,0) to (100,40) with 3 segments starting horizontally: (0,0), (50,0), (50,40),
            // (100,40).
            for (int i=0;i<segCount-1;i++)
            {
                boolean horiz = (i % 2 == 0) == firstH;
                if (horiz) x += dx;
                else y += dy;
                pL.add(new Point2D.Double(x, y));
            }
        }

        pL.add(new Point2D.Double(p1.getX(), p1.getY()));
        return pL;
    }

    /**
     * Grabber: Start Punkt, die Mitten der inneren Segmente (Punkt i bis i+1, i = 1 ...) und der End Punkt.
     * Der Grabber i verschiebt so die Punkte i und i+1 (ZigZag_Edge.moveSegmentTo).
     */
    public static ArrayList<Point2D> createZigZagGrabberPoints(ZigZag_Edge edge)
    {
        ArrayList<Point2D> l = new ArrayList<>();
        ArrayList<Point2D> pL = edge.getSavedPoints();
        int sz = pL != null ? pL.size() : 0;

        if (sz < 1) return l;

        l.add(pL.get(0));

        // The first and last segment get no middle grabber. With 5 points the grabbers are point
        // 0, mid(1,2), mid(2,3) and point 4.
        for (int i=1;i<sz-2;i++)
        {
            Point2D a = pL.get(i), b = pL.get(i+1);
            l.add(new Point2D.Double((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2));
        }

        // A single point gives only one grabber.
        if (sz > 1) l.add(pL.get(sz-1));
        return l;
    }

    /**
     * Der Linienzug durch alle Punkte; bei radius > 0 werden die Eckpunkte abgerundet
     * (hoechstens bis zur halben Laenge der angrenzenden Segmente).
     */
    public static Path2D createSegmentPath_Round(ArrayList<Point2D> pL, int radius, float lineWidth)
    {
        Path2D path = new Path2D.Double();
        int sz = pL != null ? pL.size() : 0;

        if (sz < 1) return path;

        Point2D p = pL.get(0);
        path.moveTo(p.getX(), p.getY());

        for (int i=1;i<sz;i++)
        {
            Point2D cur = pL.get(i);

            if (radius > 0 && i < sz-1)
            {
                Point2D prev = pL.get(i-1), next = pL.get(i+1);
                double d1 = prev.distance(cur), d2 = cur.distance(next);
                // The radius is at most half the shorter adjacent segment, so two corners never
                // overlap. Radius 10 with segments of 30 and 12 gives 6.
                double r = Math.min(radius, Math.min(d1, d2) / 2);

                // Zero-length segments from duplicate points give r = 0 and a plain corner, which
                // avoids dividing by zero.
                if (r > 0)
                {
                    // The curve starts r before the corner on the incoming segment and ends r
                    // after it on the outgoing one.
                    double ax = cur.getX() + (prev.getX() - cur.getX()) * r / d1;
                    double ay = cur.getY() + (prev.getY() - cur.getY()) * r / d1;
                    double bx = cur.getX() + (next.getX() - cur.getX()) * r / d2;
                    double by = cur.getY() + (next.getY() - cur.getY()) * r / d2;

                    path.lineTo(ax, ay);
                    path.quadTo(cur.getX(), cur.getY(), bx, by);
                    continue;
                }
            }
            path.lineTo(cur.getX(), cur.getY());
        }
        return path;
    }

    /**
     * @return die Id der Kante (EDGE.ID) oder den Default
     */
    public static String getEdgeId(ZigZag_Edge edge, String def)
    {
        Properties p = edge != null ? edge.getEdgeProps() : null;
        String id = p != null ? p.getProperty("EDGE.ID", null) : null;
        return id != null ? id : def;
    }

    /**
     * @return die nicht leeren Beschriftungen (Start, Mitte, Ende)
     */
    public static String[] getEdgeTextArr(ZigZag_Edge edge)
    {
        List<String> l = new ArrayList<>();
        if (edge != null)
        {
            String[] all = { edge.getStartLabel(), edge.getMiddleLabel(), edge.getEndLabel() };
            for (String s : all)
            {
                // Blank or whitespace-only labels are dropped. The others are kept untrimmed.
                if (s != null && s.trim().length() > 0) l.add(s);
            }
        }
        return l.toArray(new String[l.size()]);
    }

    /**
     * @return alle Beschriftungen, durch Leerzeichen getrennt
     */
    public static String getEdgeLabelsAll(ZigZag_Edge edge)
    {
        // With no labels the result is the empty string.
        return String.join(" ", getEdgeTextArr(edge));
    }

    public static boolean containsEdgeAnyText(ZigZag_Edge edge)
    {
        return getEdgeTextArr(edge).length > 0;
    }
}
