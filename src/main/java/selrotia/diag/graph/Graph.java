package selrotia.diag.graph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;

import selrotia.diag.Grid;
import selrotia.diag.edge.Edge;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;

/**
 * Objektorientiertes Graph - Interface.
 * Verbindet Nodes mit Edges, kann diese zeichnen und bestimmte Elemente wiederfinden.
 */
public interface Graph extends Serializable
{
   /* ---------------------------------------------------------------------- */

   /**
    * Richtet eine Edge zwischen zwei Bildpunkten ein.
    */
   public boolean connect(Edge prototype, Point2D p1, Point2D p2);

   /**
    * Richtet eine Edge zwischen zwei Bildpunkten ein. Nodes, deren Klasse
    * in excludedClasses enthalten ist, werden dabei nicht berücksichtigt.
    */
   public boolean connect(Edge prototype, Point2D p1, Point2D p2, Set<Class> excludedClasses);

   /**
    * Prüft, ob die übergebenen Bildpunkte verbunden werden könnten.
    * Nodes, deren Klasse in excludedClasses enthalten ist, werden nicht berücksichtigt.
    */
   public boolean canConnect(Point2D p1, Point2D p2, Set<Class> excludedClasses);

   /**
    * Fügt eine Node am Bildpunkt p hinzu.
    */
   public boolean addNode(Node node, Point2D p);

   /**
    * Adds the node with the given bounds; unlike the point variant this reports no success flag.
    */
   public void addNode(Node instance, Rectangle2D bounds);

   /**
    * Fügt eine Node hinzu.
    */
   public void addNode(Node node);

   /**
    * Verbindet fromNode und toNode mit draw.
    */
   public void connect(Edge draw, Node fromNode, Node toNode);

   /**
    * Sucht die Node, die den Bildpunkt p umschliesst. Falls keine solche
    * vorhanden ist, wird null geliefert.
    *
    * @param p             Bildpunkt
    * @param bFindNodeOnly true - es wird NICHT versucht, die Swimlane zu finden
    * @param ignoreSet     Klassen der Nodes, die nicht gefunden werden dürfen
    */
   public Node findNode(Point2D p, boolean bFindNodeOnly, Set<Class> ignoreSet);

   /**
    * Sucht alle Nodes, deren Node-Props die übergebenen Properties enthalten.
    *
    * @param myAttr gesuchte Properties
    * @return Liste von Elementen des Typs Node.
    */
   public List findNodesForAttribs(Properties myAttr);

   /**
    * Sucht die Edge am Bildpunkt p. Falls keine solche
    * vorhanden ist, wird null geliefert.
    */
   public Edge findEdge(Point2D p, Edge edge, boolean bFindParentOrNull);

   /**
    * Zeichnet den Graphen auf g.
    */
   public void drawGraph(Graphics2D g, Grid grid, boolean drawMultiColumnFlowText);

   /**
    * Same as the three-argument variant with one additional flag whose meaning is defined by the
    * implementation.
    */
   public void drawGraph(Graphics2D g, Grid grid, boolean drawMultiColumnFlowText, boolean b);

   /**
    * Zeichnet alle Objekt-Connector-Punkte eines Diagramms.
    */
   public void drawNodeConnectorPoints(Graphics2D g);

   /**
    * Entfernt die Node n.
    */
   public Node removeNode(Node n);

   /**
    * Entfernt die Edge.
    */
   public Edge removeEdge(Edge edgePrototype);

   /* -------------------------------------------------------------------------------------------- */

   public void layout();

   /**
    * Optimiert das Flächenlayout.
    */
   public void layout(Graphics2D g, Grid grid);

   /* -------------------------------------------------------------------------------------------- */

   public Rectangle2D getBounds(Graphics2D g, int dpi);

   /**
    * Liefert die Node-Prototypen.
    */
   public Node[] getNodePrototypes();

   /**
    * Arrays returned here are parallel to getEdgeDescriptions and getEdgeIcons by index.
    */
   public Edge[] getEdgePrototypes();

   /**
    * Liefert alle im Graph enthaltenen Nodes.
    */
   public Collection<Node> getNodes();

   /**
    * Liefert alle im Graph enthaltenen Edges.
    */
   public List<Edge> getEdges();

   /**
    * Parallel by index to getNodePrototypes and getNodeIcons.
    */
   public String[] getNodeDescriptions();

