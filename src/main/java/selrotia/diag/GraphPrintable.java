/*
 * Printable that renders one tile of the print dialog's graph per page. The page number picks a
 * column and row in the dialog's page grid; drawing is clipped to one imageable area, shifted by
 * that tile's offset, scaled by the dialog's scale and moved so the graph bounds start at the
 * origin.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class GraphPrintable implements Printable {

	final int pageIndex;
	final PrintDialog owner;

	GraphPrintable(PrintDialog owner, int inPageIndex) {
		this.owner = owner;
		this.pageIndex = inPageIndex;
	}


	@Override
	public int print(Graphics inGraphics, PageFormat pageFormat, int pageNumber) throws PrinterException {
		Graphics2D g2 = (Graphics2D) inGraphics;
		// Pages numbered above pageIndex report NO_SUCH_PAGE, which ends printing.
		if (pageNumber > pageIndex) {
			return NO_SUCH_PAGE;
		}
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		printPage(g2, pageFormat, pageNumber);

		return PAGE_EXISTS;
	}


	public void printPage(Graphics2D g2, PageFormat pageFormat, int pageNumber) {
		int columns = owner.getColumnCount();
		// Pages run row by row, for example with 3 columns page 4 is column 1 of row 1, so the
		// drawing shifts left by one page width and up by one page height.
		int myColums = pageNumber % columns;
		int myRows = pageNumber / columns;

		double pf_wid = owner.pageFormat.getImageableWidth();
		double pf_hoe = owner.pageFormat.getImageableHeight();

		Rectangle2D rect = new Rectangle2D.Double(0, 0, pf_wid, pf_hoe);

		g2.clip(rect);

		g2.translate(-myColums * pf_wid, -myRows * pf_hoe);

		g2.scale((float)owner.scale, (float)owner.scale);
		g2.translate((float) -owner.graphBounds.getX(), (float) -owner.graphBounds.getY());

		g2.setColor(Color.BLACK);

		g2.setBackground(Color.WHITE);

		owner.graph.drawGraph(g2, null, true);
	}

}
