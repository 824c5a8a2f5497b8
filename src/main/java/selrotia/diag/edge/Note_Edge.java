/*
 * Draws a note connection as a dotted straight line between two nodes. Each end is where the
 * center-to-center direction meets its node. It reports itself as not zigzag, so intersection
 * jumps skip it, and it offers no connector points.
 */
package selrotia.diag.edge;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import selrotia.diag.Direction;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.ConnectorPoint_Node;

public class Note_Edge extends AbstractShape_Edge {
	
	// 3 dots ..... lines

	private static Stroke DOTTED_STROKE = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[]{3, 3}, 0);

	@Override
	public boolean isZigZagEdge() {
		return false;
	}
	

	@Override
	public Line2D getConnectionPoints() {
		Rectangle2D startRef = getStart().getBoundsRef();
		Rectangle2D endRef = getEnd().getBoundsRef();
		
		Direction dir1 = new Direction(endRef.getCenterX() - startRef.getCenterX(),
				endRef.getCenterY() - startRef.getCenterY());
		Point2D startPoint = getStart().getConnectionPoint(dir1);

		// Reversed so the end node gives its point on the side facing the start node.
		Direction dir2 = dir1.turn(180f);
		Point2D endPoint = getEnd().getConnectionPoint(dir2);

		return new Line2D.Double(startPoint, endPoint);
	}
	

	@Override
	public Shape getShape() {
		Path2D path = new Path2D.Double();
		
		Line2D line = getConnectionPoints();
		
		path.moveTo(line.getX1(), line.getY1());
		path.lineTo(line.getX2(), line.getY2());
		
		return path;
	}

	


	@Override
	public void draw(Graphics2D g, Graph graph, boolean inside) {
		// The previous stroke is restored so later drawing is not dotted.
		Stroke s = g.getStroke();
		g.setStroke(DOTTED_STROKE);
		g.draw(getConnectionPoints());
		g.setStroke(s);

	}



	@Override
	public void drawConnectorPoints(Graphics2D g, Graph graph) {
	}



	@Override
	public ConnectorPoint_Node findConnectorPoint(Point2D p) {
		// Always null: there are no connector points to hit.
		return null;
	}



	@Override
	public void connectorPointsString(String str) {
	}

	@Override
	public void drawShapeStroke(Graphics2D g) {
	}

}
