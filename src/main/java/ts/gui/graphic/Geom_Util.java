package ts.gui.graphic;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Collection;

/**
 * Collection of some useful geometric operations. 
 */
public final class Geom_Util {

	/**
	 * Compute vector distance between two points.<br>
	 * Both could be null. 
	 * 
	 * @param f start point of vector
	 * @param t end point of vector
	 * @return vector distance or 0.0 if any of given points is null
	 */
	public static double distance(Point2D f, Point2D t) {
		// Null points yield 0.0, so a missing point cannot be told apart from two equal points.
		double d = 0.0;

		if (f==null || t==null) {
			return d;
		}

		d = computeLength(f.getX(), f.getY(), t.getX(), t.getY());

		return d;
	}

	/**
	 * Compute the vector length between f (from) and g (to).
	 * 
	 * @param fx x of f (from). Anchor point of vector.
	 * @param fy y of f (from). Anchor point of vector.
	 * @param gx x of g (to). Endpoint of vector.
	 * @param gy y of g (to). Endpoint of vector.
	 * @return The length of vector between f (from) and g (to).
	 */
	public static double computeLength(double fx, double fy, double gx, double gy) {
		double deltaX = gx - fx;
		double deltaY = gy - fy;
		return Math.sqrt(deltaX*deltaX + deltaY*deltaY);
	}

	/**
	 * Calculates the vector angle in RAD between point f (anchor) and g (heading).
	 * 
	 * @param f anchor point of vector
	 * @param g heading point of vector
	 * @return the angle in rad or Double.NaN if f or g is null
	 */
	public static double computeAngleRadian(Point2D f, Point2D g) {
		// the angle between the x-axis and f,g
		double angleRad = Double.NaN;

		if (f==null || g==null) {
			return angleRad;
		}

		// delegate
		angleRad = computeAngleRadian(f.getX(), f.getY(), g.getX(), g.getY());

		return angleRad;
	}

	/**
	 * Compute vector angle in RAD between point f (anchor) and g (heading).
	 * 
	 * @param fx x of f (from). Anchor point of vector.
	 * @param fy y of f (from). Anchor point of vector.
	 * @param gx x of g (to). Endpoint of vector.
	 * @param gy y of g (to). Endpoint of vector.
	 * @return The angle in rad. Between vector ( {@literal f & g} ) and <b>x-Axis</b>. 
	 */
	public static double computeAngleRadian(double fx, double fy, double gx, double gy) 	{
		double deltaY = gy - fy;
		double deltaX = gx - fx;
		//angle between vector and x-Axis in RAD
		return Math.atan2(deltaY, deltaX);
	}

	/**
	 * Calculates the vector angle in degree between point f (anchor) and g (heading).
	 * 
	 * @param f anchor point of vector
	 * @param g heading point of vector
	 * @return the angle in degree or Double.NaN if f or g is null 
	 */
	public static double computeAngleDegree(Point2D f, Point2D g) {
		// The comparison with NaN below is always true, since NaN never equals anything; NaN from
		// null points is passed on unchanged by toDegrees.
		double angleRad =  Double.NaN;

		angleRad = computeAngleRadian(f, g);

		if (angleRad!=Double.NaN) {
			return Math.toDegrees(angleRad);
		}
		return angleRad;
	}

	/**
	 * Compute vector angle in degree between point f (anchor) and g (heading).
	 * 
	 * @param fx x of f (from). Anchor point of vector.
	 * @param fy y of f (from). Anchor point of vector.
	 * @param gx x of g (to). Endpoint of vector.
	 * @param gy y of g (to). Endpoint of vector.
	 * @return The angle in degree.
	 */
	public static double computeAngleDegreeXY(double fx, double fy, double gx, double gy) 	{
		double angleRad;

		angleRad = computeAngleRadian(fx, fy, gx, gy);

		if (angleRad!=Double.NaN) {
			return Math.toDegrees(angleRad);
		}
		return angleRad;
	}

	/**
	 * <p>Determine the quadrant for a given angle in degree (-180 to 180).</p>
	 *
	 * @param angle
	 * @return the quadrant as int value or -1 
	 */
	public static int quadrant(double angle)	{

		// Boundary angles match the first test that holds: 90 is quadrant 1, 180 is 2, -90 is 3, 0
		// is 1; NaN and values beyond +-180 give -1.
		if (angle>=0 && angle<=90) {
			return 1;
		}
		if (angle>=90 && angle<=180) {
			return 2;
		}
		if (angle<=-90 && angle>=-180) {
			return 3;
		}
		if (angle<=0 && angle>=-90) {
			return 4;
		}
		return -1;
	}

