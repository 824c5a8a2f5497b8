/*
 * Paints a scaled print preview for the owning PrintDialog. The grid of cols by rows imageable
 * page areas is fitted into the panel with its aspect ratio kept and filled white. The graph is
 * drawn on it at the dialog's scale, and each page is then outlined. Each paint also recomputes
 * and stores the dialog's graphBounds, whose corner becomes the drawing origin.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

class PagePreviewPanel extends JComponent {
final PrintDialog owner;

	PagePreviewPanel(PrintDialog inOwner) {
		super();
		this.owner = inOwner;
	}

	public Dimension getPreferredSize() {
		return new Dimension(450, 300);
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;

		this.owner.graphBounds = this.owner.graph.getBounds(g2, -3);

		double pageWidth = this.owner.pageFormat.getImageableWidth();
		double pageHeight = this.owner.pageFormat.getImageableHeight();
		int cols = this.owner.getColumnCount();
		int rows = this.owner.getRowCount();

		double gw = pageWidth * this.owner.getColumnCount();
		double gh = pageHeight * this.owner.getRowCount();

		double pw = this.getWidth() - 1;
		double ph = this.getHeight() - 1;

		// determine the scaling factor
		double sx = 1;
		double sy = 1;
		double px = 0;
		double py = 0;
		// Fit by the tighter axis and centre along the other. Example: pw=450, ph=300 and two
		// 500x700 pages side by side give gw=1000, gh=700; 1.43 < 1.5, so sx=300/700≈0.43 and
		// px≈10.7.
		if (gw / gh < pw / ph) {
			sx = ph / gh;
			sy = sx;
			px = 0.5 * (pw - sx * gw);
		} else {
			sx = pw / gw;
			sy = sx;
			py = 0.5 * (ph - sy * gh);
		}
		g2.translate((float) px, (float) py);
		g2.scale((float) sx, (float) sy);

		// draw the pages
		Rectangle2D page = new Rectangle2D.Double(0, 0, pageWidth * cols,
				pageHeight * rows);
		g2.setPaint(Color.white);
		g2.fill(page);
		g2.setPaint(Color.black);

		// Saved so that the graph's own scale and offset do not apply to the page outlines drawn
		// afterwards.
		java.awt.geom.AffineTransform oldTransform = g2.getTransform();
		g2.scale((float) this.owner.scale, (float) this.owner.scale);
		g2.translate((float) -this.owner.graphBounds.getX(),
				(float) -this.owner.graphBounds.getY());
		this.owner.graph.drawGraph(g2, null, false);
		g2.setTransform(oldTransform);

		g2.setPaint(getBackground());
		for (int c = 0; c < cols; c++)
			for (int r = 0; r < rows; r++) {
				page = new Rectangle2D.Double(c * pageWidth, r * pageHeight,
						pageWidth, pageHeight);
				g2.draw(page);
			}
	}
}
