/*
 * Edge between two nodes. getConnectionPoints asks each node for a point facing the other node's
 * centre, and the Bent_Style turns those two points into a path. Both drawing and the inherited
 * hit test and bounds use that path. draw strokes the path with the line style, thickness and
 * colour, then places arrow heads and the three labels on points taken from the path's segments.
 * The connector point methods do nothing or return null. The caller's stroke and colour are
 * restored after drawing.
 */
package selrotia.diag.edge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import selrotia.diag.Direction;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.diag.style.Bent_Style;
import selrotia.diag.style.Line_Style;

/**
 * Eine einfache Kante mit Verlauf (Bent_Style), Linienart, Pfeilspitzen und drei Beschriftungen
 * (Start, Mitte, Ende). Sie hat keine Konnektor Punkte.
 */
public class Basic_Edge extends AbstractShape_Edge
{
    /**
     * Defaults: no arrow heads, a straight solid black line one pixel wide, and empty labels,
     * which drawLabel skips.
     */
    private ArrowHead_Style m_startArrowHead = ArrowHead_Style.NONE;
    private ArrowHead_Style m_endArrowHead = ArrowHead_Style.NONE;
    private Bent_Style m_bentStyle = Bent_Style.STRAIGHT;
    private Line_Style m_lineStyle = Line_Style.SOLID;
    private Color m_lineColor = Color.BLACK;
    private int m_lineThickness = 1;
    private String m_startLabel = "";
    private String m_middleLabel = "";
    private String m_endLabel = "";

    @Override
    public boolean isZigZagEdge() { return false; }

    @Override
    public Line2D getConnectionPoints()
    {
        // Both nodes must be set by connect; the inherited contains checks this before it reaches
        // getShape.
        Rectangle2D startRef = getStart().getBoundsRef();
        Rectangle2D endRef = getEnd().getBoundsRef();

        // Die Punkte zeigen von Mitte zu Mitte aufeinander zu.
        Direction dir1 = new Direction(endRef.getCenterX() - startRef.getCenterX(),
                endRef.getCenterY() - startRef.getCenterY());
        // The end node gets the direction turned by 180 degrees. Example: with the start centre at
        // (0,0) and the end centre at (100,0), the start point faces right and the end point faces
        // left.
        Point2D startPoint = getStart().getConnectionPoint(dir1);
        Point2D endPoint = getEnd().getConnectionPoint(dir1.turn(180f));

        return new Line2D.Double(startPoint, endPoint);
    }

    @Override
    public Shape getShape()
    {
        Line2D line = getConnectionPoints();
        // A null bent style falls back to a straight path.
        Bent_Style bs = m_bentStyle != null ? m_bentStyle : Bent_Style.STRAIGHT;
        return bs.getPath(line.getP1(), line.getP2());
    }

    private List<Point2D> getPoints()
    {
        List<Point2D> pts = new ArrayList<>();
        // Six slots, because currentSegment writes up to three coordinate pairs for a cubic
        // segment. Only the first pair of each segment is kept, and a close segment writes
        // nothing, so the previous pair is added again.
        double[] c = new double[6];
        for (PathIterator it = getShape().getPathIterator(null); !it.isDone(); it.next())
        {
            it.currentSegment(c);
            pts.add(new Point2D.Double(c[0], c[1]));
        }
        return pts;
    }

