/*
 * Contract for a diagram node: drawing, moving and resizing, hit tests, edges, a parent/child
 * tree, text, a property bag, fill color and the connector-point scheme. NCPScheme uses only
 * getBoundsRef and getNodeConnectorPointSchemeName to place connection points and find the
 * connector nearest a position.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Properties;

import selrotia.diag.Direction;
import selrotia.diag.Grid;
import selrotia.diag.MultiLineString;
import selrotia.diag.NodeFlags;
import selrotia.diag.edge.Edge;
import selrotia.diag.graph.Graph;

public interface Node {
    
    public void draw(Graphics2D g, Graph graph);
    public int getNumConnectorPointsForOneSide();
    public void drawConnectorPoints(Graphics2D g);
    public void drawNodeNum(Graphics2D g, Graph graph);
    public void drawNodeId(Graphics2D g, Graph graph);

    public void translate(double dx, double dy, boolean adjEditor);
    public int canSetLocationX(double x, boolean adjEditor);
    public int canSetLocationY(double y, boolean adjEditor);
    public void setLocation(double x, double y, boolean adjEditor);

    public boolean intersects(Rectangle2D bds);
    public boolean contains(Point2D point);    
    
    public Point2D getConnectionPoint(Direction dir);
    public Rectangle2D getBounds();
    public void setBounds(Rectangle2D bds);
    /**
     * NCPScheme reads this rectangle in each connector calculation; a null result makes
     * evalConnectionPoint return false and evalConnectIdx return the center code 100.
     */
    public Rectangle2D getBoundsRef();
    public Rectangle2D getTotalBounds(Graph graph);
    public boolean addEdge(Edge edge, Point2D p_from, Point2D p_to);
        
   
    public abstract void removeEdge(Graph graph, Edge edge);
    public abstract void removeNode(Graph graph, Node node);
    public abstract void layout(Graph graph, Graphics2D g2, Grid grid);
    
    public Node getParent();
    public void setParent(Node node);    
    public List<Node> getChildren();
    public void addChild(int counter, Node child);
    public void addChild(Node child);    
    public void removeChild(Node child);
    public void removeAllChildNodes();
    public Object clone();    
    
    public void reshape(double x, double y, double width, double height);
    
    public MultiLineString getMultiLineStringRef();    
    public String getPlainText(boolean keepNewLines);
    /*
      * Updates all based on the current NodeProperties
    */
    public void updateFromNodeProps();
    public void updateDimensionFromProps(Properties newNodeProps);
    public Properties getNodeProps();    
    public void setNodeProps(Properties nodeProps);

    public Color getFillColor();
    public Integer getFillColorTransparency();
    public void setFillColorTransparency(Integer transparency);
    
    /**
     * NCPScheme looks this name up in its table; a null or unknown name gets the fractions of
     * scheme "4" for point placement, while getDivCountForSchemeName returns -1 for it.
     */
    public String getNodeConnectorPointSchemeName();
    public int findGrabberDirection(Shape lassoShape);
    
    public boolean canResizeX();
    public boolean canResizeY();
    
    public boolean canEdgeConnect();
    public boolean isRealNode();
    
    public NodeFlags getNodeFlags();
    
    public Node_Keza_ZieleDisplay getZieleDisplay();
    public boolean hasExtraNodeInfo();

    public boolean is_Point_Node();

    public boolean is_ConnectorPoint_Node();
    
}
