package ts.gui.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;

import app.gui.FontMgr;
import app.gui.MenuItemFactory;
import ts.gui.window.WindowUtil;

/**
 * Prints a JTable scaled down to the page width, with a header line, a page number and the print
 * date.
 */
public class TablePrinter implements Printable {
  private JTable table;
  /**
   * Only ever written as false here.
   */
  private boolean printing = false;
  private String headerText;
  private Font font;
  /**
   * Taken at construction, so every page of a job shows the same date.
   */
  private Date printDate = new Date();
  /**
   * Static, so turning the frame lines on would affect every instance.
   */
  private static boolean drawFrame = false;
  
  // Icons for printing
  public static final Icon PRINT_ICON = new ImageIcon(TablePrinter.class.getResource("/ts/gui/images/print.gif"));
  public static final Icon PRINT_PREVIEW_ICON = new ImageIcon(TablePrinter.class.getResource("/ts/gui/images/printpreview.gif"));
  public static final Icon PAGE_SETUP_ICON = new ImageIcon(TablePrinter.class.getResource("/ts/gui/images/printpagesetup.gif"));

  public TablePrinter(JTable table) {
    this.table = table;
    initFont();
  }

  public TablePrinter(JTable table, String headerText) {
    this.table = table;
    this.headerText = headerText;
    initFont();
  }