    @Override
    public void draw(Graphics2D g, Graph graph, boolean inside)
    {
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();

        // A null line style falls back to a default one pixel BasicStroke.
        Stroke st = m_lineStyle != null ? m_lineStyle.getStroke() : new BasicStroke();
        // A thickness above 1 rebuilds the stroke with the same cap, join, miter limit and dashes,
        // only wider. Strokes that are not a BasicStroke keep their own width.
        if (m_lineThickness > 1 && st instanceof BasicStroke)
        {
            BasicStroke bs = (BasicStroke) st;
            st = new BasicStroke(m_lineThickness, bs.getEndCap(), bs.getLineJoin(), bs.getMiterLimit(), bs.getDashArray(), bs.getDashPhase());
        }
        g.setStroke(st);
        g.setColor(m_lineColor);
        g.draw(getShape());
        // Arrow heads and labels are drawn after the caller's stroke is restored, so they do not
        // use the dashed or widened line stroke.
        g.setStroke(oldStroke);

        List<Point2D> pts = getPoints();
        int sz = pts.size();
        // An arrow direction needs at least two path points.
        if (sz > 1)
        {
            // The start arrow runs from the second point to the first, so it points at the path
            // start; the end arrow runs from the second-last point to the last.
            if (m_startArrowHead != null) m_startArrowHead.draw(g, pts.get(1), pts.get(0), m_lineColor);
            if (m_endArrowHead != null) m_endArrowHead.draw(g, pts.get(sz-2), pts.get(sz-1), m_lineColor);

            Point2D ps = pts.get(0), pe = pts.get(sz-1);
            // Each label sits 4 pixels right of and 4 pixels above its anchor point and is drawn
            // in the line colour still set on g.
            drawLabel(g, m_startLabel, ps.getX() + 4, ps.getY() - 4);
            // Example: with 4 points the middle label goes halfway between points 1 and 2; with 3
            // points it goes on point 1.
            Point2D pm = sz % 2 == 0 ? midPoint(pts.get(sz/2-1), pts.get(sz/2)) : pts.get(sz/2);
            drawLabel(g, m_middleLabel, pm.getX() + 4, pm.getY() - 4);
            drawLabel(g, m_endLabel, pe.getX() + 4, pe.getY() - 4);
        }
        // The colour is restored only here, because the arrow heads and labels still use the line
        // colour.
        g.setColor(oldColor);
    }

    private static Point2D midPoint(Point2D p0, Point2D p1)
    {
        return new Point2D.Double((p0.getX() + p1.getX()) / 2, (p0.getY() + p1.getY()) / 2);
    }

    private static void drawLabel(Graphics2D g, String s, double x, double y)
    {
        // Null or empty labels draw nothing.
        if (s != null && s.length() > 0) g.drawString(s, (float) x, (float) y);
    }

    @Override
    public void drawConnectorPoints(Graphics2D g, Graph graph) {}

    @Override
    public void drawShapeStroke(Graphics2D g) {}

    /**
     * This edge has no connector points, so no point is ever found.
     */
    @Override
    public ConnectorPoint_Node findConnectorPoint(Point2D p) { return null; }

    @Override
    public void connectorPointsString(String str) {}

    // Setter und Getter
    public ArrowHead_Style getStartArrowHead() { return m_startArrowHead; }
    /**
     * The setters accept null: the path falls back to straight, a null line style gets a default
     * stroke, a null arrow head is skipped, and a null label draws nothing.
     */
    public void setStartArrowHead(ArrowHead_Style val) { m_startArrowHead = val; }
    public ArrowHead_Style getEndArrowHead() { return m_endArrowHead; }
    public void setEndArrowHead(ArrowHead_Style val) { m_endArrowHead = val; }
    public Bent_Style getBentStyle() { return m_bentStyle; }
    public void setBentStyle(Bent_Style val) { m_bentStyle = val; }
    public Line_Style getLineStyle() { return m_lineStyle; }
    public void setLineStyle(Line_Style val) { m_lineStyle = val; }
    public Color getLineColor() { return m_lineColor; }
    public void setLineColor(Color val) { m_lineColor = val; }
    public int getLineThickness() { return m_lineThickness; }
    public void setLineThickness(int val) { m_lineThickness = val; }
    public String getStartLabel() { return m_startLabel; }
    public void setStartLabel(String val) { m_startLabel = val; }
    public String getMiddleLabel() { return m_middleLabel; }
    public void setMiddleLabel(String val) { m_middleLabel = val; }
    public String getEndLabel() { return m_endLabel; }
    public void setEndLabel(String val) { m_endLabel = val; }
}
