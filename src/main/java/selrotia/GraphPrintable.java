/*
 * Prints a graph on a single page. It shrinks the graph in steps of the square root of two until
 * its bounds fit the imageable area, then shifts it so its top-left corner sits at that area's
 * origin.
 */
package selrotia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import selrotia.diag.graph.Graph;

class  GraphPrintable implements Printable
{ final SelroTiaDesktopPane frame;
  final Graph graph;
  
  GraphPrintable(SelroTiaDesktopPane frame, Graph graph)
  { super(); this.frame = frame; this.graph = graph;
  }

  public int print(Graphics g, PageFormat pageFormat, int page) throws PrinterException
  {
    // Only page index 0 exists; the print system stops asking once NO_SUCH_PAGE is returned.
    if (page >= 1) { return Printable.NO_SUCH_PAGE; }
    Graphics2D g2 = (Graphics2D)g;
    Rectangle2D bounds = graph.getBounds(g2, 0);
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    // The graph is never enlarged: a 1000-wide graph on a 500-wide area goes 1 → 0.707 → 0.5,
    // which fits because 500 is not greater than 500.
    double scale = 1;
    // so lange verkleinern, bis der Graph auf die Seite passt
    while (scale * bounds.getWidth() > pageFormat.getImageableWidth() ||
          scale * bounds.getHeight() > pageFormat.getImageableHeight())
      scale /= Math.sqrt(2);
    g2.scale(scale, scale);
    // Applied after scaling, so the bounds' origin moves to the imageable corner.
    g2.translate(-bounds.getX(), -bounds.getY());
    g2.setColor(Color.black);
    graph.drawGraph(g2, null, true);
    return Printable.PAGE_EXISTS;
  }
}
