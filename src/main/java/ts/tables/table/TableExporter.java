/*
 * Turns a JTable's visible contents into tab separated text or an HTML document and places the
 * result on the system clipboard, optionally also writing it to a file in the temporary directory.
 * All settings live in static fields, so the constructor, configure and the copy methods of every
 * instance read and change one shared configuration. The constructor resolves the file paths,
 * configure overrides CSV and HTML options from properties, and addMenuItems attaches actions
 * built with this exporter and the table. copyHtmlToClipboard builds its output through
 * writeHtmlTable, which in turn uses the header, row start, cell and footer writers.
 */
package ts.tables.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import app.gui.MenuItemFactory;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.NumberUtil;
import ts.util.csv.CsvWriter;

/**
 * Provides functionality for exporting table data to CSV and HTML.
 *
 */
public class TableExporter
{
    /**
     * Static, so one value is shared by all instances; it decides whether addMenuItems offers the
     * CSV item.
     */
    private static boolean csvExportEnabled = true;
    private static boolean csvWithHeader = true;
    private static boolean csvExportInFile = false;
    /**
     * Quote level handed to CsvWriter; configure only accepts 0 to 2 and otherwise keeps the
     * current value.
     */
    private static int csvQuoteLevel = 1;
    /**
     * Fields are separated by a tab, so the CSV output is tab separated text.
     */
    private static char csvFieldSeparator = '\t';
    private static char csvQuoteChar = '"';
    private static boolean csvTrimFieldValue = true;
    private static String csvLineSeparator = "\n";
    /**
     * Absolute path of the CSV copy, set by the constructor only when file export is on; it stays
     * null otherwise, and writeFile then writes nothing.
     */
    private static String csvClipboardFile;

    private static boolean htmlExportEnabled = false;
    private static boolean htmlExportInFile = false;
    private static boolean htmlRowsInColor = false;
    /**
     * Absolute path of the HTML copy, set under the same conditions as the CSV path.
     */
    private static String htmlClipboardFile;

    /**
     * Create instance.
     */
    public TableExporter()
    {
        csvExportEnabled = (0 != 0) ? true : csvExportEnabled;

        csvWithHeader = (0 != 0) ? true : csvWithHeader;

        // Paths are resolved only here, so the in-file flags must already be true when an instance
        // is built for a later copy to reach a file.
        boolean csvFileEnabled = isCsvExportInFile();
        boolean htmlFileEnabled = isHtmlExportInFile();

        if(csvFileEnabled || htmlFileEnabled)
        {
            // Without a java.io.tmpdir property both paths stay null. A forward slash joins the
            // parts and getAbsolutePath resolves the result, e.g. a temp dir of /tmp yields
            // /tmp/table_clipboard.txt.
            String tmpDir = System.getProperty("java.io.tmpdir", null);

            if(tmpDir != null)
            {
                if(csvFileEnabled)
                {
                    csvClipboardFile = tmpDir + "/table_clipboard.txt";
                    File file = new File(csvClipboardFile);
                    csvClipboardFile = file.getAbsolutePath();
                }

                if(htmlFileEnabled)
                {
                    htmlClipboardFile = tmpDir + "/table_clipboard.html";
                    File file = new File(htmlClipboardFile);
                    htmlClipboardFile = file.getAbsolutePath();
                }
            }
        }
    }


    /**
     * Configure table exporter through properties.
     */
    public void configure(Properties properties)
    {
        // A null argument leaves every setting unchanged; otherwise each setting is parsed with
        // its current static value passed as the fallback.
        if(properties == null)
        {
            return;
        }

        String name = null;

        csvWithHeader =
            BooleanUtil.booleanValue(
                properties.getProperty("TableExporter.CSV.ExportWithHeader", name),
                csvWithHeader);

        csvExportInFile =
            BooleanUtil.booleanValue(
                properties.getProperty("TableExporter.CSV.ExportInFileEnabled", name),
                csvExportInFile);

        // Example: QuoteLevel=2 is accepted, while QuoteLevel=5 fails the range check below and
        // the previous level stays.
        int qualifierLevel =
            NumberUtil.parseInt(
                properties.getProperty("TableExporter.CSV.QuoteLevel", name),
                csvQuoteLevel,
                false);

        if((qualifierLevel >= 0) && (qualifierLevel <= 2))
        {
            csvQuoteLevel = qualifierLevel;
        }

        csvTrimFieldValue =
            BooleanUtil.booleanValue(
                properties.getProperty("TableExporter.CSV.TrimFieldValue", name),
                csvTrimFieldValue);

        htmlRowsInColor =
            BooleanUtil.booleanValue(
                properties.getProperty("TableExporter.HTML.RowsInColor", name),
                htmlRowsInColor);
    }


