/*
 * A point node described by a distance m_dist and a reference m_ref (S or E); only these two
 * values are written to and read from JSON. The owning edge is a transient link that clone clears.
 * The node refuses every location check, so parents never move it, and it is drawn as a small
 * square unless hidden.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

import org.json.JSONObject;

import ts.gui.jpattern.ColorConstants;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

public class ConnectorPoint_Node extends Point_Node {
	
	// -------- part of model
	public enum Ref{
		S,E;
		/**
		 * Only the exact text "E" maps to E; any other text, including null, gives S.
		 */
		static public Ref fromString(String s) {
			Ref ret=S;
			if (Ref.E.toString().equals(s)) {
				ret=E;
			}			
			return ret;
		}				
	}
	public static final int MinDist=0;
	public static final int MaxDist=5000;	
	public int m_dist;
	public Ref m_ref=Ref.S;
		
	// -----------transient
	public ZigZag_Edge m_ownerEdge;
	
	public ConnectorPoint_Node() {		
	}
	
	@Override
	public Object clone(){
		ConnectorPoint_Node obj=(ConnectorPoint_Node) super.clone();
		if (obj!=null) {
			obj.m_ownerEdge=null;
		}
		return obj;
	}
	
	@Override
	public void draw(Graphics2D g, Graph graph) {
		// Hidden when the graph turns point nodes off and during image export.
		if (graph != null && !graph.isDraw_Point_Node()) {
			return;
		}
		if (GraphExportUtil.INSIDE_IMAGE_EXPORT) {
			return;
		}		
		Color oldColor = g.getColor();
		Composite oldComposite = g.getComposite();
		{
			g.setColor(ColorConstants.LIGHT_SKY_BLUE);
			g.setComposite(m_composite);
			// Fills an m_size square centered on the bounds center.
			double x = m_bounds.getCenterX() - m_size / 2.0;
			double y = m_bounds.getCenterY() - m_size / 2.0;
			double w = m_size;
			double h = m_size;
			m_tmpShape.setFrame(x, y, w, h);
			g.fill(m_tmpShape);
		}
		g.setColor(oldColor);
		g.setComposite(oldComposite);
	}

	@Override
	public boolean is_ConnectorPoint_Node() {
		return true;
	}	
	
	@Override
	public int canSetLocationX(double x, boolean allowChildToMove) {
		// Refusing both axes makes a parent's setLocation leave this node in place.
		return -1;
	}

	@Override
	public int canSetLocationY(double y, boolean allowChildToMove) {
		return -1;
	}
	
	public JSONObject convertToJSONObject() {
		JSONObject jo=new JSONObject();		
		jo.put("dist", m_dist);	
		jo.put("ref", m_ref.toString());
		return jo;
	}
	public static ConnectorPoint_Node convertFromJSONObject(
			JSONObject jo, ConnectorPoint_Node cp) {
		ConnectorPoint_Node ret=null;
		if (jo==null) {
			return ret;
		}		
		ret=(cp!=null?cp:new ConnectorPoint_Node());
		{
			// A missing dist reads as 0. Math.abs of Integer.MIN_VALUE stays negative, and the
			// next check turns that into 0.
			int dist=jo.optInt("dist",0);
			dist=Math.abs(dist);
			if (dist<0) {
				dist=0;
			}
			ret.m_dist=dist;
		}
		{
			String strRef=jo.optString("ref",Ref.S.toString());			
			Ref ref=Ref.fromString(strRef);
			ret.m_ref=ref;
		}
		return ret;
	}
	
	/**
	 * Clamps m_dist to at least MinDist and, when there is an owner edge, to at most its length
	 * plus one, truncated: length 120.4 with dist 200 gives 121.
	 */
	public void adjustDist() {
		if (m_dist<MinDist) {
			m_dist=MinDist;
		}
		if (m_ownerEdge != null) {
			double maxDist=m_ownerEdge.getLength(false);
			if (m_dist>maxDist) {
				m_dist=(int) (maxDist+1);
			}
		} 

	}
}
