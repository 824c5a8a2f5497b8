/*
 * Single shared print service that keeps the page format the user accepted and turns three named
 * commands (page setup, table preview, direct table print) into background tasks. check matches
 * the command name case-insensitively and dispatches it to a handler. Each handler reads the busy
 * component, table and header from a case-insensitive copy of the params map. It returns without
 * starting anything when the indicator is already busy; otherwise it marks the indicator busy and
 * starts the task. The stored pageFormat is reused by printTable and getPageFormat, and
 * previewDialog is created and reused by PreviewTableTask.
 */
package ts.gui.print;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JTable;

import app.gui.BusyIndicator;
import app.gui.ConditionChecker;
import app.util.MapUtil;
import app.util.StringUtil;

public class PrintManager implements ConditionChecker {
  private PageFormat pageFormat;
  private HashPrintRequestAttributeSet printAttributes;
  /**
   * Created by the first getInstance call and returned by every later call.
   */
  private static PrintManager instance;
  /**
   * Package-visible so that PreviewTableTask can create and reuse the preview dialog.
   */
  PrintPreviewDialog previewDialog;

  public static PrintManager getInstance() {
    if (instance == null)
      instance = new PrintManager();
    return instance;
  }

  private PrintManager() {
  }

  public void printTable(TablePrinter printer, JTable table, String headerText) {
    final PrinterJob prnJob = PrinterJob.getPrinterJob();
    // Before the first print the page dialog is shown, and cancelling it aborts printing, so
    // nothing prints until a format has been accepted once.
    if (pageFormat == null) {
      if (!showPageSetup(prnJob)) {
        return;
      }
    }
    if (pageFormat == null) {
      pageFormat = createPageFormat(prnJob);
    }
    TablePrinter pr = printer;
    // A given printer supplies the table when none is passed; without a printer, a new
    // TablePrinter is built from the table and header.
    if (pr != null && table == null) {
      table = pr.getTable();
    }
    if (pr == null) {
      pr = new TablePrinter(table, headerText);
    }
    // Null attributes make TablePrinter use the stored format with the plain print dialog.
    pr.printJob(prnJob, pageFormat, null);
  }

  /**
   * The job's default page turned to landscape, used whenever no format has been accepted yet.
   */
  private PageFormat createPageFormat(final PrinterJob prnJob) {
    final PageFormat pf = prnJob.defaultPage();
    pf.setOrientation(PageFormat.LANDSCAPE);
    return pf;
  }

  public PageFormat getPageFormat(PrinterJob prnJob) {
    if (pageFormat == null) {
      return createPageFormat(prnJob);
    }
    return pageFormat;
  }

  /**
   * Returns true only when the dialog hands back a non-null format that is a different object from
   * the one passed in, which then replaces the stored format. PrinterJob.pageDialog returns the
   * passed-in page when the user cancels, so cancelling yields false.
   */
  public boolean showPageSetup(PrinterJob prnJob) {
    PageFormat pf = null;
    if (pageFormat == null)
      pf = createPageFormat(prnJob);
    else
      pf = pageFormat;
    PageFormat newpf = null;
    if (printAttributes != null) {
      newpf = prnJob.pageDialog(printAttributes);
    } else {
      newpf = prnJob.pageDialog(pf);
    }
    System.out.println("----- newpf=" + newpf);
    if (newpf != pf && newpf != null) {
      pageFormat = newpf;
      return true;
    }
    return false;
  }

  /**
   * Does nothing when params is null. A busy indicator that is already busy also makes the call a
   * no-op, so a second request while one is running is dropped.
   */
  private void pageSetup(Map params) {
    System.out.println("-----TsPrintMgr.doSeiteEinrichten");
    BusyIndicator busy = null;
    if (params != null) {
      Map ps = new MapUtil.IgnoreCase_String_Map(params);
      Object ob = ps.get("PRINT.BUSYCOMPONENT");
      if (ob instanceof BusyIndicator) {
        busy = (BusyIndicator) ob;
      }
      if (busy != null) {
        if (!busy.isBusy()) {
          busy.setBusy(true);
        } else {
          return;
        }
      }
      PageSetupTask2 t = new PageSetupTask2(this, busy);
      t.start();
    }
  }

  private void printPreviewTable(Map params) {
    System.out.println("-----TsPrintMgr.doDruckvorschauTabelle");
    if (params != null) {
      String headerText = null;
      Map ps = new MapUtil.IgnoreCase_String_Map(params);
      Object ob = ps.get("PRINT.BUSYCOMPONENT");
      BusyIndicator busy = null;
      if (ob instanceof BusyIndicator) {
        busy = (BusyIndicator) ob;
      }
      // A missing header becomes an empty string. A missing table means nothing happens, not even
      // a change to the busy state.
      JTable table = (JTable) ps.get("PRINT.JTABLE");
      headerText = (String) ps.get("PRINT.HEADERTEXT");
      if (headerText == null) {
        headerText = "";
      }
      if (table != null) {
        if (busy != null) {
          if (!busy.isBusy()) {
            busy.setBusy(true);
          } else {
            return;
          }
        }

        PreviewTableTask t = new PreviewTableTask(this, table, headerText, busy);
        t.start();
      }
    }
  }

  /**
   * Same parameter handling as printPreviewTable, but the task prints directly through printTable
   * without a preview.
   */
  private void printTableDirect(Map params) {
    System.out.println("-----TsPrintMgr.doDruckenTabelle");
    if (params != null) {
      String headerText = null;
      Map ps = new MapUtil.IgnoreCase_String_Map(params);
      Object ob = ps.get("PRINT.BUSYCOMPONENT");
      BusyIndicator busy = null;
      if (ob instanceof BusyIndicator) {
        busy = (BusyIndicator) ob;
      }
      JTable table = (JTable) ps.get("PRINT.JTABLE");
      headerText = (String) ps.get("PRINT.HEADERTEXT");
      if (headerText == null) {
        headerText = "";
      }
      if (table != null) {
        if (busy != null) {
          if (!busy.isBusy()) {
            busy.setBusy(true);
          } else {
            return;
          }
        }
        PrintTableTask t = new PrintTableTask(this, table, headerText, busy);
        t.start();
      }
    }
  }

  @Override
  public boolean check(String command, Map params) {
    if (StringUtil.equals(command, "Seite_einrichten", true)) {
      pageSetup(params);
      return true;
    }
    if (StringUtil.equals(command, "Druckvorschau_Tabelle", true)) {
      printPreviewTable(params);
      return true;
    }
    if (StringUtil.equals(command, "Drucken_Tabelle", true)) {
      printTableDirect(params);
      return true;
    }
    return false;
  }

}