    /**
     * Copy CSV to clipboard.
     */
    public void copyCsvToClipboard(JTable table, String nullText)
    {
        if(table == null)
        {
            return;
        }

        // Null cells are written as this marker; callers passing null get <NULL>.
        if(nullText == null)
        {
            nullText = "<NULL>";
        }

        // JTable row and column indices are view indices, so cells come out in their displayed
        // order.
        int totalRows = table.getRowCount();
        int totalColumns = table.getColumnCount();

        String display;
        StringWriter sw = new StringWriter();
        CsvWriter csv = new CsvWriter(sw, csvQuoteLevel, csvFieldSeparator,
            csvQuoteChar, csvTrimFieldValue, csvLineSeparator);

        // Row -1 stands for the header line, so starting there emits column titles before row 0.
        // With 3 rows and a header the loop runs -1, 0, 1, 2 and writes four lines.
        int startRow = 0;

        if(csvWithHeader)
        {
            startRow = -1;
        }

        for(int row = startRow; row < totalRows; row++)
        {
            for(int col = 0; col < totalColumns; col++)
            {
                if(row == -1)
                {
                    display = TableUtils.getColumnTitle(table, col);
                    csv.writeField(display);
                }
                else
                {
                    // The raw value decides the null case, so a null cell yields nullText; every
                    // other cell is written as its displayed text rather than its raw object.
                    if(table.getValueAt(row, col) == null)
                    {
                        csv.writeField(nullText);
                    }
                    else
                    {
                        display = TableUtils.getDisplayedText(table, row, col);
                        csv.writeField(display);
                    }
                }
            }

            // Write new line
            csv.endLine();
        }

        // The text is taken from the StringWriter before the CsvWriter is closed, and the same
        // string feeds both the clipboard and the file.
        sw.flush();
        StringBuffer buffer = sw.getBuffer();
        String csvText = buffer.toString();

        StringSelection selection = new StringSelection(csvText);
        csv.close();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();

        // The StringSelection is passed as its own clipboard owner.
        clipboard.setContents(selection, selection);

        // Written only when file export is on; a null path makes writeFile return without writing.
        if(isCsvExportInFile())
        {
            writeFile(csvClipboardFile, csvText);
        }
    }


    /**
     * Copy HTML to clipboard.
     */
    public void copyHtmlToClipboard(JTable table)
    {
        if(table == null)
        {
            return;
        }

        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);

        PrintWriter pw = new PrintWriter(bw);

        boolean inColor = isHtmlRowsInColor();

        // Produces a whole HTML document, not just a table fragment.
        writeHtmlTable(pw, table, inColor);

        // Flushing the PrintWriter pushes the BufferedWriter's content into the StringWriter
        // before its buffer is read.
        pw.flush();
        StringBuffer buffer = sw.getBuffer();
        String html = buffer.toString();

        StringSelection selection = new StringSelection(html);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();

        clipboard.setContents(selection, selection);

