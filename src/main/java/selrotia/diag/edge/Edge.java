package selrotia.diag.edge;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import selrotia.diag.graph.Graph;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;

/**
 * Eine Kante zwischen zwei Nodes: sie zeichnet sich selbst, kennt ihre Verbindungspunkte
 * an den Nodes, ihre Grenzen und ihre optionalen Konnektor Punkte.
 */
public interface Edge extends Cloneable
{
    public void draw(Graphics2D g, Graph graph, boolean inside);
    public void drawConnectorPoints(Graphics2D g, Graph graph);
    public void drawShapeStroke(Graphics2D g);

    /**
     * Trefferpruefung; ohne check_ends_also zaehlen die Enden an den Nodes nicht.
     */
    public boolean contains(Point2D p, boolean check_ends_also);

    public void connect(Node start, Node end);
    public Node getStart();
    public Node getEnd();

    /**
     * Die Linie vom Verbindungspunkt der Start Node zu dem der End Node.
     */
    public Line2D getConnectionPoints();

    /**
     * getBounds returns a copy the caller may change. getBoundsRef may return a shared object that
     * must not be changed.
     */
    public Rectangle2D getBounds(Graphics2D g);
    public Rectangle2D getBoundsRef(Graphics2D g);
    public double getLength();

    /**
     * Typ Pruefung, die die Aufrufer statt instanceof verwenden.
     */
    public boolean isZigZagEdge();

    /**
     * Returns null when there is no connector point at p.
     */
    public ConnectorPoint_Node findConnectorPoint(Point2D p);
    public void connectorPointsString(String str);

    /**
     * Returns a copy of the edge, or null if cloning fails.
     */
    public Object clone();
}
