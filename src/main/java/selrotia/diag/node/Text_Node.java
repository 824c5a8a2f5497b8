/*
 * A node that shows only text: its bounds follow the preferred size of its MultiLineString, with
 * width and height swapped for vertical text. The constructor records the node type in the
 * properties and loads the text from NODE.TEXT through updateFromNodeProps. Each draw refreshes
 * the bounds before painting. Text nodes cannot be resized, cannot take edges and are not real
 * nodes.
 */
package selrotia.diag.node;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

import app.util.MapUtil;

import selrotia.diag.MultiLineString;
import selrotia.diag.graph.Graph;

public class Text_Node extends Basic_Node 
{
  /**
   * Sets NODE.CTYPE in the properties first, then loads the text and bounds from those properties.
   */
  public Text_Node() 
  {
    Properties props = getNodeProps();
    if (props != null)
      props.setProperty("NODE.CTYPE", "Text_Node");
    updateFromNodeProps();
  }
  
  public boolean canResizeX() {return false;}
  public boolean canResizeY() {return false;}
  public boolean canEdgeConnect() {return false;}
	public boolean isRealNode() {return false;}
  public void updateFromNodeProps() 
  {
    super.updateFromNodeProps();
    Properties props = getNodeProps();
    updateMultiLineString(MapUtil.evalTo_String(props, "NODE.TEXT", null));
  }
  /**
   * Does nothing, so the size never comes from the properties and comes only from the text.
   */
  public void updateDimensionFromProps(Properties props) {}
  public void draw(Graphics2D g2, Graph graph) 
  {
    // Draws no shape or fill, only the text.
    drawText(g2); // text fully owned by MultiLineString 
  }
  
  // special case: text vertical
  public Rectangle2D drawText(Graphics2D g2)
  {
    // With a null Graphics, m_tmpRect is returned unchanged from its last use.
    if (g2 != null)
    {
      MultiLineString mls = getMultiLineStringRef();
      if (mls != null)
      {
        // The bounds are refreshed before painting so they match the current preferred size of the
        // text.
        updateBounds();
        Rectangle2D bds = getBoundsRef();
        mls.draw(g2, bds, 1, 1, false);
        // Copies the bounds into m_tmpRect, which is returned instead of the live bounds.
        m_tmpRect.setFrame(bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight());
      }
    }
    return m_tmpRect;
  }

  /**
   * Keeps x and y and resizes the node to the text: a preferred size of 120x20 becomes 20x120 when
   * the text is vertical.
   */
  private void updateBounds()
  {
    MultiLineString mls = getMultiLineStringRef();
    if (mls == null) return;  
    boolean textVertical = mls.getDrawTextVertical();
    Rectangle2D bds = getBoundsRef();
    double x = bds.getX();
    double y = bds.getY();
    Dimension dim = mls.getPreferredSize();
    double w = dim.width;
    double h = dim.height;
    if (textVertical)
    {
      double tmp = w;
      w = h;
      h = tmp;
    }
    bds.setFrame(x, y, w, h);
  }
  
  /**
   * Returns the result of importText, and refits the bounds only when it is true. Returns false
   * when there is no MultiLineString.
   */
  public boolean updateMultiLineString(String txt)
  {
    MultiLineString mls = getMultiLineStringRef();
    if (mls == null) return false;  
    if (mls.importText(txt))
    {
      updateBounds();
      return true;
    }
    return false;
  }
  
}
