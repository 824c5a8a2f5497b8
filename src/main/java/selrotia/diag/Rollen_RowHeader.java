/*
 * Draws the role column to the left of a swimlane graph: one vertical label per role, stacked by
 * the graph's row heights and stretched vertically by the pane's zoom. It also supplies role
 * tooltips and an info popup. A header built on a GraphPane re-reads the graph from the pane
 * before each size, paint and tooltip use, resizes on zoom changes and registers for tooltips. A
 * header built on a fixed graph does none of these, and its tooltip text is always null. The
 * tooltip it creates reports back through update, which opens the popup.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.CellRendererPane;
import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import app.gui.HtmlUtil;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.ptypes.IntList;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaFocusManager;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.util.F2HintToolTip;

public class Rollen_RowHeader extends JPanel implements PropertyChangeListener, Observer {

	private GraphPane graphPane = null;
	private boolean graphFromPane = true;
	private Abstract_Graph graph = null;
	
	/**
	 * Width in pixels of the role column and of every stamped label.
	 */
	public static int SWIMLANE_LEFT_WIDTH = 20;
	
	private boolean propsLoaded = false;
	/**
	 * One label shared by all headers and stamped through rendererPane; its text and display flag
	 * are set anew for each row before it is painted.
	 */
	private static Rollen_VerticalLabel verticalLabel = Rollen_VerticalLabel.create();
	private	 static RollenRowHeaderChangeListener projectListener = null;
		
	public Rollen_RowHeader (GraphPane inGraphPane) {
		super(null);
		ToolTipManager.sharedInstance().registerComponent(this);
		this.graphPane = inGraphPane;
		this.graphFromPane = true;
		// Created and triggered once, by the first pane-backed header.
		if (projectListener == null) {
			projectListener = new RollenRowHeaderChangeListener();
			projectListener.projectChanged();
		}
		this.setBackground(GraphPane.BACKGROUND_COLOR);
		this.graphPane.addPropertyChangeListener(this);
	}

	public Rollen_RowHeader (Abstract_Graph inGraph) {
		super(null);
		this.graph = inGraph;
		this.graphFromPane = false;
		this.setBackground(GraphPane.BACKGROUND_COLOR);
	}
	
	/**
	 * Width is SWIMLANE_LEFT_WIDTH, or 0 when roles are disabled; an empty role list gives 0x0.
	 * Height is the graph bounds height times the zoom, clamped to at least 1, plus how far the
	 * pane sits above its parent. Example: 400, zoom 1.5, pane y −50 gives 600 + 50 = 650.
	 */
	public Dimension getPreferredSize() {
		int width = SWIMLANE_LEFT_WIDTH; 
		int height = 0;
		if (this.graphFromPane) {
			this.graph = (Abstract_Graph) this.graphPane.getGraph();
		}
		if(this.graph != null) {
			if (!this.graph.isRollenEnabled()) {
				width = 0;
			} else {
				List rolleList = this.graph.getRolleList();
				if (rolleList.size() < 1) {
					return new Dimension(0,0);
				}
				Rectangle2D bounds = this.graph.getBounds(null,0);		
				height = (int) bounds.getHeight();
				if (this.graphFromPane) {
					int panelY = this.graphPane.getY();
					double zoom = this.graphPane.getZoom();
					if (zoom < 1.0) {
						zoom = 1.0;
					}
					height = (int) (zoom*height);
					if (panelY < 0) {
						height = height + Math.abs(panelY);
					}				
				}
			}
		}
		return new Dimension(width, height);
	}
	/**
	 * The super call reaches JPanel's preferred size, not the override above.
	 */
	public Dimension getSize() {
		return super.getPreferredSize();
	}
	
	public void propertyChange(PropertyChangeEvent eve) {
		if (eve == null) {
			return;
		}
		if (this.graphPane == null) {
			return;
		}
		// Only zoom changes matter: the header is resized to its new preferred size at the origin.
		if ("GRAPH_ZOOM_CHANGED".equals(eve.getPropertyName())) {
			final double gZoom = this.graphPane.getZoom();
			final Dimension prefSize = this.getPreferredSize();
			setBounds(0, 0, prefSize.width, prefSize.height);
		}
	}
	 	 
	protected void paintComponent(Graphics g) {
		if (g == null) {
			return;
		}
		if (this.getHeight() < 1) {
			return;
		}
		if (this.graphFromPane) {
			this.graph = (Abstract_Graph) this.graphPane.getGraph();
		}
		if (this.graph == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		if (!this.propsLoaded) {
			this.propsLoaded = true;  // nur ein Versuch
			this.graph.updateFromGraphProps();
		}
	  // With roles disabled nothing is painted, not even the background.
	  if (!this.graph.isRollenEnabled()) {
			return;
	  }
    super.paintComponent(g);
    // Only the vertical axis is scaled: row positions and heights below are in graph units, while
    // the width stays in pixels.
    if (this.graphPane != null) {
    	g2d.scale(1.0, this.graphPane.getZoom());  
    }
    	    
    Color oldColor = g2d.getColor();
    RenderingHints oldHints = g2d.getRenderingHints();
    g2d.setRenderingHints(SelroTia_RenderingHints.Instance().getPanelViewRenderingHints());

    int top = 0;
    List rolleList =  this.graph.getRolleList();
    List rolleIdList =  this.graph.getRolleIdList();
    IntList rowHeights = this.graph.getRowHeightList();
    int len = rolleList.size();
    // Each role's label is stamped at the running top with that row's height, so rowHeights needs
    // an entry for every role. Example: heights 80 and 120 put labels at y 0 and 80.
    for (int i=0; i<len; i++) {
    	int h = rowHeights.get(i) ;
      double y = (double) top;
     	String rolleText = (String)rolleList.get(i);
     	// True means the text is a role id, which the label swaps for its display text while
     	// painting.
     	boolean rolleId = ((Boolean)rolleIdList.get(i)).booleanValue();
     	verticalLabel.setUseDisplayText(rolleId);
     	verticalLabel.setText(rolleText);

     	rendererPane.paintComponent(g2d, verticalLabel, this, 0, (int) y, SWIMLANE_LEFT_WIDTH, h, false);
    	top += h;
    }

    g2d.setColor(oldColor);
    if (oldHints != null) {
    	g2d.setRenderingHints(oldHints);
    }
    g2d.scale(1.0, 1.0);
	}
	 
  private CellRendererPane rendererPane = new CellRendererPane();
	
	
 	public JToolTip createToolTip() {
 		F2HintToolTip tip = new F2HintToolTip();
    tip.setComponent(this);
    tip.addObserver(this);
    // The tooltip is handed to the SelroTia focus manager when that manager is active, and this
    // header observes the tip so it can open the info popup on request.
    FocusManager fm = FocusManager.getCurrentManager();
    if (fm instanceof SelroTiaFocusManager) {
    	((SelroTiaFocusManager)fm).toolTip  = tip;
    }
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);
    label.setVerticalAlignment(SwingConstants.TOP);
    tip.setContentLabel(label);
    return tip;
	}

	 /**
	  * Returns null when tooltips are off, the info popup is open or there is no pane. Otherwise
	  * the point is converted to pane coordinates and divided by the zoom, e.g. (30, 200) at zoom
	  * 2 becomes (15, 100); a zoom at or below 0.001 leaves the point unscaled.
	  */
	 public String getToolTipText(MouseEvent e) {
	   if (e == null) {
	   	return null;
	   }
	   if (!EditUtil.tooltipsEnabled) {
	   	return null;
	   }
	   if (isPopupShowing()) {
	   	return null;
	   }	 
	   if (this.graphPane == null) {
	   	return null;
	   }	 
	   Point p1 = e.getPoint();
	   if (p1 == null) {
	   	return null;
	   }
		 Point2D p2 = SwingUtilities.convertPoint(this, p1, this.graphPane);
		 double zoom = this.graphPane.getZoom();
		 if (zoom > 1.0E-3) {
			 p2 = new Point2D.Double(p2.getX() / zoom, p2.getY() / zoom);
		 }
	 	 return getSwimlaneText(p2);
	  
	 }
	
	 /**
	  * Shared by every header; maps a role id text to a custom tooltip whose newlines become line
	  * breaks.
	  */
	 static TsProperties tooltipProperties = new TsProperties();
	
	  /**
	   * Chooses text in this order: a custom tooltip under the shape text when inside a swimlane;
	   * then the role's KTXT, TXT and REF from the id manager when the role id is non-empty;
	   * otherwise the shape text, wrapped in HTML only inside a swimlane.
	   */
	  public String getSwimlaneText(Point2D swimlanePos) {
		  if (this.graphFromPane) {
		  	this.graph = (Abstract_Graph) this.graphPane.getGraph();
		  }
		  if (this.graph == null) {
		  	return null;
		  }	  
		  boolean inSwimlane = this.graph.isSwimlaneRolleId(swimlanePos);
		  String rolleIdText = this.graph.findSwimlaneRolleText(swimlanePos, false);
		  if (inSwimlane) {
		  	String tooltipText = tooltipProperties.getProperty(rolleIdText, null);
		  	if ((tooltipText != null) && (tooltipText.length() >0)) {
		  		String html_tt = StringUtil.replaceAll(tooltipText,"\n","<br>");
		  		String shapeTxt =  this.graph.findSwimlaneRolleText(swimlanePos, true); 
		  		return "<html><p>"+shapeTxt+":<br>"+html_tt;
		  	}
	  	}		 
		  if (inSwimlane && rolleIdText != null && rolleIdText.length() > 0) {
		  	String ktxt = HtmlUtil.escapeHtml(IdProperty_Mgr.Instance().getTextForID("GRAPH.ROLLE", rolleIdText, "KTXT", null));
		  	String txt = HtmlUtil.escapeHtml(IdProperty_Mgr.Instance().getTextForID("GRAPH.ROLLE",rolleIdText, "TXT", null));
		  	String ref = HtmlUtil.escapeHtml(IdProperty_Mgr.Instance().getTextForID("GRAPH.ROLLE",rolleIdText, "REF", null));	  	
		  	// Keeps first-seen order and drops repeats: KTXT "A", TXT "A", REF "R" give
		  	// "<html>A<hr>R"; with all three empty only "<html>" is returned.
		  	LinkedHashSet texte = new LinkedHashSet();
		  	if ((ktxt != null) && (ktxt.length() >0)) {
		  		texte.add(ktxt);
		  	}
		  	if ((txt != null) && (txt.length() >0)) {
		  		texte.add(txt);
		  	}
		  	if ((ref != null) && (ref.length() >0)) {
		  		texte.add(ref);
		  	}
		  	int count = 0;
		  	StringBuilder sbHtml = new StringBuilder();
		  	sbHtml.append("<html>");
		  	Iterator iter = texte.iterator();
		  	while (iter.hasNext()) {
		  		if (count > 0) {
		  			sbHtml.append("<hr>");
		  		}
		  		String text = (String)iter.next();
		  		sbHtml.append(text);
		  		count++;
		  	}
			  return sbHtml.toString();
	  	}		 
		  String shapeText = this.graph.findSwimlaneRolleText(swimlanePos, true);
		  if (!inSwimlane) {
		  	return shapeText;		  
		  }

		  return "<html><p>"+shapeText;
   }
	 
	 private selrotia.util.ScrollableInfoPopup popupMenu = null;
	 
	  /**
	   * The popup and its white label are built once per header and reused, with only the content
	   * replaced; a null point or empty text does nothing.
	   */
	  private void showPopup(Point pt, String tooltipText) {
	  	if ((pt == null) || (tooltipText == null) || (tooltipText.length() < 1)){
	  		return;
	  	}
	  	if (this.popupMenu == null) {
		 		JLabel infoLabel = null;
		 		infoLabel = new JLabel();
		  	infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		  	infoLabel.setVerticalAlignment(SwingConstants.TOP);
		  	infoLabel.setOpaque(true);
		  	infoLabel.setBackground(Color.WHITE);
			  
			  this.popupMenu = new selrotia.util.ScrollableInfoPopup(infoLabel, true); 
		  }
	 		this.popupMenu.refreshContent(tooltipText);
		  this.popupMenu.show(this, pt.x,pt.y);
	  }

	 	public boolean isPopupShowing() {
	 		boolean show = false;
	 		if (this.popupMenu != null) {
	 			show = this.popupMenu.isShowing();
	 		}
	 		return show;
	 	}
	 	
		/**
		 * Handles messages from the tooltip: show_popupmenu opens the popup at PT with TIPTEXT2,
		 * and popupmenu_closed repaints. Messages without a source are ignored.
		 */
		public void update(Observable o, Object arg) {
			Map p = ObservableNotifier.asMap(arg);
	    Object source = ObservableNotifier.getSource(p);
	    String action = ObservableNotifier.getMessage(p);
	    if ((source != null) && "show_popupmenu".equals(action)) {
	    	Point pt = (Point)MapUtil.getInstance(p, "PT", Point.class, null);
	    	String tt = MapUtil.evalTo_String(p, "TIPTEXT2", null);
	    	showPopup(pt, tt);
	    }
	    if ((source != null) && "popupmenu_closed".equals(action)) {
	    	repaint();
	    }
		}

 }
