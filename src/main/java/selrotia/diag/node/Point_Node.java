/*
 * A point-sized node whose bounds are always forced to 1x1 at the given position. It is drawn as a
 * half-transparent yellow-green circle of size m_size around the bounds center. It is skipped
 * during image export or when the graph turns point nodes off. Hit tests use circles around the
 * same center, and every connection point is that center. One per-instance ellipse, m_tmpShape, is
 * reset and reused by drawing and hit testing. Most Abstract_Node queries return fixed answers: no
 * text, no fill, no resizing, and not a real node.
 */
package selrotia.diag.node;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Properties;

import ts.gui.jpattern.ColorConstants;
import app.util.NumberUtil;

import selrotia.diag.Direction;
import selrotia.diag.Grabber;
import selrotia.diag.MultiLineString;
import selrotia.diag.NodeFlags;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

public class Point_Node extends Abstract_Node 
{
  /**
   * Only the position matters here, since setBoundsFrame always makes the width and height 1.
   */
  protected transient Rectangle2D m_bounds = new Rectangle2D.Double();
  // size of the drawn point, larger than the grabber
  protected final static double m_size = 1.6 * Grabber.GRABBER_SIZE;
  /**
   * A scratch ellipse that each method reframes before it uses it, so no value carries over from
   * one call to the next.
   */
  protected RectangularShape m_tmpShape = new Ellipse2D.Double();

  protected static AlphaComposite m_composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
  protected static Point_Node_Icon m_icon = new Point_Node_Icon(); 

  /**
   * Gives the clone its own copies of the bounds and the scratch shape, so moving the clone does
   * not move the original.
   */
  public Object clone() 
  {
    Point_Node c = (Point_Node)super.clone();
    if (c != null)
    {
      c.m_bounds = (Rectangle2D)m_bounds.clone();
      c.m_tmpShape = (RectangularShape)m_tmpShape.clone();
      Rectangle2D nb = getBoundsRef(); 
      if (nb != null)
        c.m_bounds.setFrame(nb);
    }
    return c;
  }

  public void draw(Graphics2D g2, Graph graph) 
  {
    // A null graph does not block drawing. Only a graph that turns point nodes off does.
    if (graph != null && !graph.isDraw_Point_Node())
    {
      return; // do not draw Point_Node
    }
    
    if (GraphExportUtil.INSIDE_IMAGE_EXPORT)
      return;
    // The color and composite are saved and restored so that later painting is not tinted or
    // half-transparent.
    Color oldColor = g2.getColor();
    Composite oldComposite = g2.getComposite();
    g2.setColor(ColorConstants.YELLOW_GREEN);
    g2.setComposite(m_composite);
    // Centers the circle: for a center of (50,50) and a size of 8, the frame is (46,46,8,8).
    double x = m_bounds.getCenterX() - (m_size / 2.0);
    double y = m_bounds.getCenterY() - (m_size / 2.0);
    double w = m_size;
    double h = m_size;
    m_tmpShape.setFrame(x, y, w, h);
    g2.fill(m_tmpShape);
    g2.setColor(oldColor);
    g2.setComposite(oldComposite);
  }
  
  public void drawNodeNum(Graphics2D g2, Graph graph) 
  {
    // do not draw Node Num 
  }
  
  public void drawNodeId(Graphics2D g2, Graph graph) 
  {
    if (g2 == null) return;
    Node_Util.drawNodeProperty(g2, this, graph, "NODE.ID", true);
  }

  // Override Abstract_Node
  public int getNumConnectorPointsForOneSide()
  {
    // No connector points are placed on the sides, so edges attach at the center.
    return 0;
  }

  /**
   * Draws one connector dot of radius ConnectorPointSize at the center, and only when edges may
   * connect.
   */
  public void drawConnectorPoints(Graphics2D g2) 
  {
    if (g2 == null) return;
    if (!canEdgeConnect()) return;
    Color oldColor = g2.getColor();
    g2.setColor(Grabber.ConnectorPointColor);
    double rad = Grabber.ConnectorPointSize;
    double x = m_bounds.getCenterX() - rad;
    double y = m_bounds.getCenterY() - rad;
    m_tmpShape.setFrame(x, y, rad * 2.0, rad * 2.0);
    g2.fill(m_tmpShape);
    g2.setColor(oldColor);
  }
  
  /**
   * w and h are ignored, so the center always lies half a unit right of and below (x, y).
   */
  protected void setBoundsFrame(double x, double y, double w, double h)
  {
    m_bounds.setFrame(x, y, 1.0, 1.0);
  }

  /**
   * Tests against the drawn circle of diameter m_size.
   */
  public boolean intersects(Rectangle2D rect) 
  {
    if (rect == null) return false;
    // m_tmpShape is Ellipse
    double x = m_bounds.getCenterX() - (m_size / 2.0);
    double y = m_bounds.getCenterY() - (m_size / 2.0);
    double w = m_size;
    double h = m_size;
    m_tmpShape.setFrame(x, y, w, h);
    return m_tmpShape.intersects(rect);
  }

  /**
   * Picking uses a circle of twice the drawn diameter around the same center, so clicks near the
   * point still hit it.
   */
  public boolean contains(Point2D p) 
  {
    if (p == null) return false;
    double x = m_bounds.getCenterX() - m_size;
    double y = m_bounds.getCenterY() - m_size;
    double w = 2.0 * m_size;
    double h = 2.0 * m_size;
    m_tmpShape.setFrame(x, y, w, h);
    return m_tmpShape.contains(p);
  }

  /**
   * Returns a copy, while getBoundsRef returns the live rectangle.
   */
  public Rectangle2D getBounds() 
  {
    return (Rectangle2D)m_bounds.clone();
  }

  public void setBounds(Rectangle2D bounds) 
  {
    if (bounds == null) return; 
    // The size of the argument is dropped and only its top-left corner is used.
    setBoundsFrame(bounds.getX(), bounds.getY(), 1, 1); 
  }

  public Rectangle2D getBoundsRef() 
  {
    return m_bounds;
  }
  
  /**
   * Every direction gives the same center point.
   */
  public Point2D getConnectionPoint(Direction d)
  {
    return new Point2D.Double(m_bounds.getCenterX(), m_bounds.getCenterY());
  }

  /**
   * A point node has no fill, text, flags or connector scheme, cannot be reshaped or resized, and
   * its total bounds are its live 1x1 bounds.
   */
  public Color getFillColor() {return null;} 
  public Integer getFillColorTransparency() {return NumberUtil.INTEGER_ZERO;}
  public String getNodeConnectorPointSchemeName() {return null;}
  public int findGrabberDirection(Shape shape) {return Grabber.RESHAPE_NONE;}
  public MultiLineString getMultiLineStringRef() {return null;}
  public String getPlainText(boolean trim) {return "";}
  public void updateDimensionFromProps(Properties props) {}
  public boolean canResizeX() {return false;}
  public boolean canResizeY() {return false;}
  public Rectangle2D getTotalBounds(Graph g) {return getBoundsRef();}
  public boolean is_Point_Node() {return true;}
  public boolean is_ConnectorPoint_Node() {return false;}
  public void updateFromNodeProps() {}
  public NodeFlags getNodeFlags() {return null;}
	public boolean isRealNode() {return false;}

}
