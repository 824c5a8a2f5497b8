package selrotia.diag.edge;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;

/**
 * Gemeinsame Basis der Kanten: Start und End Node sowie die Liste der Konnektor Punkte.
 */
public abstract class Abstract_Edge implements Edge
{
    private Node m_start;
    private Node m_end;

    // die Konnektor Punkte auf der Kante (Nodes im Graph)
    protected List<ConnectorPoint_Node> m_connectorPointList;

    @Override
    public void connect(Node start, Node end)
    {
        m_start = start;
        m_end = end;
    }

    @Override
    public Node getStart() { return m_start; }

    @Override
    public Node getEnd() { return m_end; }

    /**
     * Eine Kopie der Grenzen, die der Aufrufer veraendern darf.
     */
    @Override
    public Rectangle2D getBounds(Graphics2D g)
    {
        // getBoundsRef may return a shared object. Only this clone may be changed.
        Rectangle2D r = getBoundsRef(g);
        return r != null ? (Rectangle2D) r.clone() : null;
    }

    /**
     * Die Laenge der geraden Verbindungslinie.
     */
    @Override
    public double getLength()
    {
        Line2D line = getConnectionPoints();
        // Without a connection line the length is 0.
        return line != null ? line.getP1().distance(line.getP2()) : 0;
    }

    @Override
    public Object clone()
    {
        try
        {
            // A shallow copy: the clone shares the start and end nodes and m_connectorPointList.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