  /** initialisiert bzw. setzt den Default-Font
   */
  private final void initFont() {
    this.font = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 9);
  }

  /** Liefert die enthaltene JTable
    */
  public JTable getTable() {
    return table;
  }

  /**
   * Prints the table with the default landscape page format.
   */
  public void printTable() {
    printWithDefaults(null);
  }

  /**
   * Prints the table with the default landscape page format.
   */
  public void printWithDefaults(String jobName) {
    // Failures are printed to the console and not passed on to the caller.
    printing = false;
    try {
      final PrinterJob prnJob = PrinterJob.getPrinterJob();
      final PageFormat pageF = prnJob.defaultPage();
      pageF.setOrientation(PageFormat.LANDSCAPE);
      printJob(prnJob, pageF, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the print dialog and prints the table if it was confirmed.
   */
  public void printJob(PrinterJob prnJob, PageFormat pageF, HashPrintRequestAttributeSet pra) {
    // A null job is ignored silently.
    if (prnJob == null) {
      return;
    }
    printing = false;
    boolean okToPrint = false;
    try {
      okToPrint = true;
      // When attributes are given, the page format argument is not used.
      if (pra != null) {
        prnJob.setPrintable(this);
        okToPrint = prnJob.printDialog(pra);
      } else {
        prnJob.setPrintable(this, pageF);
        okToPrint = prnJob.printDialog();
      }
      // A cancelled print dialog ends the call without printing.
      if (!okToPrint) {
        System.out.println("---printDialog canceled");
        return;
      }
      System.out.println("---printTable");
      if (table != null)
        table.repaint();
      if (pra != null)
        prnJob.print(pra);
      else
        prnJob.print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int print(Graphics g, PageFormat pageF, int pageIndex) throws PrinterException {
    Graphics2D g2D = (Graphics2D) g;
    g2D.setColor(Color.BLACK);
    if (font != null)
      g2D.setFont(font);

    // Font metrics are taken after setting the font so the margins match the text drawn.
    final int fontHeight = g2D.getFontMetrics().getHeight();
    final int fontDesent = g2D.getFontMetrics().getDescent();
    //leave room for page number
    final double pageWidth = pageF.getImageableWidth();
    // Leaves one line at the top for the header text and one at the bottom for the page number and
    // date. Example: with height 12 and descent 3, 540 points give 540 - 24 - 6 = 510.
    final double pageHeight = pageF.getImageableHeight() - fontHeight - fontHeight - 2 * fontDesent;

    // Reads the table before the null checks below, so a null table fails here.
    double tableWidth = table.getColumnModel().getTotalColumnWidth();
    // Draw frame
    if (drawFrame) {
      // The frame is drawn in imageable coordinates, and the translation is undone right after.
      g2D.translate(pageF.getImageableX(), pageF.getImageableY());
      // oberste Zeile
      g2D.drawLine(0, 0, (int) pageWidth, 0);
      g2D.drawLine(0, fontHeight, (int) pageWidth, fontHeight);
      g2D.drawLine(0, (int) pageF.getImageableHeight(), (int) pageWidth, (int) pageF.getImageableHeight());
      g2D.drawLine(0, fontHeight + (int) pageHeight, (int) pageWidth, fontHeight + (int) pageHeight);
      g2D.translate( -pageF.getImageableX(), -pageF.getImageableY());
    }

    double factor = 1.0;
    // Only shrinks a wide table; a narrower one stays at 1:1. Example: 1000 wide on a 700 page
    // gives 0.7.
    if (tableWidth >= pageWidth)
      factor = pageWidth / tableWidth;

    double headerHeightOnPage
        = table.getTableHeader().getHeight() * factor;

    double tableWidthOnPage = tableWidth * factor;

    double oneRowHeight = (table.getRowHeight()
        + table.getRowMargin()) * factor;

    // Whole rows only, so no row is split across pages. Example: (510 - 14) / 14 gives 35 rows.
    int rowsOnPage = (int) ( (pageHeight - headerHeightOnPage)
        / oneRowHeight);

    double pageHeightForTable = oneRowHeight * rowsOnPage;

    int totalNumPages = (int) Math.ceil( ( (double) table.getRowCount()) /
                                        rowsOnPage);
    // An empty table still gets one page, so the header and page number are printed.
    if (table.getRowCount() <= 0) {
      totalNumPages = 1;
    }
    System.out.println( "" + pageIndex + "/" + totalNumPages + " pageHeight="+pageHeight+"  pageWidth="+pageWidth+"  pageHeight="+pageHeight+"  tableWidth="+tableWidth+" htext="+headerText);
    // rowsOnPage of 0 makes the division infinite and the page count huge, so very tall rows are
    // not guarded.
    if (pageIndex >= totalNumPages) {
      return NO_SUCH_PAGE;
    }

    g2D.translate(pageF.getImageableX(), pageF.getImageableY());

    // Paint the page number
    String pageNumber = "[" + (pageIndex + 1) + "-" + totalNumPages + "]";
    g2D.drawString(pageNumber, (int) (pageWidth / 2 - g2D.getFontMetrics().stringWidth(pageNumber)/2), (int) (pageF.getImageableHeight() - fontDesent));

    // Paint the date
    String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(printDate);
    // The date is right-aligned on the same baseline as the page number.
    g2D.drawString(date, (int) (pageWidth- g2D.getFontMetrics().stringWidth(date)), (int) (pageF.getImageableHeight() - fontDesent));

    // Paint the header text
    if (headerText != null) {
      g2D.drawString(headerText, 0, fontHeight - fontDesent);
    }

    // Move below the header text and the table header to this page's rows
    g2D.translate(0f, headerHeightOnPage + fontHeight);
    // Shifts the table up so this page's rows line up under the header; the clip set next is in
    // the same shifted coordinates.
    g2D.translate(0f, -pageIndex * pageHeightForTable);

    // Clip to the rows of this page
    g2D.setClip(0, (int) (pageHeightForTable * pageIndex),
                (int) Math.ceil(tableWidthOnPage),
                (int) Math.ceil(pageHeightForTable));

    // Scaling comes after the clip, so the clip is in page units and the table is drawn in its own
    // pixels.
    g2D.scale(factor, factor);

    //Temporarrily set the JViewport's background color to white so we don't get a gray background on the printed output.
    JViewport jv = WindowUtil.getParentViewport(table);
    Color oldColor = null;
    if (jv != null) {
      oldColor = jv.getBackground();
      jv.setBackground(Color.WHITE);
    }

    // Now paint the table
    if (table != null)
      table.paint(g2D);

    // Set the viewport's background color back to the original color.
    if (jv != null)
      jv.setBackground(oldColor);

    // Undoes the scale and the per-page shift, then moves up by the header height so the table
    // header lands just above the rows.
    g2D.scale(1 / factor, 1 / factor);
    g2D.translate(0f, pageIndex * pageHeightForTable);
    g2D.translate(0f, -headerHeightOnPage);
    g2D.setClip(0, 0, (int) Math.ceil(tableWidthOnPage),
                (int) Math.ceil(headerHeightOnPage));
    g2D.scale(factor, factor);
    if (table != null && table.getTableHeader() != null) {
      // The table header is painted on every page.
      table.getTableHeader().paint(g2D);  //paint header at top
    }
    return Printable.PAGE_EXISTS;
  }

  /** Hilfsroutine, die ein Standard-Tabellenmenü aus Drucken, Druckvorschau und Seite_einrichten
    * an ein JPopupMenu anhängt. Auf Wunsch fügt die Routine zunächst einen Trennstrich in das Menü ein,
    * um die Tabellen-Funktionen optisch von anderen Funktionen zu trennen, die eventuell
    * bereits vorher schon im Menü enthalten sind.
    * @param contextMenu JPopupMenu, an das die Menüpunkte angehängt werden sollen.
    * @param parent Container, in dem das Menü angezeigt wird und der entsprechend
    *               als Eltern-Container an die MenuAction weitergegeben werden soll.
    * @param table JTable-Objekt, auf dem die Operationen ausgeführt werden
    * @param headerText Überschrift für den Ausdruck.
    * @param addSeparator gibt an, ob vor den Menüpunkten ein Trennstrich in das Menü eingefügt werden soll.
    */
  public static void addTableMenu(final JPopupMenu contextMenu, final Component parent, final JTable table, final String headerText, boolean addSeparator) {
    // Nothing is added unless the menu, the parent and the table are all set.
    if (contextMenu == null || parent == null || table == null)
      return;
    if (addSeparator)
      contextMenu.addSeparator();

    addTableMenuItems(contextMenu, parent, table, headerText);
  }

  /** Hilfsroutine, die ein Standard-Tabellenmenü aus Drucken, Druckvorschau und Seite_einrichten
    * an ein JPopupMenu anhängt. Anders als addTableMenu wird diese Routine keinen Trennstrich am
    * Anfang der Menüpunkte einfügen.
    * @param contextMenu JPopupMenu, an das die Menüpunkte angehängt werden sollen.
    * @param parent Container, in dem das Menü angezeigt wird und der entsprechend
    *               als Eltern-Container an die MenuAction weitergegeben werden soll.
    * @param table JTable-Objekt, auf dem die Operationen ausgeführt werden
    * @param headerText Überschrift für den Ausdruck.
    */
  public static void addTableMenuItems(final JPopupMenu contextMenu, final Component parent, final JTable table, final String headerText) {
    if (contextMenu == null || parent == null || table == null)
      return;
    final Object menuItem;

    // Items are added in the order page setup, preview, print.
    contextMenu.add(MenuItemFactory.createMenuItem(new PrintPageSetupAction(parent)));
    menuItem = null;
    contextMenu.add(MenuItemFactory.createMenuItem(new TablePrintPreviewAction(table, parent, headerText)));
    contextMenu.add(MenuItemFactory.createMenuItem(new TablePrintAction(table, parent, headerText)));
  }

  /** Hilfsroutine, die ein Standard-Tabellenmenü aus Drucken, Druckvorschau und Seite_einrichten
    * an ein JPopupMenu anhängt. Anders als addTableMenu wird diese Routine keinen Trennstrich am
    * Anfang der Menüpunkte einfügen. Die Überschrift wird von einem HeaderProvider geliefert.
    * @param contextMenu JPopupMenu, an das die Menüpunkte angehängt werden sollen.
    * @param parent Container, in dem das Menü angezeigt wird und der entsprechend
    *               als Eltern-Container an die MenuAction weitergegeben werden soll.
    * @param table JTable-Objekt, auf dem die Operationen ausgeführt werden
    * @param headerTextProvider liefert die Überschrift für den Ausdruck.
    */
  public static void addTableMenuItemsWithHeader(final JPopupMenu contextMenu, final Component parent, final JTable table, final HeaderProvider headerTextProvider) {
    // A null header provider also adds nothing.
    if (contextMenu == null || parent == null || table == null || headerTextProvider == null)
      return;
    final Object menuItem;

    contextMenu.add(MenuItemFactory.createMenuItem(new PrintPageSetupAction(parent)));
    menuItem = null;
    contextMenu.add(MenuItemFactory.createMenuItem(new TablePrintPreviewAction(table, parent, headerTextProvider)));
    contextMenu.add(MenuItemFactory.createMenuItem(new TablePrintAction(table, parent, headerTextProvider)));
  }

}
