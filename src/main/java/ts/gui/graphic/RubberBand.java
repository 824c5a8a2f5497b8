package ts.gui.graphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Responsible for drawing the RubberBand.
 */
public final class RubberBand {

	/** Idle mode. Nothing to do or draw. */
	public static final int MODE_IDLE = 0;

	/** Select many mode. Draw selection rectangle around many shapes. */
	public static final int MODE_SELECT = 3;

	/** the bounds of rubberband shape */
	private Rectangle bounds = new Rectangle();

	/** the mode. Directly drawn or hidden */
	private int mode = MODE_IDLE;

	/** the start point of rubber band */
	private Point startPoint = new Point();

	/** the endpoint of rubber band */
	private Point endPoint = new Point();

	/** the dash pattern for rubberband */
	private Stroke dashStroke;

	/**
	 * Setzt den mode
	 * 
	 * @param mode the mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @return the current mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Draw the rubberband rectangle.
	 * 仅在选择模式下，用黑色虚线绘制起点和终点之间的矩形
	 */
	public void draw(Graphics2D g2d) {
		// The dashed stroke is built once and reused on later calls.
		if (dashStroke == null) {
			// create the dashed stroke
			float dash1[] = { 6.0f, 4.0f };
			// 笔刷属性 CAP_SQUARE 和 JOIN_ROUND, 以及一个虚线数组
			dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_ROUND, 1.0f, dash1, 0.0f);
		}

		// nur rubber band mit begrenztem Rechteck zeichnen
		if (mode==MODE_SELECT) {
			Color oldC = g2d.getColor();
			Stroke oldS = g2d.getStroke();

			g2d.setStroke(dashStroke);
			g2d.setColor(Color.BLACK);

			double fromX = startPoint.getX();
			double fromY = startPoint.getY();
			double toX = endPoint.getX();
			double toY = endPoint.getY();

			// Taking min and abs keeps width and height positive when the drag goes up or left.
			// Integer bounds truncate fractional points.
			bounds.setRect(Math.min(fromX, toX), Math.min(fromY, toY),
					Math.abs(fromX - toX), Math.abs(fromY - toY));

			g2d.draw(bounds);	// draw the rubberband

			g2d.setColor(oldC);
			g2d.setStroke(oldS);
		}
	}

	/**Setzt den Endpunkt des rubber band*/
	public void setEndPoint(double x, double y) {
		endPoint.setLocation(x, y);
	}

	/**Setzt den Startpunkt des rubber band*/
	public void setStartPoint(double x, double y) {
		startPoint.setLocation(x, y);
	}

	public Point getStartPoint() {
		// The live point object is returned; changing it moves the band start.
		return startPoint;
	}
}
