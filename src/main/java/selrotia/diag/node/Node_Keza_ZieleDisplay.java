/*
 * Paints a Keza_ZieleDisplayPane next to a node. draw reads a process link from the node
 * properties, or a process-chain link when no process link applies. It imports the linked .eyt
 * file from the project directory, keeps it cached under the link name, and gives up when the link
 * is empty, the import fails or there are no Ziel entries. draw2 then sizes the pane to its
 * preferred size, aligns and offsets it against the node bounds, records the result in m_bds and
 * paints it through a static CellRendererPane. kezaChanged clears the caches so the next draw
 * imports again.
 */
package selrotia.diag.node;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

import javax.swing.CellRendererPane;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.kennzahl.Keza_ChangeSupport;
import selrotia.kennzahl.Keza_Util;
import selrotia.kennzahl.Keza_ZieleDisplayPane;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;

public class Node_Keza_ZieleDisplay implements Keza_ChangeSupport.ChangeListener 
{  
  /**
   * Holds the pane bounds from the last draw2, which are set even when no Graphics is given.
   * getBoundsRef returns this object itself, not a copy.
   */
  private Rectangle2D m_bds = new Rectangle2D.Double(); // container only
  private Keza_ZieleDisplayPane m_zdisppane = new Keza_ZieleDisplayPane();
  private transient static CellRendererPane m_rendererPane = new CellRendererPane();
  private transient static BasicStroke m_borderStroke = new BasicStroke(0.5f);
  /**
   * m_pkName/m_pkio and m_pName/m_prozessGraph are caches keyed by link name, so a file is
   * imported again only when the link changes or kezaChanged clears the caches.
   */
  private String m_pkName;
  private ProzessKetteIO m_pkio;
  private String m_pName;
  private Graph m_prozessGraph;
 
  public Node_Keza_ZieleDisplay() 
  {
    m_zdisppane.setBorder(null);
  }
  
  /**
   * HPos and VPos select the alignment (0, 2 or centered) and dx/dy shift the pane afterwards. A
   * null node, null props or null bounds draws nothing.
   */
  public void draw(Graphics2D g, Node node, Integer HPos, Integer VPos, Number dx, Number dy)
  {
    if (node == null) return;
    Properties props = node.getNodeProps();
    if (props == null) return;
    Rectangle2D nbounds = node.getBoundsRef();
    if (nbounds == null) return;

    boolean draw2 = false;
    String sTmp = null;

    // When this flag is off, sTmp stays null and the process-chain branch is tried instead.
    if (Keza_Util.P_KEZA_ENABLED)
      sTmp = ProzessModell_Util.getProzessLink(props);

    if (sTmp != null && sTmp.length() > 0)
    {
      // use Prozess Link
      Graph prozessGraph = m_prozessGraph;
      // A failed import leaves the cached graph null, so that import is tried again on every draw.
      if (m_prozessGraph == null || m_pName == null || !m_pName.equals(sTmp))
      {
        // With project directory "/p" and link "X", the path is "/p/PROZESSE/X.eyt".
        String prozessToShow = SelroTiaProps.Instance().getProjectDir() + "/PROZESSE/" + sTmp + ".eyt";
        prozessGraph = GraphExportUtil.Instance().importGraph(prozessToShow, true);
        System.out.println("Ziele_Display.draw() Prozess.import: " + (prozessGraph != null));
        m_prozessGraph = prozessGraph;
        m_pName = sTmp;
      }
      if (prozessGraph == null)
        return;
      // A linked process without any Ziel entries shows no pane.
      if (prozessGraph.getZielCount() < 1)
        return;
      m_zdisppane.setProzess(prozessGraph);
      draw2 = true;
    }
    else if (Keza_Util.PK_KEZA_ENABLED)
    {
      // use Prozesskette Link
      sTmp = ProzessModell_Util.getProzessketteLink(props);
      if (sTmp == null || sTmp.length() < 1)
        return;
      ProzessKetteIO pkio = m_pkio;
      // Uses the same caching rule as the process branch, but keyed by the chain link name.
      if (m_pkio == null || m_pkName == null || !m_pkName.equals(sTmp))
      {
        String pkioToShow = SelroTiaProps.Instance().getProjectDir() + "/PROZESSKETTEN/" + sTmp + ".eyt";
        pkio = new ProzessKetteIO().importObj(pkioToShow, true, 0);
        System.out.println("Ziele_Display.draw() ProzessKetteIO.importObj....");
        m_pkio = pkio;
        m_pkName = sTmp;
      }
      if (pkio == null)
        return;
      if (pkio.getZielCount() < 1)
        return;
      m_zdisppane.setProzessKetteIO(pkio);
      draw2 = true;
    }

    // draw2 is reached only when one branch has loaded data into the pane.
    if (draw2)
      draw2(g, nbounds, HPos, VPos, dx, dy);
  }

  private void draw2(Graphics2D g, Rectangle2D nbounds, Integer HPos, Integer VPos, Number dx, Number dy)
  {
    // Set size of Pane 
    m_zdisppane.updateDisplay();
    Dimension panePrefDim = m_zdisppane.getPreferredSize();
    double w = panePrefDim.width;
    double h = panePrefDim.height;
    double dxv = (dx != null) ? dx.doubleValue() : 0.0;
    double dyv = (dy != null) ? dy.doubleValue() : 0.0;
    double cx = nbounds.getCenterX();
    double cy = nbounds.getCenterY();
    double dw2 = w / 2.0;
    double dh2 = h / 2.0;
    
    // default is horizontally centered; 0 = left, 2 = right
    double xpos = cx - dw2; 
    if (HPos != null)
    {
      if (HPos.intValue() == 0)
      {
        xpos = nbounds.getX();
      }
      else if (HPos.intValue() == 2)
      {
        xpos = nbounds.getMaxX() - w;
      }
    }
    // default is vertically centered; 0 = top, 2 = bottom
    double ypos = cy - dh2;
    if (VPos != null)
    {
      if (VPos.intValue() == 0)
      {
        ypos = nbounds.getY();
      }
      else if (VPos.intValue() == 2)
      {
        ypos = nbounds.getMaxY() - h;
      }
    }
    
    xpos += dxv;
    ypos += dyv;
    
    // store bounds of Pane
    m_bds.setFrame(xpos, ypos, w, h);

    // With a null Graphics only m_bds is updated, which lets callers measure the pane without
    // painting.
    if (g == null) return;
    // draw Pane
    m_rendererPane.paintComponent(g, m_zdisppane, null, (int)xpos, (int)ypos, (int)w, (int)h, true);
  }
  
  /**
   * Does nothing, because the bounds are computed inside draw2.
   */
  public void calcBounds() {}
  
  public Rectangle2D getBoundsRef() 
  {
    return m_bds;
  }

  /**
   * Drops both caches so that the next draw imports the linked files again.
   */
  public void kezaChanged()
  {
    m_pkName = null;
    m_pkio = null;
    m_pName = null;
    m_prozessGraph = null;
  }
}