   /**
    * Looks up the description by the node's type, not by its array position; may return null.
    */
   public String getNodeDescription(Node node);

   public String[] getEdgeDescriptions();

   public Icon[] getEdgeIcons();

   public Icon[] getNodeIcons();

   /**
    * Map mit den Prototyp-Nodes als Values.
    */
   public Map getNodePrototypeMap();

   /**
    * Map mit den Linienklassen als Keys. Values sind die Prototyp-Linien der Keys.
    */
   public Map getEdgePrototypeMap();

   /**
    * Liefert die GraphProperties eines Graphen.
    */
   public Properties getGraphProps();

   /**
    * Replaces the graph properties; updateFromGraphProps applies them to the graph.
    */
   public void setGraphProps(Properties graphprops);

   /**
    * Needs to be called after changing the properties so the graph reflects the new values.
    */
   public void updateFromGraphProps();

   /* SWIMLANE --------------------------------------------------------------------------------- */

   /**
    * Sucht die Swimlane-Node am Bildpunkt p. Falls keine solche
    * vorhanden ist, wird null geliefert.
    */
   public Node findSwimlaneNode(Point2D p);

   /**
    * Liefert den Rollentext der Swimlane am Bildpunkt point.
    * Falls keine solche vorhanden ist, wird null geliefert.
    */
   public String findSwimlaneRolleText(Point2D point, boolean showUDokumDesc);

   /**
    * Liefert TRUE, wenn p über der Rollen-Node liegt.
    */
   public boolean isSwimlaneRolleId(Point2D p);

   /**
    * Liefert den Index des Swimlane-Separators am Bildpunkt p.
    */
   public int findSwimlaneSeparatorIndex(Point2D p);

   /**
    * Setzt die Zeilenhöhe am Swimlane-Separator mit diesem Index.
    */
   public void setSwimlaneRowHeight(int position, int height);

   /**
    * Liefert die Zeilenhöhe am Swimlane-Separator mit diesem Index.
    */
   public int getSwimlaneRowHeight(int position);

   /**
    * Liefert die Position des Sep: x fuer vertikal bzw. y fuer horizontal.
    */
   public int getSwimlaneSeparatorPosition(int position);

   /* Sonstiges --------------------------------------------------------------------------------------------------- */
   /**
    * Sucht die Node zum übergebenen Grabber.
    */
   public Node findNodeGrabberDirection(Shape grabber, int[] changedApf);

   /**
    * Liefert einen der aktuellen GRAPH_xxx Typen
    */
   public String getGraphType(int vt);

   /**
    * Setzt einen der aktuellen GRAPH_xxx Typen
    */
   public void setGraphType(String vt);

   /**
    * Liefert true, wenn Rollen möglich sind.
    */
   public boolean isRollenEnabled();

   /**
    * Liefert die Anzahl der Ziele im Graphen.
    */
   public int getZielCount();

   /**
    * Prüft, ob zusätzliche Informationen mit diesem Graphen zu speichern sind.
    */
   public boolean hasExtraGraphInfo();

   /**
    * Sucht den Connector-Punkt am Bildpunkt p.
    * Falls kein solcher vorhanden ist, wird null geliefert.
    */
   public ConnectorPoint_Node findConnectorPoint(Point2D p);

   /**
    * Aktualisiert den Graphen.
    */
   public void updateGraph();

   /**
    * Controls whether auxiliary point nodes are drawn.
    */
   public boolean isDraw_Point_Node();

   public void setDraw_Point_Node(boolean draw_Point_Node);

   public boolean containsNode(Node n);

   public boolean containsEdge(Edge n);

   /**
    * Accepts nodes and edges alike, so one check covers either kind of element.
    */
   public boolean containsOject(Object n);

   /**
    * Liefert alle Verbindungslinien am Bildpunkt p.
    */
   public List<Edge> findEdges(Point2D p, boolean bFindParentOrNull);

   /**
    * Returns the node with the given id, or null if none is known under it.
    */
   public Node findNodeForId(String id);

   /**
    * Map from node id to node; ids are expected to be unique, since a repeated id can map to only
    * one node.
    */
   public Map<String, Node> getIdToNodeMap();

   /**
    * Lists the edges attached to the given node.
    */
   public List<Edge> getEdgesForNode(Node node);
}
