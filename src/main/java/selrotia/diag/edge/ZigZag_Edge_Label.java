package selrotia.diag.edge;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Computes label offsets relative to a reference point and draws labels there. m_tmpRect and
 * m_autoPosXY are reused, so a returned rectangle is overwritten by the next draw or
 * calcCenterPoint call. GAP is a pixel distance and also, in calcAutoPosForMiddle2 and
 * calcAutoPosForStartEnd, an angle tolerance in degrees.
 */
public class ZigZag_Edge_Label
{
	// Position: Abstand des Labels zur Kante
	static double GAP = 5.0;
	private Rectangle2D m_tmpRect = new Rectangle2D.Double();
	private double[] m_autoPosXY = new double[] {0,0} ;
	
	
	//--------------------------------------------------------------------------
	private void calcAutoPosForMiddle1(int labelW, int labelH, double alpha) {
		if (alpha > -0.0001 && alpha < 0.0001) {
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = -labelH;
		}
		else if (alpha < -179.9999 || alpha > 179.9999) {
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = -labelH;
		}
		else if (alpha > 90.0001 && alpha <= 135.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = 0.0;
		}		
		else if (alpha >= 0.0 && alpha <= 135.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH/1.0;
		}
		else if (alpha >= 135.0 && alpha <= 180.0) {
			m_autoPosXY[0] = -labelW - GAP;
			m_autoPosXY[1] = -labelH/1.0;
		}
		else if (alpha <= 0.0 && alpha >= -90.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = 0.0;
		}
		else if (alpha <= -90.0 && alpha >= -135.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH/1.0;
		}		
		else if (alpha <= -135.0 && alpha >= -180.0) {
			m_autoPosXY[0] = -(labelW + GAP);
			m_autoPosXY[1] = 0.0;
		}			
	}

	//--------------------------------------------------------------------------
	private void calcAutoPosForMiddle2(int labelW, int labelH, double alpha) {
		// Within GAP degrees of horizontal the label is centered above the point. Where two ranges
		// share a bound (45, 135) the earlier branch wins; a 40x20 label at alpha 60 gets (5,
		// -10).
		if (alpha > -GAP && alpha < GAP) {
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = -labelH;
		}
		else if (alpha < -(180.0 - GAP) || alpha > 180.0 - GAP) {
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = -labelH;
		}
		else if (alpha > 0.0 && alpha <= 45.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH;
		}
		else if (alpha >= 45.0 && alpha <= 135.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH/2.0;
		}
		else if (alpha >= 135.0 && alpha <= 180.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = 0.0;
		}
		else if (alpha < 0.0 && alpha >= -45.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = 0.0;
		}
		else if (alpha <= -45.0 && alpha >= -135.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH/2.0;
		}		
		else if (alpha <= -135.0 && alpha >= -180.0) {
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH;
		}		
	}

