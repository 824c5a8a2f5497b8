/*
 * Null-object implementation of Graph: every method does nothing and answers false, 0, null or an
 * empty map, so code holding a Graph reference can call it without a real diagram. Callers still
 * have to handle the null results, because getIdToNodeMap is the only method that returns a
 * non-null object. Graph_Util copes with it: getAllVProzesse treats the null node collection as
 * empty, and cleanupGraphProps stops at the null property set.
 */
package selrotia.diag.graph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;

import selrotia.diag.Grid;
import selrotia.diag.edge.Edge;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;

public class NullGraph implements Graph
{
    /**
     * Reports failure, so no edge is ever attached, with or without ignorable classes.
     */
    @Override
    public boolean connect (Edge edge_p, Point2D p1, Point2D p2)
    {
        return false;
    }

    @Override
    public boolean connect (Edge edge_p, Point2D p1, Point2D p2, Set<Class> ignorableClasses_p)
    {
        return false;
    }

    @Override
    public boolean canConnect (Point2D p1, Point2D p2, Set<Class> ignorableClasses_p)
    {
        return false;
    }

    /**
     * false means the node was not placed; the void overloads below just drop the node.
     */
    @Override
    public boolean addNode (Node node_p, Point2D p1)
    {
        return false;
    }

    @Override
    public void addNode (Node node_p, Rectangle2D r2d)
    {
    }

    @Override
    public void addNode (Node node_p)
    {
    }

    /**
     * Edges connected here are dropped, and removeNode and removeEdge below return null because
     * nothing is stored.
     */
    @Override
    public void connect (Edge edge, Node n1, Node n2)
    {
    }

    @Override
    public Node findNode (Point2D p2d, boolean excludeSwimLanes_p, Set<Class> ignorableClasses)
    {
        return null;
    }

    /**
     * Returns a new empty HashMap on each call, so entries a caller puts in are not kept.
     */
    @Override
    public Map<String, Node> getIdToNodeMap ()
    {
        return new HashMap<String, Node>();
    }

    /**
     * Returns null rather than an empty list, like the other collection, array and map getters
     * below.
     */
    @Override
    public List findNodesForAttribs (Properties props)
    {
        return null;
    }

    @Override
    public Edge findEdge (Point2D point, Edge ignore_edge_p, boolean exclude_y_axis)
    {
        return null;
    }

    @Override
    public void drawGraph (Graphics2D g, Grid grid, boolean shadow_flag_p)
    {
    }

    @Override
    public void drawGraph (Graphics2D g, Grid grid, boolean shadow_flag_p, boolean nullk)
    {
    }

    @Override
    public void drawNodeConnectorPoints (Graphics2D g)
    {
    }

    @Override
    public Node removeNode (Node node_p)
    {
        return null;
    }

    @Override
    public Edge removeEdge (Edge edge)
    {
        return null;
    }

    @Override
    public void layout ()
    {
    }

    @Override
    public void layout (Graphics2D g2, Grid grid)
    {
    }

    @Override
    public Rectangle2D getBounds (Graphics2D g2, int border)
    {
        return null;
    }

    @Override
    public Node[] getNodePrototypes ()
    {
        return null;
    }

    @Override
    public Edge[] getEdgePrototypes ()
    {
        return null;
    }

    /**
     * Raw Collection, null: callers iterating nodes must check for null, as
     * Graph_Util.getAllVProzesse does.
     */
    @Override
    public Collection getNodes ()
    {
        return null;
    }

    @Override
    public List getEdges ()
    {
        return null;
    }

    @Override
    public String[] getNodeDescriptions ()
    {
        return null;
    }

    @Override
    public String getNodeDescription (Node node_p)
    {
        return null;
    }

    @Override
    public String[] getEdgeDescriptions ()
    {
        return null;
    }

    @Override
    public ImageIcon[] getEdgeIcons ()
    {
        return null;
    }

    @Override
    public ImageIcon[] getNodeIcons ()
    {
        return null;
    }

    @Override
    public Map getNodePrototypeMap ()
    {
        return null;
    }

    @Override
    public Map getEdgePrototypeMap ()
    {
        return null;
    }

    /**
     * setGraphProps ignores its argument, so this stays null even after a set.
     */
    @Override
    public Properties getGraphProps ()
    {
        return null;
    }

    @Override
    public void setGraphProps (Properties props)
    {
    }

    @Override
    public void updateFromGraphProps ()
    {
    }

    @Override
    public Node findSwimlaneNode (Point2D p2d)
    {
        return null;
    }

    @Override
    public String findSwimlaneRolleText (Point2D p2d, boolean expanded)
    {
        return null;
    }

    @Override
    public boolean isSwimlaneRolleId (Point2D p2d)
    {
        return false;
    }

    /**
     * The swimlane queries answer 0, false or null, and setSwimlaneRowHeight ignores its
     * arguments, so a row height set here is not returned later.
     */
    @Override
    public int findSwimlaneSeparatorIndex (Point2D p2d)
    {
        return 0;
    }

    @Override
    public void setSwimlaneRowHeight (int row_index, int height)
    {
    }

    @Override
    public int getSwimlaneRowHeight (int row_index)
    {
        return 0;
    }

    @Override
    public int getSwimlaneSeparatorPosition (int index)
    {
        return 0;
    }

    @Override
    public Node findNodeGrabberDirection (Shape s, int[] direction)
    {
        return null;
    }

    /**
     * Graph type lookups answer null for any id, and setGraphType keeps nothing.
     */
    @Override
    public String getGraphType (int id)
    {
        return null;
    }

    @Override
    public void setGraphType (String graphType)
    {
    }

    @Override
    public boolean isRollenEnabled ()
    {
        return false;
    }

    @Override
    public int getZielCount ()
    {
        return 0;
    }

    @Override
    public boolean hasExtraGraphInfo ()
    {
        return false;
    }

    @Override
    public ConnectorPoint_Node findConnectorPoint (Point2D p2d)
    {
        return null;
    }

    @Override
    public void updateGraph ()
    {
    }

    @Override
    public boolean isDraw_Point_Node ()
    {
        return false;
    }

    @Override
    public void setDraw_Point_Node (boolean draw)
    {
    }

    /**
     * All containment checks answer false, since the graph holds nothing.
     */
    @Override
    public boolean containsNode (Node node_p)
    {
        return false;
    }

    @Override
    public boolean containsEdge (Edge edge_p)
    {
        return false;
    }

    @Override
    public boolean containsOject (Object obj_p)
    {
        return false;
    }

    @Override
    public List<Edge> findEdges (Point2D p2d, boolean excludeYSwimLanes)
    {
        return null;
    }

    @Override
    public Node findNodeForId (String id_p)
    {
        return null;
    }

    @Override
    public List<Edge> getEdgesForNode (Node node_p)
    {
        return null;
    }

}
