/*
 * Draws one page of a Book scaled to fit the panel and centred along the slack axis, on a white
 * sheet with a black outline, then asks that page's Printable to paint onto it; a page whose
 * Printable throws is crossed out instead. The owning BookPreviewPane steps pageIndex through
 * movePage, which repaints only when the new index stays inside the book.
 */
package ts.gui.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * 
 * a canvas for a book preview
 * 
 */
class BookPagePanel extends JPanel {
    private Book book;

    private int pageIndex;
    final BookPreviewPane previewPane; // subject to mutual cross reference

    /**
     * @param pParent
     * @param pBook
     */
    public BookPagePanel(BookPreviewPane pParent, Book pBook) {
        super();
        previewPane = pParent;
        book = pBook;
        pageIndex = 0;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics pGraphics) 
    {
      super.paintComponent(pGraphics);
      if (book==null) {
        return;
      }

      Graphics2D g2 = (Graphics2D)pGraphics;
      PageFormat pageFormat = book.getPageFormat(pageIndex);
      double pageWidth = pageFormat.getWidth();
      double pageHeight = pageFormat.getHeight();
      // One pixel is taken off each size so the outline stroked at the page's right and bottom
      // edge still lands inside the panel.
      double w = getWidth()-1;
      double h = getHeight()-1;
      double sx, sy;
      double tx=0, ty=0;
      // Comparing aspect ratios picks the limiting axis: a 612x792 page in a 1000x500 panel has
      // ratio 0.77 < 999/499, so height governs, scale is 499/792≈0.63 and tx≈0.5*(999−386)≈306
      // centres it horizontally.
      if(pageWidth/pageHeight < w/h)
      {
        sy = h/pageHeight;
        sx = sy;
        tx = 0.5*(w - sx*pageWidth);
      }
      else
      {
        sx = w/pageWidth;
        sy = sx;
        ty = 0.5*(h - sy*pageHeight);
      }

      // Translating before scaling keeps tx and ty in panel pixels while all later drawing is in
      // page units.
      g2.translate((float)tx,(float)ty);
      g2.scale((float)sx,(float)sy);

      Rectangle2D.Double page = 
              new Rectangle2D.Double(0,0,pageWidth,pageHeight);
      g2.setPaint(Color.white);
      g2.fill(page);
      g2.setPaint(Color.black);
      g2.draw(page);

      Printable printable = book.getPrintable(pageIndex);
      try
      {
        printable.print(g2,pageFormat,pageIndex);
      }
      catch(PrinterException e)
      {
        // cross out the page
        g2.draw(new Line2D.Double(0,0,pageWidth,pageHeight));
        g2.draw(new Line2D.Double(0,pageHeight, pageWidth, 0));
      }
}

	/**
	 * @param pIncrement
	 */
	public void movePage(int pIncrement) {
	  if (book==null) {
		return;
	  }
	  int newIdx = pageIndex + pIncrement;
	  // Moves out of range are dropped silently, so Previous on the first page and Next on the
	  // last do nothing.
	  if (0 <= newIdx && newIdx < book.getNumberOfPages()) {
		pageIndex = newIdx;
		repaint();
	  }
	}
}