	//--------------------------------------------------------------------------
	/**
	 * calc. position of label at START and END
	 * @param labelW 
	 * @param labelH
	 * @param alpha    -180...+180 -> segment-direction (relative to ref-point)
	 * @param contact  side of the node at which the edge ends
	 */
	private void calcAutoPosForStartEnd(int labelW, int labelH, double alpha, EdgeNodeContact contact) {
		// Each side sets a default offset, then angle ranges move it; a null contact leaves the
		// previous offsets in place.
		if (contact == EdgeNodeContact.SOUTH)
		{
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = GAP;
			
			// With GAP 5: alpha in (5, 85] puts the label left of the point, (85, 180) right of
			// it.
			if (alpha > GAP && alpha <= 90.0 - GAP)
			{
				m_autoPosXY[0] = -(labelW + GAP);
			}
			
			if (alpha > 90.0 - GAP && alpha < 180)
			{
				// TODO: Dies ist der ggf. fehlerhafte Zweig!
				m_autoPosXY[0] = GAP;
			}

		}
		else if (contact == EdgeNodeContact.NORTH)
		{
			m_autoPosXY[0] = -labelW/2.0;
			m_autoPosXY[1] = -(labelH + GAP);

			if (alpha < -GAP && alpha >= -(90.0 + GAP))
			{
				m_autoPosXY[0] = -(labelW + GAP);
			}

			if (alpha < -(90.0 + GAP) && alpha >= -(180.0 - GAP))
			{
				m_autoPosXY[0] = GAP;
			}
		}		
		else if (contact == EdgeNodeContact.EAST)
		{
			m_autoPosXY[0] = GAP;
			m_autoPosXY[1] = -labelH/2.0;
			
			if (alpha > -45.0 && alpha <= GAP)
			{
				m_autoPosXY[1] = GAP;
			}
			
			if (alpha >= GAP && alpha < 45.0)
			{
				m_autoPosXY[1] = -labelH;
			}
		}
		else if (contact == EdgeNodeContact.WEST)
		{
			m_autoPosXY[0] = -(labelW + GAP);
			m_autoPosXY[1] = -labelH/2.0;

			if (alpha < -135.0 && alpha >= -(180.0 - GAP))
			{
				m_autoPosXY[1] = 0.0;
			}

			if (alpha < -(180.0 - GAP) && alpha >= -180.0)
			{
				m_autoPosXY[1] = GAP;
			}

			if (alpha >= 135.0 && alpha <= 180.0)
			{
				// TODO: Dies ist der ggf. fehlerhafte Zweig!
				m_autoPosXY[1] = -labelH;
			}
		}
	}	

	//--------------------------------------------------------------------------
	/*
	 * für MIDDLE-Labels
	 */
	Rectangle2D drawLabelMiddle(Graphics2D g2d, JLabel lbl,
			                    Point2D startPoint, double shiftX, double shiftY, 
			                    double alpha, boolean autoPos) {
		double startX = startPoint.getX();
		double startY = startPoint.getY();

		if (autoPos) {
			calcAutoPosForMiddle2(lbl.getWidth(), lbl.getHeight(), alpha);
		}
		else {
			// Without auto-positioning the label is centered on the point: start (100, 50), a
			// 40x20 label and no shift give the frame (80, 40, 40, 20).
			m_autoPosXY[0] = -lbl.getWidth()/2.0;
			m_autoPosXY[1] = -lbl.getHeight()/2.0;
		}
		double x1 = startX + m_autoPosXY[0] + shiftX;
		double y1 = startY + m_autoPosXY[1] + shiftY;

		// A null Graphics2D only computes the bounds. The translate is undone after painting, so
		// the caller's transform is unchanged.
		if (g2d != null) {
			g2d.translate(x1,y1);
			lbl.paint(g2d);
			g2d.translate(-x1,-y1);
		}

		m_tmpRect.setFrame(x1, y1, lbl.getWidth(), lbl.getHeight());
		
		return m_tmpRect;
	}


	//--------------------------------------------------------------------------
	/*
	 * für START- und END-Labels
	 */
	Rectangle2D drawLabelStartEnd(Graphics2D g2d, JLabel lbl,
			                      Point2D startPoint, double shiftX, double shiftY, double alpha, 
			                      EdgeNodeContact contact, boolean autoPos) {
		double startX = startPoint.getX();
		double startY = startPoint.getY();

		if (autoPos) {
			calcAutoPosForStartEnd(lbl.getWidth(), lbl.getHeight(), alpha, contact);
		}
		else {
			m_autoPosXY[0] = -lbl.getWidth()/2.0;
			m_autoPosXY[1] = -lbl.getHeight()/2.0;
		}
		double x1 = startX + m_autoPosXY[0] + shiftX;
		double y1 = startY + m_autoPosXY[1] + shiftY;

		if (g2d != null)
		{
			g2d.translate(x1,y1);
			lbl.paint(g2d);
			g2d.translate(-x1,-y1);
		}
		
		m_tmpRect.setFrame(x1, y1, lbl.getWidth(), lbl.getHeight());
		
		return m_tmpRect;
	}