        if(isHtmlExportInFile())
        {
            writeFile(htmlClipboardFile, html);
        }
    }


    /**
     * Write an html table.
     */
     public void writeHtmlTable(PrintWriter pw, JTable table, boolean inColor)
     {
        if((table == null) || (pw == null))
        {
            return;
        }

        int totalRows = table.getRowCount();

        String value;

        writeHtmlHeader(pw, "Clipboard");

        int totalColumns = table.getColumnCount();

        pw.println("<table border='1'>");

        // The header row is always written here, unlike the CSV path where it depends on
        // csvWithHeader; row -1 also selects the header color in writeRowStart.
        for(int row = -1; row < totalRows; row++)
        {
            writeRowStart(pw, inColor, row);

            for(int col = 0; col < totalColumns; col++)
            {
                if(row == -1)
                {
                    value = TableUtils.getColumnTitle(table, col);
                    // Every cell is left aligned, since alignRight is always false here.
                    writeCell(pw, "th", false, value);
                }
                else
                {
                    Object rawValue = table.getValueAt(row, col);

                    value = TableUtils.getDisplayedText(table, row, col);

                    writeCell(pw, "td", false, value);
                }
            }

            pw.println("  </tr>");
        }

        pw.println("</table>");
        writeHtmlFooter(pw);
    }


    /**
     * Write row start.
     */
    public void writeRowStart(PrintWriter pw, boolean inColor, int row)
    {
        if(pw == null)
        {
            return;
        }

        // Records whether a colored tag was printed, so each call prints exactly one opening tr
        // tag.
        boolean applied = false;

        if(inColor)
        {
            String headerTDColor = "#ffcc99";
            String evenTDColor = "#ffffcc";

            // Example with colors on: row -1 gets the header color, rows 0 and 2 the even color,
            // rows 1 and 3 a plain tr. With colors off every row is plain.
            if(row == -1)
            {
                pw.println("  <tr bgcolor='" + headerTDColor + "'>");
                applied = true;
            }
            else if((row % 2) == 0)
            {
                pw.println("  <tr bgcolor='" + evenTDColor + "'>");
                applied = true;
            }
        }

        if(!applied)
        {
            pw.println("  <tr>");
        }
    }


    /**
     * Write HTML document header.
     */
    public void writeHtmlHeader(PrintWriter pw, String title)
    {
        if(pw == null)
        {
            return;
        }

        // Opens html and body; writeHtmlFooter must follow to close them.
        pw.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        pw.println("<html>");
        pw.println("<head>");
        pw.println("<title>" + title + "</title>");
        pw.println("</head>");
        pw.println("<body>");
    }


    /**
     * Write HTML document footer.
     */
    public void writeHtmlFooter(PrintWriter pw)
    {
        if(pw == null)
        {
            return;
        }

        pw.println("</body>");
        pw.println("</html>");
    }


    /**
     * Write HTML table cell.  Null is set to NULL value in bold.
     */
    public void writeCell(PrintWriter pw, String tag, boolean alignRight, String value)
    {
        if(pw == null)
        {
            return;
        }

        String contents = null;

        // Values are trimmed first, so a string of only spaces counts as empty.
        if(value != null)
        {
            contents = value.trim();
        }

        // A null value becomes a bold ‹NULL› marker built from HTML entities for the angle quotes;
        // an empty one becomes a non-breaking space so the cell still has content.
        if(contents == null)
        {
            contents = "<b>" + "&lsaquo;NULL&rsaquo;";
            contents += "</b>";
        }
        else if(contents.length() == 0)
        {
            // Fill empty space.
            contents = "&nbsp;";
        }

        String extra = "";

        if(alignRight)
        {
            extra += " align='right'";
        }
        else
        {
            extra += " align='left'";
        }

        // Example: tag th, alignRight false and value " Id " print <th align='left'>Id</th>,
        // indented by four spaces.
        pw.println("    <" + tag + extra + ">" + contents + "</" + tag + ">");
    }


    /**
     * Write the given string to an output file.
     */
    public void writeFile(String outfile, String data)
    {
        // A null or empty path means there is no file target; null data is written as an empty
        // file.
        if((outfile == null) || (outfile.length() <= 0))
        {
            return;
        }

        if(data == null)
        {
            data = "";
        }

        BufferedWriter bw = null;

        try
        {
            // FileWriter replaces any existing content rather than appending. An IOException is
            // printed to standard output and the method returns, and the finally block closes the
            // writer in every case.
            bw = new BufferedWriter(new FileWriter(outfile));
            bw.write(data);
            bw.flush();
            bw.close();
        }
        catch(IOException e)
        {
            System.out.println("WARN_74012191934: " + e);
            return;
        }
        finally
        {
            IOUtil.Instance().closeWriter(bw);
        }
    }


    /**
     * Add export menu items to the given popup menu.
     */
    public void addMenuItems(
        JPopupMenu popup, JTable table, boolean withSeparator)
    {
        if((popup == null) || (table == null))
        {
            return;
        }

        boolean csvEnabled = isCsvExportEnabled();
        boolean htmlEnabled = isHtmlExportEnabled();

        // The separator is added only when at least one item will follow it.
        if(withSeparator && (csvEnabled || htmlEnabled))
        {
            popup.addSeparator();
        }

        if(csvEnabled)
        {
            popup.add(MenuItemFactory.createMenuItem(new CopyCsvAction(this, table)));
        }

        if(htmlEnabled)
        {
            popup.add(MenuItemFactory.createMenuItem(new CopyHtmlAction(this, table)));
        }
    }


    /**
     * Returns True if the HTML export menu item is enabled.
     */
    public boolean isHtmlExportEnabled()
    {
        return htmlExportEnabled;
    }


    /**
     * Returns True if html rows are written with background colors
     * (header row and even rows).
     */
    public boolean isHtmlRowsInColor()
    {
        return htmlRowsInColor;
    }


    /**
     * Set to True to write html rows with background colors.
     */
    public void setHtmlRowsInColor(boolean value)
    {
        htmlRowsInColor = value;
    }


    /**
     * Returns True if the CSV export menu item is enabled.
     */
    public boolean isCsvExportEnabled()
    {
        return csvExportEnabled;
    }


    /**
     * Returns True if CSV is exported to a local temporary file.
     */
    public boolean isCsvExportInFile()
    {
        return csvExportInFile;
    }


    /**
     * Returns True if HTML is exported to a local temporary file.
     */
    public boolean isHtmlExportInFile()
    {
        return htmlExportInFile;
    }


    /**
     * Returns the CSV clipboard path when exported to file.
     */
    public static String getCsvClipboardFile()
    {
        return csvClipboardFile;
    }


    /**
     * Returns the HTML clipboard path when exported to file.
     */
    public static String getHtmlClipboardFile()
    {
        return htmlClipboardFile;
    }
}