	/**
	 *  Checks if a x,y point lies within a line. Convenience method
	 * 
	 * realized with BasicStroke and hit criterias
	 * @param line the line to test if x,y is contained
	 * @param p the point on the line
	 * @param strokeWidth the stroke width
	 * @return true if point lies within line 
	 */
	public static boolean contains(Line2D line, Point2D p, float strokeWidth)
	{
		// The point counts as on the line if it falls inside the outline of the line stroked with
		// the given width and round caps.
		BasicStroke basicStroke = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, 0);
		Shape shape = basicStroke.createStrokedShape(line);
		return shape.contains(p);
	}

	/**
	 * Checks if the given point lies within a line.
	 * 
	 * @param line
	 * @param p
	 * @return true if point lies within line
	 */
	public static boolean isOnLine(Line2D line, Point2D p) {
		return isInline(line.getP1(), line.getP2(), p);
	}

	/**
	 * Checks whether the point mid lies in line with p1 and p2.<br>
	 * Vertical and horizontal lines are handled separately, otherwise
	 * the products of the coordinate differences are compared.
	 * 
	 * @param p1 first point of line
	 * @param mid point on the line
	 * @param p2 second (last point) point of line
	 * @return true if point lies within line
	 */
	public static boolean isInline(Point2D p1, Point2D mid, Point2D p2) {

		boolean inline = false;

		// Exact double equality is used, so values from arithmetic may miss by rounding. Vertical
		// and horizontal cases only test one coordinate and ignore the segment ends.
		if (p1.getX() == p2.getX()) { //vertical line
			if ( mid.getX() == p2.getX()) {
				inline = true;
			} 
		} else if (p1.getY() == p2.getY()) { //horizontal line
			if ( mid.getY() == p2.getY()) {
				inline = true;
			} 
		} else {
			//general case: compare the products of the coordinate differences
			if ((p2.getX() - p1.getX()) * ( mid.getY() - p1.getY()) == ( mid.getX() - p1.getX()) * ( p2.getY() - p1.getY()))
				inline = true;
		}
		return inline;
	}

	/**
	 * Test, if a point lies in an alpha environment of its
	 * axis parallel projections onto a two dimensional cartesian
	 * co-ordinate system. Either the x values or the y values of
	 * <code>tweenPoint</code> must be within alpha of both
	 * <code>from</code> and <code>to</code>.
	 *
	 * @param from first vector point
	 * @param to second vector point
	 * @param tweenPoint
	 * @param alpha value of projection environment
	 * @return true if tweenPoint lies with in region of error alpha
	 */
	public static boolean isWithinTolerance(Point2D from, Point2D to,
			Point2D tweenPoint, double alpha) {

		// Both axes are tried; the point passes if on one axis it lies within alpha of both from
		// and to, e.g. alpha 2, from.x 10, to.x 11, t.x 9.5.
		boolean rv = false;

		double fromX = from.getX();
		double fromY = from.getY();
		double toX = to.getX();
		double toY = to.getY();
		double tX = tweenPoint.getX();
		double tY = tweenPoint.getY();

		if (tX >= fromX - alpha && tX <= fromX + alpha) {
			// test second bound of windows too
			if (tX >= toX - alpha && tX <= toX + alpha) {
				rv = true;
			}
		}
		if (!rv && tY >= fromY - alpha && tY <= fromY + alpha) {
			// test the second bound of window to, too
			if (tY >= toY - alpha && tY <= toY + alpha) {
				rv = true;
			}
		}
		return rv;
	}

	/**
	 * Ermittelt die Linienlänge eines gegebenen Shapes.
	 * Kurven werden dabei durch Liniensegmente angenähert; 
	 * der Parameter <b>double flatness</b> bestimmt, wie genau diese Annäherung ist.
	 * 
	 * @param s The Shape that will have it line length calculated.
	 * @param flatness The desired flatness.
	 * @return the length, 0 if the shape is null
	 */
	public static float calcPathLength(Shape s, double flatness) {
		float fullLength = 0;

		if(s == null)
			return fullLength;

		//get traversing PathIterator
		java.awt.geom.PathIterator path = s.getPathIterator(null);
		/* we want to flatten the path to allow us to 
		 * iterate through its segments without access to the curve functions
		 */
		java.awt.geom.FlatteningPathIterator  fpi = 
			new java.awt.geom.FlatteningPathIterator (path, flatness);

		/* to access single segments of the iterator
		 * unlike the Iterator interface, PathIterator and 
		 * FlatteningPathIterator return a segment for each call
		 * of currentSegment() instead of an Object.
		*/
		float[] _seg = new float[6];
		// The start point is kept so SEG_CLOSE can measure the way back to it.
		float last_x = 0, last_y = 0; // end point of the previous segment
		float start_x = 0, start_y = 0;

		while(!fpi.isDone()) {
			switch (fpi.currentSegment(_seg)) {
			case java.awt.geom.PathIterator.SEG_MOVETO:
				// for later closing segment
				start_x = _seg[0];
				start_y = _seg[1];
				last_x = _seg[0];
				last_y = _seg[1];
				break;
			// SEG_CLOSE carries no coordinates, so the start point is written into the buffer
			// before falling into the LINETO length code.
			case java.awt.geom.PathIterator.SEG_CLOSE:
				// the closing segment leads back to the start point
				_seg[0] = start_x;
				_seg[1] = start_y;
				// fall through to measure the closing segment
			case java.awt.geom.PathIterator.SEG_LINETO:
				float new_x = _seg[0];
				float new_y = _seg[1];
				float dx = new_x - last_x;
				float dy = new_y - last_y;
				float seg_len = (float) Math.sqrt(dx*dx + dy*dy);
				fullLength += seg_len;
				last_x = new_x;
				last_y = new_y;
				break;	
			}
			fpi.next();
		}

		return fullLength;
	}


	/**
	 * Search for the nearest point on the line for a given search point.
	 * 
	 * @param line the search line where the nearest point should be found
	 * @param searchPoint the search point
	 * @param tolerance the tolerance to determine
	 * @return the nearest point on line or null if it is not within the tolerance
	 */
	public static Point2D nearestPointOnLine(Line2D line, 
			Point2D searchPoint, 
			double tolerance) {
		// create line from base in order to perform contains test
		BasicStroke stroke = new BasicStroke((float)tolerance);
		// The stroke width is the full tolerance, so the accepted band reaches tolerance/2 on each
		// side of the line.
		Shape strokedLine = stroke.createStrokedShape(line);
		Point2D nearestPointOnLine = null;
		// The projection is onto the infinite line; the stroked-shape test then rejects points
		// past the ends.
		Point2D foundPoint = projectPoint(line.getP1().getX(), line.getP1().getY(),line.getP2().getX(), line.getP2().getY(), 
				searchPoint.getX(), searchPoint.getY(),false,null);
		if (strokedLine.contains(foundPoint)) {
			nearestPointOnLine = foundPoint;
		} 
		return nearestPointOnLine;

	}

	/**
	 * Projects the search point onto the reference line.
	 *
	 * @param ref1 Reference line defining point 1
	 * @param ref2 Reference line defining point 2
	 * @param searchPoint the search point
	 * @param isSegment true if line is a segment
	 * @param projectPoint the passed in projectPoint object. If null the method will instantiate a new 
	 *        point object.
	 * @return the reference to the projected point on the line
	 */
	public static Point2D projectPoint(Point2D ref1, Point2D ref2, 
			Point2D searchPoint, 
			boolean isSegment,
			Point2D projectPoint) {
		
		return projectPoint(ref1.getX(), ref1.getY(), ref2.getX(), ref2.getY(), 
				searchPoint.getX(), searchPoint.getY(), isSegment, projectPoint);

	}

	/**
	 * Projects the search point onto the reference line.
	 * 
	 * 
	 * @param x1 Reference line defining point 1
	 * @param y1
	 * @param x2 Reference line defining point 2
	 * @param y2
	 * @param searchPointX Search point x value
	 * @param searchPointY Search point y value
	 * @param isSegment true if line is a segment, the projection is then clamped to its end points
	 * @param projectPoint the passed in projectPoint object. If null the method will instantiate a new 
	 *        point object.
	 * @return the reference to the projected point on the line
	 */
	public static Point2D projectPoint(final double x1, final double y1,
			final double x2, final double y2, final double searchPointX, final double searchPointY, 
			boolean isSegment,
			Point2D projectPoint) {
		// instantiate new projectPoint
		if (projectPoint == null) {
			projectPoint = new Point2D.Double();
		}

		// the  vector a from point 1 to the reference point. 
		double ax = searchPointX - x1;
		double ay = searchPointY - y1;
		// the  vector b from point 1 to point 2. 
		double bx = x2 - x1;
		double by = y2 - y1;

		// squared length of b
		double r2 = bx*bx + by*by;

		// projection parameter of a on b, relative to the length of b
		double alpha = (ax*bx + ay*by) / r2 ;

		if (isSegment) {
			// alpha 0 is point 1 and 1 is point 2; clamping keeps the result on the segment.
			if (alpha < 0) {
				//off segment on the side of point 1
				alpha = 0;
			} else if (alpha > 1) {
				//off segment on the side of point 2
				alpha = 1;
			}
		}

		// Multiply alpha by b, then add point 1 to get the new coordinates
		double px = x1 + alpha*bx;
		double py = y1 + alpha*by;

		projectPoint.setLocation(px, py);
		return projectPoint;
	}

	/**
	 * Computes bounding box for the collection of shapes
	 * 
	 * @param shapes the shapes to process
	 * @return the bounding box for the shapes or null if there are none
	 */
	public static  Rectangle2D computeBounds(Collection<Shape> shapes) {

		Rectangle2D bb = null;

		int size = (shapes != null) ? shapes.size() : 0;
		if (size < 1)
			return bb;

		// The maxima start at the lowest double value, so shapes at negative coordinates are
		// bounded tightly.
		double minx = Integer.MAX_VALUE, maxx = -Double.MAX_VALUE;
		double miny = Integer.MAX_VALUE, maxy = -Double.MAX_VALUE;

		for (Shape shape : shapes) {
			// getBounds rounds out to integer bounds, so the result is whole-number aligned.
			Rectangle2D shapeBounds = shape.getBounds();

			if (shapeBounds.getMinX() < minx)
				minx = shapeBounds.getMinX();
			if (shapeBounds.getMaxX() > maxx)
				maxx = shapeBounds.getMaxX();

			if (shapeBounds.getMinY() < miny)
				miny = shapeBounds.getMinY();
			if (shapeBounds.getMaxY() > maxy)
				maxy = shapeBounds.getMaxY();
		}

		bb = new Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);

		return bb;
	}


	public static Rectangle2D getBoundingBox(Collection<Shape> shapes) {

		Rectangle2D bb = null;

		int size = (shapes != null) ? shapes.size() : 0;
		if (size < 1)
			return bb;

		double minx = Integer.MAX_VALUE, maxx = -Double.MAX_VALUE;
		double miny = Integer.MAX_VALUE, maxy = -Double.MAX_VALUE;

		for (Shape shape : shapes) {
			Rectangle2D shapeBounds = shape.getBounds();

			if (shapeBounds.getMinX() < minx)
				minx = shapeBounds.getMinX();
			if (shapeBounds.getMaxX() > maxx)
				maxx = shapeBounds.getMaxX();

			if (shapeBounds.getMinY() < miny)
				miny = shapeBounds.getMinY();
			if (shapeBounds.getMaxY() > maxy)
				maxy = shapeBounds.getMaxY();
		}


		// Same values as computeBounds, built with setFrameFromDiagonal instead of width and
		// height.
		bb = new Rectangle2D.Double();
		bb.setFrameFromDiagonal(minx, miny, maxx, maxy);

		return bb;
	}

	public static void translateShapes(Collection<Shape> shapes,double translateX, double translateY,
			boolean replace) {

		Rectangle2D bb = null;

		int size = (shapes != null) ? shapes.size() : 0;
		if (size < 1)
			return;

		for (Shape shape : shapes) {
			// The frame of the shape itself is set; a shape without a frame (no RectangularShape)
			// stays where it is.
			if (!(shape instanceof RectangularShape))
				continue;
			RectangularShape shapeBounds = (RectangularShape) shape;
			if (replace) {
				shapeBounds.setFrame(translateX, translateY, 
						shapeBounds.getWidth(), shapeBounds.getHeight());
			} else {
				shapeBounds.setFrame(shapeBounds.getX() + translateX, 
						shapeBounds.getY() + translateY, 
						shapeBounds.getWidth(), 
						shapeBounds.getHeight());
			}
		}
	}


	public static String rectangleToString(Rectangle r) {
		if (r==null) {
			return "";
		}

		StringBuilder sb=new StringBuilder();
		sb.append(r.x);
		sb.append(",");
		sb.append(r.y);
		sb.append(":");
		sb.append(r.width);
		sb.append("x");
		sb.append(r.height);

		return sb.toString();
	}

	/**
	 * Create a Rectangle with size of Rectangle rIn, centered in Rectangle containerR.<br>
	 * If rIn is null, null will returned.
	 * If containerR is null, null will returned.
	 * 
	 * @param rIn
	 * @param containerR
	 * @return a Rectangle
	 */
	public static  Rectangle centerRectangle( Rectangle rIn, Rectangle containerR) {
		Rectangle rOut=null;

		if (rIn==null) {
			return rOut;
		}

		if (containerR==null) {
			return rOut;
		}

		int x=rIn.x;
		int y=rIn.y;
		int width=rIn.width;
		int height=rIn.height;

		rOut = new Rectangle(x, y, width, height);

		x=containerR.x;
		y=containerR.y;
		width=containerR.width;
		height=containerR.height;

		//offset to center in x dimension
		int offsetX=(int)((width-rOut.width)/2.0);
		//offset to center in y dimension
		int offsetY=(int)((height-rOut.height)/2.0);		

		rOut.x=x+offsetX;
		rOut.y=y+offsetY;

		return rOut;
	}

	/**
	 * Give real Maximum from width and height for each d.
	 * @param d0
	 * @param d1
	 * @return the other dimension if one is null
	 */
	public static  Dimension maxDimension(Dimension d0, Dimension d1) {
		Dimension dimension=null;

		if (d0==null) {
			return d1;
		}
		if (d1==null) {
			return d0;
		}

		//Returns the larger of two int values. That is, 
		//the result is the argument closer to the value of Integer.MAX_VALUE. If the arguments have the same value, 
		//the result is that same value.
		int maxWidth = Math.max(d0.width, d1.width);
		int maxHeight = Math.max(d0.height, d1.height);		

		dimension = new Dimension(maxWidth, maxHeight);

		return dimension;
	}




	/**
	 * Berechnet Koordinaten für den Schnittpunkt zweier Linien.<p>
	 * Falls diese Koordinaten innerhalb von den Endpunkten der Linien <br>
	 *  mit einer Toleranz von - tolerance bzw. zusätzlich + tolerance liegt,<br> 
	 * 	dann wird dieser Punkt zurückgegeben.
	 * 
	 * 
	 * @param line1
	 * @param line2
	 * @param tolerance
	 * @return der Schnittpunkt oder null
	 */
	public static Point2D findIntersectionPointOfTwoLines(
			Line2D line1,
			Line2D line2,
			double tolerance) {

		Point2D rv = null;
		if (line1 == null) {
			return rv;
		}
		if (line2 == null) {
			return rv;
		}

		double x1 = line1.getX1(), y1 = line1.getY1(), x2 = line1.getX2(), y2 = line1.getY2(), x3 = line2
				.getX1(), y3 = line2.getY1(), x4 = line2.getX2(), y4 = line2.getY2();

		// A zero denominator means parallel or collinear lines; no single crossing point is
		// returned.
		double denominator = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		if (denominator==0.0) {
			//linien sind parallel
			return rv;
		}

		//intersection point
		Point2D.Double p = new Point2D.Double(
				((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4))
				/ denominator,
				((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2) * (x3 * y4 - y3 * x4))
				/ denominator);

		//prüfen, ob der Punkt p mit der Toleranz auf line1 liegt
		rv = Geom_Util.nearestPointOnLine(line1, p, tolerance);
		if (rv==null) {
			return rv;
		}

		//check, if Point p is part of line2
		rv = Geom_Util.nearestPointOnLine(line2, p, tolerance);
		if (rv==null) {
			return rv;
		}

		// p itself is returned, not the projected point found on either line.
		return p;
	}

}
