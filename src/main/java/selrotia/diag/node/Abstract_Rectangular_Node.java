/*
 * Gives nodes a rectangular body: one bounds rectangle serves as position, shape, hit area and
 * total extent, and its border supplies resize handles and edge connection points. The rectangle
 * is held by reference, so getBoundsRef and setBounds share the node's live geometry with the
 * caller, while getBounds hands out a copy.
 */
package selrotia.diag.node;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import selrotia.diag.Direction;
import selrotia.diag.Grabber;
import selrotia.diag.Grid;
import selrotia.diag.graph.Graph;

public abstract class Abstract_Rectangular_Node extends Abstract_Node {
			
	/**
	 * Null until setBounds is called; being transient, it is not serialized.
	 */
	private transient Rectangle2D m_bounds;

	public Abstract_Rectangular_Node() {
	}

	@Override
	public Object clone(){
		Abstract_Rectangular_Node obj=(Abstract_Rectangular_Node) super.clone();
		if (obj!=null) {
			Rectangle2D r=this.getBoundsRef();
			if (r!=null) {
				// A clone must not share the rectangle, or moving the copy would also move the
				// original.
				r=(Rectangle2D) r.clone();
				obj.setBounds(r);
			}
		}
		return obj;
	}
	
	@Override
	public int findGrabberDirection(Shape shape) {
		final Rectangle2D bounds = this.getBoundsRef();
		int val = Grabber.RESHAPE_NONE;
		if (bounds != null) {
			double x = bounds.getX();
			double y = bounds.getY();
			double w = bounds.getWidth();
			double h = bounds.getHeight();
			// Handle points are tried in the order SE, E, S, NE, SW, N, W, NW, and the first one
			// inside shape wins, so overlapping handles resolve in that order.
			if (shape.contains(x + w, y + h)) {
				val = Grabber.RESHAPE_SE;
			} else if (shape.contains(x + w, y + h / 2.0)) {
				val = Grabber.RESHAPE_E;
			} else if (shape.contains(x + w / 2.0, y + h)) {
				val = Grabber.RESHAPE_S;
			} else if (shape.contains(x + w, y)) {
				val = Grabber.RESHAPE_NE;
			} else if (shape.contains(x, y + h)) {
				val = Grabber.RESHAPE_SW;
			} else if (shape.contains(x + w / 2.0, y)) {
				val = Grabber.RESHAPE_N;
			} else if (shape.contains(x, y + h / 2.0)) {
				val = Grabber.RESHAPE_W;
			} else if (shape.contains(x, y)) {
				val = Grabber.RESHAPE_NW;
			}
		}
		return val;
	}

	// ----------- bounds ------------
	
	@Override
	public Rectangle2D getBounds() {
		Rectangle2D bounds = this.getBoundsRef();
		if (bounds != null) {
			bounds = (Rectangle2D) bounds.clone();
		} else {
			bounds = new Rectangle2D.Double();
		}
		return bounds;
	}
	
	@Override
	public void setBounds(Rectangle2D r) {
		m_bounds = r;
	}

	@Override
	public Rectangle2D getBoundsRef() {
		return m_bounds;
	}

	@Override
	public Rectangle2D getTotalBounds(Graph g) {
		return this.getBoundsRef();
	}

	@Override
	public void layout(Graph g, Graphics2D context, Grid gr) {
		if (gr != null) {
			// Snaps the live bounds in place.
			gr.snap(this.getBoundsRef());
		}
	}

	@Override
	public Point2D getConnectionPoint(Direction d) {

		Rectangle2D bounds = this.getBoundsRef();
		// Without bounds or a direction, the origin is returned.
		if (bounds == null || d == null) {
			return new Point2D.Double();
		}
		double dx = d.getX();
		double dy = d.getY();
		double px = bounds.getCenterX();
		double py = bounds.getCenterY();
		// t is the slope of the diagonal: a flatter direction exits through the left or right
		// side, a steeper one through the top or bottom. Example: with bounds (0,0,100,50), t =
		// 0.5; direction (1,0.25) gives (100,37.5), (0,1) gives (50,50), and (0,0) returns the
		// center (50,25).
		double t = bounds.getHeight() / bounds.getWidth();
		if (dx != 0 && -t <= dy / dx && dy / dx <= t) {
			if (dx > 0) {
				px = bounds.getMaxX();
				py = py + bounds.getWidth() / 2 * dy / dx;
			} else {
				px = bounds.getX();
				py = py - bounds.getWidth() / 2 * dy / dx;
			}
		}
		else if (dy != 0) {
			if (dy > 0) {
				px = px + bounds.getHeight() / 2 * dx / dy;
				py = bounds.getMaxY();
			} else {
				px = px - bounds.getHeight() / 2 * dx / dy;
				py = bounds.getY();
			}
		}
		return new Point2D.Double(px, py);
	}

	// ----------------- gadget __________
	@Override
	public Shape getShape() {
		Rectangle2D bounds = this.getBoundsRef();
		return bounds;
	}
}
