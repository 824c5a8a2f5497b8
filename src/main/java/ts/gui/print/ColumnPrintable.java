package ts.gui.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTable;

/**
 *
 * Example to print a JTable by dividing it on parts of the width of the
 * paper.
 *
 */

public class ColumnPrintable implements Printable {
  /**
   * Every cell value is read through toString(); a null cell is treated as blank.
   */
  private JTable table;
  private static final int COLUMN_WIDTH = 85;
  private static final int ROW_HEIGHT = 14;
  private static final float SCALE = 0.8f;
  private static final int COLUMNS_PER_PAGE = 9;

  public ColumnPrintable(JTable table) {
    this.table = table;
  }

  // Because of the printing of columns, 
  // the pagecount is estimated by finding the number of the last used column.
  public int getPageCount(Graphics2D g2d, PageFormat pf) {
    // Stays 0 when every cell is blank or the table is empty, which still yields one page.
    int lastcolumn = 0;
    for (int col = 0; col < table.getColumnCount(); col++)
      for (int row = 0; row < table.getRowCount(); row++)
        if (table.getValueAt(row, col) != null
            && !table.getValueAt(row, col).toString().trim().equals(""))
          lastcolumn = col;
        
    // With 9 columns per page, a last used column of 0 to 8 gives 1 page, 9 to 17 gives 2, and
    // anything later is capped at 3.
    if (lastcolumn < COLUMNS_PER_PAGE) return 1;
    if (lastcolumn < 2*COLUMNS_PER_PAGE) return 2;
    return 3;
  }

  @Override
  public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
    Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(Color.black);
    // The page count is recomputed on each call, which scans every cell again.
    if (page >= getPageCount(g2, pf))
      return Printable.NO_SUCH_PAGE;
    // This makes the actual printable area begin at (0,0)
    g2.translate(pf.getImageableX(), pf.getImageableY());
    printPage(g2, pf, page);
    return Printable.PAGE_EXISTS;
  }

  // This method sets the clipping area and scale and draws the cell values of the page's columns.
  private void printPage(Graphics2D g2d, PageFormat pf, int page) {
    // Clipping happens before scaling, so the clip is in page units: the whole imageable area.
    g2d.clip(new Rectangle2D.Double(0,0,pf.getImageableWidth(),pf.getImageableHeight()));
    g2d.scale(SCALE, SCALE);
    // Moves down by 15 scaled units (12 points at 0.8) so the first row's text baseline is not cut
    // off at the top.
    g2d.translate(0,15);
    // Page 1 starts at column 9, page 2 at column 18; endcol stops at the table's column count.
    int firstcol = page * COLUMNS_PER_PAGE;
    int off = 0;
    int endcol = (firstcol + COLUMNS_PER_PAGE < table.getColumnCount() 
                ? firstcol + COLUMNS_PER_PAGE 
                : table.getColumnCount());
    int y = 0;
    for (int row = 0; row < table.getRowCount(); row++) {
      int x = 0;
      for (int col = firstcol; col < endcol; col++) {
        Object value = table.getValueAt(row, col);
        if (value != null)
          g2d.drawString(value.toString(), x, y);
        // Each column gets a fixed 85 units (68 points after scaling), whatever its content.
        x += COLUMN_WIDTH;
      }
      y += ROW_HEIGHT;
    }
  }
}
