/*
 * Paints a horizontal line across the middle of the panel with the stroke set through setStroke,
 * in the set paint if there is one. Without a stroke, only the normal panel painting happens.
 */
package ts.gui.strokecbb;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * Transparent panel that draws a horizontal line with the set stroke.
 */

public class StrokePreviewPanel extends JPanel {
	private BasicStroke stroke;
	private Paint paint;
	private int index = -1;

	public StrokePreviewPanel(int i) {
		index = i;
		isDoubleBuffered();
		setDoubleBuffered(false);
	}

	public boolean isOpaque() {
		return false;
	}

	public void setStroke(BasicStroke strok) {
		stroke = strok;
		
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void paint(Graphics graphics) {
		try {
			super.paint(graphics);
			BasicStroke stroke = this.stroke;
			if (stroke == null) {
				return;
			}
			Graphics2D g2 = (Graphics2D) graphics;
			int w = getWidth();
			int h = getHeight();
			Insets ins = getInsets();
			Stroke oldStroke = g2.getStroke();
			Paint oldPaint = g2.getPaint();
			g2.setStroke(stroke);
			if (this.paint != null) {
				g2.setPaint(this.paint);
			}
			// line across the vertical middle
			g2.drawLine(ins.left, h / 2, w - (ins.left + ins.right), h / 2);
			// Restoring the previous stroke and paint keeps this line's settings from carrying
			// over to anything else painted with the same Graphics.
			g2.setStroke(oldStroke);
			g2.setPaint(oldPaint);
		}
		catch (Throwable th) {
			// Any failure while painting is printed to standard error and does not propagate out
			// of paint.
			System.err.println("ERR_279038469023: " + th);
		}
	}
}