	//--------------------------------------------------------------------------
	void calcCenterPoint(Point2D startPoint, Point2D endPoint, Point2D resultPoint) {
		if (resultPoint == null) return;
		// The center of the frame is the midpoint whatever the point order.
		m_tmpRect.setFrameFromDiagonal(startPoint.getX(), startPoint.getY(), 
								     endPoint.getX(), endPoint.getY());
		
		resultPoint.setLocation(m_tmpRect.getCenterX(), m_tmpRect.getCenterY());
	}

	//--------------------------------------------------------------------------
	/**
	 * @param startPoint the point to which the label is referring to
	 * @param endPoint the point to which the line is pointing to
	 * @param hRelPos the default position (relative to the length from startPoint to endPoint), from which the label will be displayed
	 * @param isHRelPos specifies whether labelPos is absolute (false) or relative (true)
	 * @param labelPos the binding point on length of the line.
	 * @param labelPoint [out parameter] the label coordinates
	 * @return evaluated edge contact
	 */
	EdgeNodeContact evalForMiddleLabel(Point2D startPoint, Point2D endPoint, Point2D hRelPos,
			                           boolean isHRelPos, double labelPos, Point2D labelPoint)
	{
		// Vertikaler Abstand des Labels von der Kante
		double dy = labelPos - GAP/2.0;

		// labelPos 10 gives dy 7.5 when absolute and 10/2 + GAP = 10 when relative.
		if (isHRelPos)
		{
			dy = labelPos/2.0 + GAP;
		}

		// Edges neither vertical nor horizontal (exact comparison) keep EAST and leave labelPoint
		// unchanged; a zero-length edge takes the vertical branch. labelPoint must be non-null
		// where it is moved up by dy.
		EdgeNodeContact ctc = EdgeNodeContact.EAST;
		if (startPoint.getX() == endPoint.getX()) // vertikal: label nach rechts oder links, mittig
		{
			if (startPoint.getX() <= hRelPos.getX())
			{
				ctc = EdgeNodeContact.WEST; // WEST -> Label muss links von der Kante sein
			}
			else
			{
				ctc = EdgeNodeContact.EAST; // EAST -> Label muss rechts von der Kante sein
				labelPoint.setLocation(labelPoint.getX(), labelPoint.getY() - dy);
			}
		}
		else if (startPoint.getY() == endPoint.getY()) // horizontal
		{
			if (startPoint.getX() <= hRelPos.getX())
			{
				ctc = EdgeNodeContact.EAST; // EAST -> Label muss rechts von der Kante sein
				labelPoint.setLocation(labelPoint.getX(), labelPoint.getY() - dy);
			}
			else
			{
				ctc = EdgeNodeContact.WEST; // WEST -> Label muss links von der Kante sein
			}
		}

		return ctc;
	}


	enum LblType
	{
		START_END,
		MIDDLE
	};

	enum EdgeNodeContact
	{
		NORTH,
		EAST,
		SOUTH,
		WEST;

		/**
		 * Creates a {@link EdgeNodeContact} from the given SwingConstant.
		 * @param swingConstant SwingConstant to create a {@link EdgeNodeContact} from it
		 * @return the {@link EdgeNodeContact} corresponding to the given SwingConstant or {@code null} if the given SwingConstant doesn't corresponds to any {@link EdgeNodeContact}
		 */
		public static EdgeNodeContact createFromSwingConstant(final int swingConstant)
		{
			// Any other constant, such as SwingConstants.CENTER, yields null.
			EdgeNodeContact contact = null;
			switch (swingConstant)
			{
			case SwingConstants.NORTH:
				contact = NORTH;
				break;
			case SwingConstants.EAST:
				contact = EAST;
				break;
			case SwingConstants.SOUTH:
				contact = SOUTH;
				break;
			case SwingConstants.WEST:
				contact = WEST;
				break;
			}
			return contact;
		}
	};
}
