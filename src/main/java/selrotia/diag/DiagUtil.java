package selrotia.diag;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Node;

//==============================================================================
//                                                                              
//                                 D I A G U T I L                              
//                                                                              
//==============================================================================

/**
 *  Hilfsfunktionen für das Zeichnen von Diagrammen
 */
public class DiagUtil
{

/**
 * Start bounds and bend points are cached across calls so each drag step is applied to the state
 * at the start of the drag rather than adding up; clearCaches must run when a drag ends.
 */
private static HashMap  nodeBoundsCache  = new HashMap();
private static Rectangle2D nodeUnionBounds;
private static HashMap  edgeBoundsCache  = new HashMap();
private static Rectangle2D edgeUnionBounds;
private static HashMap  edgePointsCache  = new HashMap();
public  static final Rectangle2D SENSITIVE_RECT = new Rectangle2D.Double(0,0,
        Grabber.GRABBER_SIZE,Grabber.GRABBER_SIZE);


private DiagUtil() { /* nur Statics */ }

/**
 *  Entfernt Daten bezüglich der Verschiebung wieder.
 *
 */
public static void clearCaches()
{
    nodeBoundsCache.clear();
    nodeUnionBounds = null;
    edgeBoundsCache.clear();
    edgeUnionBounds = null;
    edgePointsCache.clear();
}

//------------------------------------------------------------------------------
//                                                                              
//                        M O V E  N O D E S   A N D E D G E S                  
//                                                                              
//------------------------------------------------------------------------------

/**
 *  Verschieben der Knoten (zusammen mit Kanten, falls angegeben)
 *
 *  @param posdx  Verschieben der Knoten horizontal
 *  @param posdy  Verschieben der Knoten vertikal
 *  @return   <b>false</b>: es wurde nichts verschoben<br>
 *            <b>true</b>: alle verschiebbaren Objekte wurden verschoben
 */
public static boolean moveNodesAndEdges
(
    Collection nodes, Collection<Edge> edges, double posdx, double posdy
)
{
    // == Kontrolle der Eingaben ==

    if((nodes!=null?nodes.size():0) < 1)return false;
    // Both deltas being zero counts as "nothing moved"; objects in the collection that are not
    // Node are skipped.
    if(posdx==0 && posdy==0) return false;

    // == Sammeln der Knoten und ihrer Ausgangs-Bounds ==

    HashSet moveNodes = new HashSet(); for (Object object : nodes) {
        if(object instanceof Node)
        {
            Node node = (Node)object;
            moveNodes.add(node);
            Rectangle2D bounds = (Rectangle2D)nodeBoundsCache.get(node);
            if(bounds == null)
            {
                bounds = node.getBounds();
                nodeBoundsCache.put(node, bounds);
            }
        }
    }
    int nrNodes = moveNodes.size(); if(nrNodes<1)return false;

    //Edges sammeln, sofern mehrere Knoten verschoben werden.
    HashSet moveEdges = new HashSet(); for (Edge object : (edges != null && nrNodes>1
                                          ? edges
                                          : new ArrayList<Edge>(0))) {
        if(object instanceof ZigZag_Edge)
        {
            ZigZag_Edge edge = (ZigZag_Edge)object;
            ArrayList points = edge.getSavedPointsRef();
            int     nrPoints = points!=null? points.size() : 0;
            //Kanten mit zwei oder weniger Knickstellen nicht beachten,
            //da kein Spielraum bei dem Verschieben.
            if(nrPoints>3 && moveNodes.contains(edge.getStart())
                          && moveNodes.contains(edge.getEnd())
            )
            {
                moveEdges.add(edge); //nur gedanklich zum verschieben vorgesehen
                points = (ArrayList)edgePointsCache.get(edge);
                if(points == null)
                {
                    points = edge.getSavedPointsAsDeepCopy();
                    edgePointsCache.put(edge, points);
                    Rectangle2D bounds = (Rectangle2D)edgeBoundsCache.get(edge);
                    if(bounds==null)
                    {
                        bounds = edge.getBounds(null);
                        edgeBoundsCache.put(edge, bounds);
                    }
                    edgeUnionBounds = unionRect(edgeUnionBounds, bounds);
                }
            }
        }
    }

    //nur Knoten, deren Eltern nicht mitverschoben werden
    ArrayList<Node> addNodes = new ArrayList<Node>();
    for (Object object : moveNodes) {
        Node node = (Node)object;
        Object anchorObj = node.getParent();
        if(anchorObj == null) addNodes.add(node);
        else if(!moveNodes.contains(anchorObj))
        {
            addNodes.add(node);
        }
    }
    moveNodes.size();
    nrNodes = addNodes.size();

    // == Überprüfen, ob mindestens ein Knoten verschoben werden kann ==

    Map<Node,AxisDirection> canMoveMap = new HashMap<Node, AxisDirection>();
    for(int inx=0; inx < nrNodes; inx++)
    {
        Node node = addNodes.get(inx);
        Rectangle2D bounds = node.getBoundsRef();
        bounds = (Rectangle2D)nodeBoundsCache.get(node);
        double nx = bounds.getX() + posdx;
        double ny = bounds.getY() + posdy;
        boolean canX = node.canSetLocationX(nx,false) > -1;
        boolean canY = node.canSetLocationY(ny,false) > -1;
        AxisDirection xyc = AxisDirection.of(canX,canY);
        // Only nodes that can move along at least one axis are kept; if none is kept, the method
        // returns false and nothing has been changed.
        if(xyc.ordinal() < AxisDirection.NONE.ordinal()) canMoveMap.put(node, xyc);
    }
    if(canMoveMap.size() < 1) return false;

    // == Verschieben der Knoten ==

    for (Map.Entry<Node, AxisDirection> entry : canMoveMap.entrySet())
    {
        Node node = entry.getKey();
        AxisDirection xyc = entry.getValue();
        boolean canX = xyc.isHorizontal(); boolean canY = xyc.isVertical();
        Rectangle2D boundsRef = node.getBoundsRef();
        Rectangle2D bounds = (Rectangle2D)nodeBoundsCache.get(node);
        // Each axis that cannot move keeps the node's current coordinate instead of the cached
        // one.
        node.setLocation(canX ? bounds.getX() + posdx : boundsRef.getX(),
                         canY ? bounds.getY() + posdy : boundsRef.getY(), true);
    }

    // == Verschieben der Edges ==

    Iterator edgeIt = moveEdges.iterator(); while(edgeIt.hasNext())
    {
        ZigZag_Edge edge = (ZigZag_Edge)edgeIt.next();
        ArrayList refPoints = edge.getSavedPointsRef();
        int nrPoints = refPoints != null ? refPoints.size() : 0;
        ArrayList savedPoints = nrPoints > 3 ? (ArrayList)edgePointsCache.get(edge) : null;
        if(savedPoints != null)
        {
            // Bend points only shift when the edge itself is in the nodes collection; otherwise
            // they are written back to their current positions.
            boolean zzMoveX = nodes.contains(edge);
            boolean zzMoveY = zzMoveX;
            // The first and last points are the attachment points and are skipped; only inner
            // bends are shifted.
            int inx=1; while(inx < nrPoints - 1)
            {
                Point2D p = (Point2D)refPoints.get(inx); 
                Point2D p0 = (Point2D)savedPoints.get(inx); 
                p.setLocation(zzMoveX ? p0.getX() + posdx : p.getX(),
                           zzMoveY ? p0.getY() + posdy : p.getY()); inx++;
            }
        }
    }
    // == Ende ==

    return true;
}

/**
 *  Verschiebt die Knoten (ohne Zwischenspeicher) um dx/dy; Kinder wandern mit ihren Eltern.
 *  Die Knickpunkte der Kanten, deren beide Enden mitverschoben werden, wandern mit.
 */
public static void translate
(
    Collection<Node> nodes, Collection<Edge> edges, double dx, double dy
)
{
    if(nodes == null || (dx==0 && dy==0)) return;
    for (Node node : nodes) {
        if(node.getParent() == null || !nodes.contains(node.getParent())) node.translate(dx, dy, true);
    }
    if(edges == null) return;
    for (Edge edge : edges) {
        if(edge instanceof ZigZag_Edge && nodes.contains(edge.getStart()) && nodes.contains(edge.getEnd()))
            ((ZigZag_Edge)edge).translatePoints(dx, dy);
    }
}

/**
 *  Sammeln der Gesamt-Bounds
 */
private static Rectangle2D unionRect(Rectangle2D container, Rectangle2D r)
{
    // On the first call a copy is made, so the cached bounds passed in are never enlarged by add.
    if(container == null) container = new Rectangle2D.Double
        (r.getX(),r.getY(),r.getWidth(),r.getHeight());
    else container.add(r);
    return container;
}

/**
 *  Diese Methode liefert ein sensitives Rechteck für einen Punkt
 */
public static Rectangle2D getSensitiveRect(Point2D p)
{
    if(p==null)return null;
    double gs = Grabber.GRABBER_SIZE;
    // Returns a shared instance that is overwritten by each call; callers must copy it if they
    // keep it.
    SENSITIVE_RECT.setFrame(p.getX()-gs/2,p.getY()-gs/2,gs,gs);
    return SENSITIVE_RECT;
}

/**
 *  Einen Punkt zeichnen
 */
private static void drawDot(Graphics2D g, Point2D p, int size, Color oldColor)
{
    if(g==null || p==null) return;
    double x=p.getX(), y=p.getY(), sz=size;
    Color  bupColor = g.getColor();
    if(oldColor!=null) g.setColor(oldColor);
    java.awt.geom.Ellipse2D.Double e=new java.awt.geom.Ellipse2D.Double
                                         (x-sz/2, y-sz/2, sz,sz);
    g.fill(e);
    g.setColor(Color.BLACK);
    g.draw(e);
    g.setColor(bupColor);
}

/**
 *  Ein Grabber: Kreis in [oldColor] mit schwarzem Rand, optional mit weißem Kreuz
 */
public static Rectangle2D drawGrabber
(
    Graphics2D  g,          //Grafik
    Point2D     p,          //Position
    int         size,       //Größe des Grabbers
    Color       oldColor,   //Füllfarbe
    boolean     showCross   //Kreuz anzeigen?
)
{
    if(g==null || p==null) return null;
    double x=p.getX(), y=p.getY(), sz=size;
    Color  bupColor = g.getColor();
    if(oldColor!=null) g.setColor(oldColor);
    // Position is cut to int, so the drawn circle may lie up to one pixel off a fractional centre.
    int dx=(int)(x-sz/2), dy=(int)(y-sz/2), dw=size, dh=size;
    Rectangle2D r=new Rectangle2D.Double(dx,dy,dw,dh);
    Ellipse2D.Double e=new Ellipse2D.Double(dx,dy,dw,dh);
    g.fill(e);
    g.setColor(Color.BLACK);
    g.draw(e);
    if(showCross)
    {
        g.setColor(Color.WHITE);
        // The cross is inset 2 px from the box; for size 10 at (50,50) it runs from (47,47) to
        // (53,53).
        dw=(int)(x+sz/2)-2; dx+=2; dh=dy+dh-2; dy+=2;
        g.drawLine(dx,dy,dw,(int)(y+sz/2)-2);
        g.drawLine(dx,dh,dw,dy);
        // The caller's colour is only restored on this path; without the cross, g is left set to
        // black.
        g.setColor(bupColor);
    }
    return r;
}

}
