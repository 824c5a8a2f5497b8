/*
 * Builds one-page PDF sheets with iText for process graphs and, on request, merges several of them
 * into one report. Each sheet is a grid of tables: a title row with an optional logo, a
 * five-column row, an equipment/role row, an input/process/output row whose empty middle cell
 * later receives the process diagram, an indicator/document row and a footer row.
 * startTurtleExport starts a worker thread and blocks on a modal progress dialog. runExport picks
 * the paths to export from the action type and the concatenate flag, and exportPdfFiles renders
 * each path once through exportWithFrontPage and exportProzessPdf. finishExport then concatenates
 * the files, adds a table of contents, stamps footers, reorders the pages and copies the result to
 * its target. The instance text arrays, the static text arrays, the cancel flag, the set of
 * processed paths and the stamp geometry fields are shared state, so one graph must be fully
 * exported before the next one starts.
 */
package selrotia.pxitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;

import app.gui.GuiMessages;
import ts.gui.ipp.ProgressDialog;
import app.pdf.BookmarkEntry;
import app.pdf.BookmarkToc;
import app.pdf.PageFooter;
import app.pdf.PdfConcatenator;
import app.pdf.PdfTools;
import app.util.ArrayUtil;
import app.util.BooleanUtil;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.RefPath;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.export_prozessbild.DoneDialogOption;
import selrotia.export_prozessbild.ExportResult;
import selrotia.export_prozessbild.ExportResultDialog;
import selrotia.pdfutil.PdfExporter;
import selrotia.pdfutil.PdfUtil;
import selrotia.reportitext.PageSizes;
import selrotia.reportitext.ProcessReport;
import selrotia.reportitext.ReportBuilder;
import selrotia.reportitext.WatermarkAdder;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.turtle.TurtlePane;
import selrotia.util.PdfImageUtil;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

/**
 * Holds per-run state for one export: the section text arrays of the graph being rendered, the
 * cancel flag, the set of paths already exported and the geometry that exportProzessPdf computes
 * and stampOverlay reads.
 */
public class ProzessPdfExport
{
	  /**
	   * When true, loadLocalizedTexts keeps the long sample arrays, and the layout uses other row
	   * and column proportions and coloured cell backgrounds.
	   */
	  private static boolean debugLayout = false;
	  /**
	   * Passed as the mode to the delete and copy calls for the temporary diagram files of the
	   * overlay step.
	   */
	  private int deleteMode;
	  /**
	   * Created in startTurtleExport only when the options carry a JComponent, and reused on later
	   * calls.
	   */
	  ProgressDialog progressDialog;
	  private Thread exportThread;
	  /**
	   * A one-element array, so the same object can be handed to the reference collectors and the
	   * worker while the dialog thread sets element 0; every export loop checks it through
	   * ThreadUtil.firstElementTrue.
	   */
	  private boolean[] cancelFlag = new boolean[1];
	  /**
	   * Holds the lower-cased, separator-normalised paths already exported in the current run, so
	   * a process referenced twice is rendered once; runExport clears it at the start.
	   */
	  private Set<String> processedPaths = new HashSet();
	  /**
	   * finishExport stamps page footers only when this is non-null and a table of contents was
	   * built.
	   */
	  static String stampPath;
	  /**
	   * Used both for the footer row of each sheet and for the page footers stamped by
	   * finishExport.
	   */
	  Font footerFont = FontFactory.getFont("Helvetica", 8.0F);
	  /**
	   * Shows the per-path result list after an export; startTurtleExport decides when it is
	   * shown.
	   */
	  ExportResultDialog closeDialog = new ExportResultDialog(DoneDialogOption.CLOSE);
	  ExportResultDialog continueDialog = new ExportResultDialog(DoneDialogOption.CONTINUE_CANCEL);
	  
	  /**
	   * Created once per class; the static block below calls projectChanged on it as soon as the
	   * class loads.
	   */
	  private static PageNumTextListener projectListener = new PageNumTextListener();
	  
	  static
	  {
	    projectListener.projectChanged();
	  }
	  
	  /**
	   * Each array holds the column heading at index 0 and the body lines after it, the layout
	   * that addSectionTable expects; these sample values remain only while debugLayout is true,
	   * because loadLocalizedTexts replaces them.
	   */
	  private String[] udocTexts = { "Uebergreifende Dokumente", "udoc001", "udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001", "udoc002", "udoc003", "udoc004" };
	  private String[] normTexts = { "Normentexte", "normtext001", "normtext00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002", "normtext002", "normtext003", "normtext004", "normtext005", "normtext006", "normtext007", "normtext008", "normtext009", "normtext010", "normtext011", "normtext012" };
	  private String[] equipTexts = { "Equipment", "equip001", "equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002", "equip002", "equip003", "equip004", "equip005" };
	  private String[] equipNotfallTexts = { "Equipment (Notfall)", "equipnotfall001", "equipnotfall001equipnotfall001equipnotfall001equipnotfall001equipnotfall001equipnotfall001", "equipnotfall002" };
	  private String[] roleTexts = { "Rollen", "rolle001", "rolle002", "rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002", "rolle003", "rolle004", "rolle005" };
	  private String[] roleNotfallTexts = { "Rollen (Notfall)", "rollenotfall001", "rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001", "rollenotfall002" };
	  private String[] inputTexts = { "Input", "input001", "input002", "input003", "input003input003input003input003input003input003input003input003input003input003input003input003input003input003", "input004", "input005", "input006" };
	  private String[] outputTexts = { "Output", "output001", "output002", "output002output002output002output002output002output002output002output002output002output002output002output002output002", "output003", "output004" };
	  private String[] kennzahlTexts = { "Kennzahlen", "kennzahl001", "kennzahl002" };
	  private String[] kennzahlNotfallTexts = { "Kennzahlen (Notfall)", "kennzahlnotfall001", "kennzahlnotfall002", "kennzahlnotfall003", "kennzahlnotfall004" };
	  private String[] dokumentTexts = { "Dokumente", "dokument001", "dokument002" };
	  /**
	   * These arrays are static, so every instance reads and overwrites the same values through
	   * loadLocalizedTexts, loadGraphTexts and truncateTexts.
	   */
	  static String[] dokumentNotfallTexts = { "Dokumente (Notfall)", "dokumentnotfall001", "dokumentnotfall002", "dokumentnotfall003", "dokumentnotfall004" };
	  static String[] werkzeugTexts = { "Werkzeuge", "werkzeug 001", "werkzeug 002", "werkzeug 003", "werkzeug 004" };
	  static String[] chanceTexts = { "Chancen", "Chancen 001", "Chancen 002", "Chancen 003", "Chancen 004" };
	  static String[] risikoTexts = { "Risiken", "Risiken 001", "Risiken 002", "Risiken 003", "Risiken 004" };
	  /**
	   * The footer shows the date this instance was created, not the time each sheet is written.
	   */
	  private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	  private Date createdDate = new Date();
	  private String sourcePath;
	  /**
	   * The gray value 247 gives a light gray fill for the heading bands drawn by addHeaderCell.
	   */
	  private static int grayLevel = 247;
	  private static BaseColor headerColor = new BaseColor(grayLevel, grayLevel, grayLevel);
	  /**
	   * Height in points of each heading band; exportProzessPdf also subtracts it when sizing the
	   * process cell.
	   */
	  private static float headerHeight = 13.0F;
	  /**
	   * The stamp fields are set while exportProzessPdf lays out a sheet and are read by
	   * stampOverlay: the maximum diagram size and the centre point of the process cell in PDF
	   * coordinates, measured from the bottom-left corner.
	   */
	  private float stampMaxWidth;
	  private float stampMaxHeight;
	  private float contentWidth;
	  private float stampCenterX;
	  private float stampCenterY;
	  /**
	   * The usable height of the process cell: the input/output row height less the heading band
	   * and a 4 pt reserve.
	   */
	  private float sectionHeight;
	  /**
	   * Loaded on the first sheet and then kept for all later sheets of this instance.
	   */
	  private Image logoImage;
	  
	  public ProzessPdfExport(int deleteMode)
	  {
	    this.deleteMode = deleteMode;
	  }
	  
	  /**
	   * Resets every array to just its localized heading, so that merging starts fresh for each
	   * graph; without the reset, mergeTexts would leave lines from the previous graph in any
	   * category the new graph lacks.
	   */
	  private void loadLocalizedTexts()
	  {
	    if (!debugLayout)
	    {
	      this.udocTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.UDOKUMENT.TXT") };
	      this.normTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.NORM.TXT") };
	      this.equipTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.TXT") };
	      this.equipNotfallTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.NOTFALL.TXT") };
	      this.roleTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.ROLLE.TXT") };
	      this.roleNotfallTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.ROLLE.NOTFALL.TXT") };
	      this.inputTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.INPUT.TXT") };
	      this.outputTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.OUTPUT.TXT") };
	      this.kennzahlTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.TXT") };
	      this.kennzahlNotfallTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.NOTFALL.TXT") };
	      this.dokumentTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.TXT") };
	      dokumentNotfallTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.NOTFALL.TXT") };
	      werkzeugTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.WERKZEUG.TXT") };
	      chanceTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.CHANCE.TXT") };
	      risikoTexts = new String[] { CategoryMessages.getInstance().Get("GRAPH.RISIKO.TXT") };
	    }
	  }
	  
	  /**
	   * Shortens each entry in place so it fits maxWidth points in the given font: it trims the
	   * entry, reduces file-like paths to their names and cuts over-wide strings, adding "...".
	   * The method returns unchanged when the array is null or empty, the width is under 4 pt or
	   * no base font can be resolved.
	   */
	  private void truncateTexts(String[] texts, float maxWidth, Font font, boolean asFilePaths)
	  {
	    int maxWidth2 = (int)maxWidth;
	    int n = texts != null ? texts.length : 0;
	    // The base font is needed to measure string widths in points with getWidthPoint.
	    BaseFont baseFont = font != null ? font.getCalculatedBaseFont(false) : null;
	    if ((n < 1) || (maxWidth2 < 4) || (font == null) || (baseFont == null)) {
	      return;
	    }
	    float fontSize = font.getSize();
	    for (int i = 0; i < n; i++)
	    {
	      texts[i] = StringUtil.trim(texts[i]);
	      String s = texts[i];
	      int slen = s != null ? s.length() : 0;
	      if (slen >= 1)
	      {
	        // Only entries that look like file names, meaning an extension of 3 or 4 characters,
	        // are reduced, and only when they name an existing file or form an absolute path;
	        // relative paths to missing files keep their full text.
	        if (asFilePaths)
	        {
	          boolean extFile3 = File_Util.Instance().hasExtensionOfLength(s, 3);
	          boolean extFile4 = File_Util.Instance().hasExtensionOfLength(s, 4);
	          boolean fooBar = (extFile3) || (extFile4);
	          if (fooBar)
	          {
	            if (File_Util.Instance().isFile(s)) {
	              texts[i] = new File(s).getName();
	            } else if (File_Util.Instance().isAbsolutePath(s)) {
	              texts[i] = new File(s).getName();
	            }
	          }
	        }
	        String s2 = texts[i];
	        slen = s2 != null ? s2.length() : 0;
	        // Strings of five characters or fewer are never shortened.
	        if ((s2 != null) && (slen > 5))
	        {
	          float stringWidth = baseFont.getWidthPoint(s2, fontSize);
	          if (stringWidth > maxWidth2)
	          {
	            // Estimates the characters that fit by assuming an even character width, then
	            // reserves room for the ellipsis plus 2 more characters; for example, 40
	            // characters measuring 200 pt in a 100 pt column give 40*100/200 - 5 = 15
	            // characters plus "...".
	            float truncLen = slen * maxWidth2 / stringWidth - ("...".length() + 2);
	            // When the estimate is one character or less, the entry is left at full length.
	            if (truncLen > 1.0F)
	            {
	              String s1 = StringUtil.substringPaddedSpaces(s2, 0, (int)truncLen);
	              texts[i] = (s1 + "...");
	            }
	          }
	        }
	      }
	    }
	  }
	  
	  /**
	   * For text with several lines, each line is shortened by truncateTexts and the lines are
	   * joined again with "\n". A single line is trimmed and, when wider than maxWidth, cut with
	   * the same estimate but reserving only the ellipsis length, so 40 characters measuring 200
	   * pt in 100 pt keep 17 characters. asFilePaths affects only the multi-line case.
	   */
	  private String truncateText(String text, float maxWidth, Font font, boolean asFilePaths)
	  {
	    String LSEP = "\n";
	    String[] lines = StringUtil.split(text, LSEP);
	    if ((lines != null) && (lines.length > 1))
	    {
	      truncateTexts(lines, maxWidth, font, asFilePaths);
	      StringBuffer sbuf = new StringBuffer();
	      for (int i = 0; i < lines.length; i++)
	      {
	        if (i > 0) {
	          sbuf.append(LSEP);
	        }
	        sbuf.append(lines[i]);
	      }
	      return sbuf.toString();
	    }
	    int maxWidth2 = (int)maxWidth;
	    BaseFont baseFont = font != null ? font.getCalculatedBaseFont(false) : null;
	    // With no usable width or font the text comes back untouched and untrimmed.
	    if ((maxWidth2 < 4) || (font == null) || (baseFont == null)) {
	      return text;
	    }
	    float fontSize = font.getSize();
	    String s1 = StringUtil.trim(text);
	    int slen2 = s1 != null ? s1.length() : 0;
	    String s2 = s1;
	    if (slen2 > 5)
	    {
	      float stringWidth2 = baseFont.getWidthPoint(s1, fontSize);
	      if (stringWidth2 > maxWidth2)
	      {
	        float truncLen2 = slen2 * maxWidth2 / stringWidth2 - "...".length();
	        if (truncLen2 > 1.0F)
	        {
	          String s3 = StringUtil.substringPaddedSpaces(s1, 0, (int)truncLen2);
	          s2 = s3 + "...";
	        }
	      }
	    }
	    return s2;
	  }
	  
	  /**
	   * Joins the lines with "\n" and returns "" for a null array; a null element is appended as
	   * the text "null" by StringBuffer.
	   */
	  private String joinLines(String[] lines)
	  {
	    StringBuffer buf = new StringBuffer();
	    int n = lines != null ? lines.length : 0;
	    for (int i = 0; i < n; i++)
	    {
	      if (i > 0) {
	        buf.append("\n");
	      }
	      String line = lines[i];
	      buf.append(line);
	    }
	    return buf.toString();
	  }
	  
	  /**
	   * Adds all lines as one fixed-height cell; setNoWrap keeps each line on a single row instead
	   * of wrapping it to a second line.
	   */
	  private void addTextRow(String[] lines, PdfPTable table, Font font, float rowHeight)
	  {
	    String body = joinLines(lines);
	    Paragraph p = new Paragraph(body, font);
	    PdfPCell cell = new PdfPCell(p);
	    cell.setFixedHeight(rowHeight);
	    cell.setNoWrap(true);
	    
	    table.addCell(cell);
	  }
	  
	  private String turtleExportTitle()
	  {
	    return SelroTiaMsg.Instance().Get("&Datei.TurtleExport");
	  }
	  
	  /**
	   * Builds the document info text as up to three lines: the process owner when it resolves to
	   * non-blank text, the PdfUtil.getEmptyText value when it is non-blank, and the last-modified
	   * time of sourcePath. When the owner line is absent, the later lines still begin with a line
	   * separator.
	   */
	  private String buildInfoText(Object graph)
	  {
	    String infoText = "";
	    if (graph != null)
	    {
	      SelroTiaMsg.Instance().Get("&Prozessowner");
	      Object ownerObj = SelroTiaHelper.resolveText(graph, "");
	      String s = StringUtil.toString(ownerObj, true, "");
	      String owner = s;
	      if (StringUtil.lengthOrDefaultTrimmed(owner, true, 0) > 0) {
	        infoText = infoText + SelroTiaMsg.Instance().Get("&Prozessowner") + ": " + owner;
	      }
	    }
	    String pageNum = PdfUtil.getEmptyText();
	    if (StringUtil.lengthOrDefaultTrimmed(pageNum, true, 0) > 0) {
	      infoText = infoText + StringUtil.LSEP + pageNum;
	    }
	    if (this.sourcePath != null)
	    {
	      // A zero or negative timestamp leaves out the last-modified line.
	      long date = File_Util.Instance().getLastModifiedMillis(this.sourcePath, true);
	      if (date > 0L)
	      {
	        String lastModified = GuiMessages.getInstance().Get("&Last_Modified");
	        String lastModifiedDate = DateFormatUtil.formatDate2(DateFormat.getDateTimeInstance(), 
	          new Date(date));
	        infoText = infoText + StringUtil.LSEP + lastModified + ": " + lastModifiedDate;
	      }
	    }
	    return infoText;
	  }
	  
	  /**
	   * Renders one category column as a nested one-column table: a gray heading band from
	   * lines[0], then a borderless body cell with the remaining lines. The array must hold at
	   * least the heading. The nested table is added as one cell of the outer table, whose default
	   * cell border frames the column.
	   */
	  private void addSectionTable(String[] lines, PdfPTable table, Font font, Font fontBold, float rowHeight)
	  {
	    String heading = lines[0];
	    // body lines are everything after the heading
	    String text = joinLines(ArrayUtil.toStringArray(ArrayUtil.removeElement(lines, 0)));
	    PdfPTable tab2 = new PdfPTable(1);
	    float headerHeight2 = headerHeight;
	    // The body gets the row height less the heading band and a 4 pt reserve; for a 99.4 pt row
	    // that is 99.4 - 13 - 4 = 82.4 pt.
	    float textHeight = rowHeight - headerHeight2 - 4.0F;
	    addHeaderCell(heading, fontBold, headerHeight2, tab2);
	    Paragraph p = new Paragraph(text, font);
	    PdfPCell cell = new PdfPCell(p);
	    cell.setFixedHeight(rowHeight);
	    cell.setNoWrap(true);
	    cell.setFixedHeight(textHeight);
	    cell.setBorder(Rectangle.NO_BORDER);
	    cell.setPadding(0.0F);
	    tab2.addCell(cell);
	    table.addCell(tab2);
	  }
	  
	  /**
	   * Creates a heading band with the shared gray fill, no border and centred text, at the
	   * height the caller gives.
	   */
	  private void addHeaderCell(String text, Font fontBold, float headerHeight, PdfPTable table)
	  {
	    Paragraph p = new Paragraph(text, fontBold);
	    PdfPCell cell = new PdfPCell(p);
	    cell.setFixedHeight(headerHeight);
	    cell.setNoWrap(true);
	    cell.setBorder(Rectangle.NO_BORDER);
	    cell.setBackgroundColor(headerColor);
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	    table.addCell(cell);
	  }
	  
	  /**
	   * With withBorder false the border width is set to -1, as the footer row does for its path
	   * cell.
	   */
	  private void addBorderedCell(String text, PdfPTable table, Font font, float rowHeight, boolean withBorder)
	  {
	    Paragraph p = new Paragraph(text, font);
	    PdfPCell cell = new PdfPCell(p);
	    cell.setFixedHeight(rowHeight);
	    cell.setNoWrap(true);
	    if (!withBorder) {
	      cell.setBorderWidth(-1.0F);
	    }
	    table.addCell(cell);
	  }
	  
	  /**
	   * Clears only the right border, so the cell can join a neighbouring cell without a dividing
	   * line.
	   */
	  private void addRightBorderCell(String text, PdfPTable table, Font font, float rowHeight, boolean withRightBorder)
	  {
	    Paragraph p = new Paragraph(text, font);
	    PdfPCell cell = new PdfPCell(p);
	    cell.setFixedHeight(rowHeight);
	    cell.setNoWrap(true);
	    if (!withRightBorder) {
	      cell.setBorderWidthRight(0.0F);
	    }
	    table.addCell(cell);
	  }
	  
	  /**
	   * Shrinks the image in proportion to fit the box and never enlarges it; a 400x200 image in a
	   * 200x200 box scales by min(0.5, 1.0) = 0.5 to 200x100. It returns false only for a null
	   * image.
	   */
	  private boolean scaleImageToFit(Image img, float maxWidth, float maxHeight)
	  {
	    if (img == null) {
	      return false;
	    }
	    float width = img.getWidth();
	    float height = img.getHeight();
	    float scaleW = maxWidth / width;
	    float scaleH = maxHeight / height;
	    float scale = Math.min(scaleW, scaleH);
	    if (scale < 1.0D) {
	      img.scaleAbsolute(width * scale, height * scale);
	    }
	    return true;
	  }
	  
	  /**
	   * Puts the heading texts[0] in front of the collected lines and returns the result as the
	   * new array; for example, ["a","b"] and ["Rollen"] give ["Rollen","a","b"]. The list
	   * argument is modified. With a null or empty list, or null texts, the old array comes back
	   * unchanged, so the column shows only its heading.
	   */
	  private String[] mergeTexts(List<String> list, String[] texts)
	  {
	    String[] retval = texts;
	    if ((list != null) && (list.size() > 0) && (texts != null))
	    {
	      Object obj = ArrayUtil.getElement(texts, 0);
	      if (obj != null)
	      {
	        String s = StringUtil.toString(obj, true, "");
	        list.add(0, s);
	      }
	      retval = list.toArray(new String[list.size()]);
	    }
	    return retval;
	  }
	  
	  /**
	   * Fills every category array from the graph. It first resets the arrays to headings, then
	   * builds three display maps keyed "TXT", "KTXT" and "REF", and merges each category's lines
	   * under its heading. All categories except roles read only the "TXT" map. When that map is
	   * empty the method returns after the reset, so each column shows only its heading.
	   */
	  private void loadGraphTexts(Graph graph)
	  {
	    if (graph == null) {
	      return;
	    }
	    loadLocalizedTexts();
	    GraphTextCollector tc = new GraphTextCollector();
	    Map txtMap = tc.buildDisplayMap(graph, "TXT");
	    Map ktxtMap = tc.buildDisplayMap(graph, "KTXT");
	    Map refMap = tc.buildDisplayMap(graph, "REF");
	    // Later lookups use this alias for the "TXT" map.
	    Map map = txtMap;
	    if ((map == null) || (map.size() < 1)) {
	      return;
	    }
	    List udvec = MapUtil.getVector(map, "UDOKUMENT", null);
	    udvec = ListUtil.distinctOrdered(udvec);
	    this.udocTexts = mergeTexts(udvec, this.udocTexts);
	    
	    this.normTexts = mergeTexts(MapUtil.getVector(map, "NORM", null), this.normTexts);
	    
	    List equvec = MapUtil.getVector(map, "EQUIPMENT", null);
	    equvec = ListUtil.distinctOrdered(equvec);
	    this.equipTexts = mergeTexts(equvec, this.equipTexts);
	    equvec = MapUtil.getVector(map, "EQUIPMENT.NOTFALL", null);
	    equvec = ListUtil.distinctOrdered(equvec);
	    this.equipNotfallTexts = mergeTexts(equvec, this.equipNotfallTexts);
	    
	    List txtvec = MapUtil.getVector(txtMap, "ROLLE", null);
	    List rolvec = txtvec;
	    List ktxtvec = MapUtil.getVector(ktxtMap, "ROLLE", null);
	    List refvec = MapUtil.getVector(refMap, "ROLLE", null);
	    // combine short text and reference of each role
	    if ((!ListUtil.sameElements(txtvec, refvec)) && 
	      (ktxtvec != null) && (refvec != null) && (ktxtvec.size() == refvec.size()))
	    {
	      rolvec = new Vector();
	      int n = ktxtvec.size();
	      for (int i = 0; i < n; i++)
	      {
	        String s1 = (String)ktxtvec.get(i);
	        String s2 = (String)refvec.get(i);
	        String s3 = "";
	        // Pairs combine as follows: only one side present gives that side, equal sides give
	        // one copy, and different sides are joined, so "QM" and "Leiter" give "QM, Leiter".
	        if ((s1 != null) && (s2 == null)) {
	          s3 = s1;
	        } else if ((s1 == null) && (s2 != null)) {
	          s3 = s2;
	        } else if ((s1 == null) && (s2 == null)) {
	          s3 = "";
	        } else if (s1.equals(s2)) {
	          s3 = s1;
	        } else {
	          s3 = s1 + ", " + s2;
	        }
	        rolvec.add(s3);
	      }
	    }
	    rolvec = ListUtil.distinctOrdered(rolvec);
	    this.roleTexts = mergeTexts(rolvec, this.roleTexts);
	    
	    List rolvec2 = MapUtil.getVector(map, "ROLLE.NOTFALL", null);
	    rolvec2 = ListUtil.distinctOrdered(rolvec2);
	    this.roleNotfallTexts = mergeTexts(rolvec2, this.roleNotfallTexts);
	    
	    List invec = MapUtil.getVector(map, "INPUT", null);
	    invec = ListUtil.distinctOrdered(invec);
	    this.inputTexts = mergeTexts(invec, this.inputTexts);
	    
	    List outvec = MapUtil.getVector(map, "OUTPUT", null);
	    outvec = ListUtil.distinctOrdered(outvec);
	    this.outputTexts = mergeTexts(outvec, this.outputTexts);
	    
	    List kzvec = MapUtil.getVector(map, "KENNZAHL", null);
	    kzvec = ListUtil.distinctOrdered(kzvec);
	    this.kennzahlTexts = mergeTexts(kzvec, this.kennzahlTexts);
	    kzvec = MapUtil.getVector(map, "KENNZAHL.NOTFALL", null);
	    kzvec = ListUtil.distinctOrdered(kzvec);
	    this.kennzahlNotfallTexts = mergeTexts(kzvec, this.kennzahlNotfallTexts);
	    
	    // Document entries and "VPROZESS" entries share the documents column, with the document
	    // entries listed first.
	    List<String> dvec1 = MapUtil.getVector(map, "DOKUMENT", null);
	    List<String> dvec2 = MapUtil.getVector(map, "VPROZESS", null);
	    List<String> dvec = new Vector();
	    if (dvec1 != null) {
	      dvec.addAll(dvec1);
	    }
	    if (dvec2 != null) {
	      dvec.addAll(dvec2);
	    }
	    dvec = ListUtil.distinctOrdered(dvec);
	    this.dokumentTexts = mergeTexts(dvec, this.dokumentTexts);
	    dvec = MapUtil.getVector(map, "DOKUMENT.NOTFALL", null);
	    dvec = ListUtil.distinctOrdered(dvec);
	    dokumentNotfallTexts = mergeTexts(dvec, dokumentNotfallTexts);
	    
	    // The static arrays are overwritten here as well, so another instance exporting at the
	    // same time would see these values.
	    werkzeugTexts = mergeTexts(ListUtil.distinctOrdered(MapUtil.getVector(map, "WERKZEUG", null)), werkzeugTexts);
	    chanceTexts = mergeTexts(ListUtil.distinctOrdered(MapUtil.getVector(map, "CHANCE", null)), chanceTexts);
	    risikoTexts = mergeTexts(ListUtil.distinctOrdered(MapUtil.getVector(map, "RISIKO", null)), risikoTexts);
	  }
	  
	  /**
	   * Entry point for the export. The options give the parent component, the target directory,
	   * the title and the concatenate flag, and are handed whole to the worker task. It returns
	   * the shared result after the worker has finished whenever a progress dialog exists. index 0
	   * means overall success. complete is set to true when a result dialog was shown.
	   */
	  public TextResult startTurtleExport(Map optionsMap, int outputMode)
	  {
	    System.out.println("Px_ProzessPdfExport.doTurtleExport: " + optionsMap);
	    TextResult result = new TextResult();
	    // Starts at -1 so that only an explicit success from the worker reads as 0.
	    result.index = -1;
	    JComponent turtlePane = (JComponent)MapUtil.getInstance(optionsMap, 
	      "JCOMP", JComponent.class, null);
	    String dstDir = MapUtil.evalTo_String(optionsMap, "DIR", null);
	    String exportLabel = MapUtil.evalTo_String(optionsMap, "TITLE", null);
	    Boolean concatenate = MapUtil.evalTo_Boolean(optionsMap, "CONCATENATE", null);
	    // The progress dialog exists only when a JComponent is passed; without one the method
	    // neither shows progress nor waits on the dialog.
	    if ((this.progressDialog == null) && (turtlePane != null))
	    {
	      ProgressDialog dialog = ProgressDialog.create(turtlePane);
	      this.progressDialog = dialog;
	      Map dlgOpts = ProgressDialog.createOptions();
	      dlgOpts.put("TEXT", SelroTiaMsg.Instance().Get("&Datei.TurtleExport") + "...");
	      dialog.applyOptions(dlgOpts);
	      dialog.initContent();
	      dialog.pack();
	    }
	    // The task receives this exporter, the options, the shared result object and the output
	    // mode.
	    TextExportTask exportTask = new TextExportTask(this, optionsMap, result, outputMode);
	    this.exportThread = new Thread(exportTask);
	    this.exportThread.setName("turtleexport");
	    // As a daemon, the worker does not keep the JVM alive if the application exits during an
	    // export.
	    this.exportThread.setDaemon(true);
	    this.exportThread.start();
	    if (this.progressDialog != null)
	    {
	      // blocks until the export task closes the dialog
	      this.progressDialog.setVisible(true);
	      this.progressDialog.setVisible(false);
	      // A cancel in the dialog sets the shared flag, which stops the loop in exportPdfFiles
	      // before its next file.
	      if (this.progressDialog.isCanceled()) {
	        this.cancelFlag[0] = true;
	      }
	    }
	    List exportResults = result.entries;
	    int n = exportResults != null ? exportResults.size() : 0;
	    // Failure or cancel path: a row is built for each entry, but the dialog appears only when
	    // at least one entry failed.
	    if ((result.index != 0) || (this.cancelFlag[0]))
	    {
	      boolean allsuccess = true;
	      List rows = new ArrayList();
	      for (int i = 0; i < n; i++)
	      {
	        ExportItem er = result.entries.get(i);
	        // A count of 0 marks a successful entry; -1, -2, -3 and -10 are the failure codes set
	        // in this class.
	        boolean success = er.count == 0;
	        if (!success) {
	          allsuccess = false;
	        }
	        String eytPath = er.text;
	        String prozessPath = SelroTiaUtil.Instance().buildProcessPath(eytPath, "");
	        String value = prozessPath + ": " + er.label;
	        ExportResult row = new ExportResult();
	        row.success = success;
	        row.text = value;
	        rows.add(row);
	      }
	      if (!allsuccess)
	      {
	        this.closeDialog.showResults(dstDir, rows, exportLabel);
	        result.complete = true;
	      }
	    }
	    else if (!BooleanUtil.booleanValue(concatenate, false))
	    {
	      List<ExportResult> rows = buildExportResults(exportResults);
	      int nrows = rows != null ? rows.size() : 0;
	      if (nrows > 1)
	      {
	        this.closeDialog.showResults(dstDir, rows, exportLabel);
	        result.complete = true;
	      }
	    }
	    return result;
	  }
	  
	  /**
	   * Turns export entries into dialog rows. Each row shows the process path, with the failure
	   * label in front unless the label is "success", and the base name of the written file or "no
	   * file created".
	   */
	  private List<ExportResult> buildExportResults(List<ExportItem> exportResults)
	  {
	    List retval = new ArrayList();
	    int n = exportResults != null ? exportResults.size() : 0;
	    for (int i = 0; i < n; i++)
	    {
	      ExportItem er = exportResults.get(i);
	      boolean success = er.count == 0;
	      String eytPath = er.text;
	      String prozessPath = SelroTiaUtil.Instance().buildProcessPath(eytPath, "");
	      String path = er.file != null ? er.file.getPath() : null;
	      String fname = File_Util.Instance().getBaseName2(path);
	      if (fname == null) {
	        fname = "no file created";
	      }
	      String label = er.label;
	      String value;
	      if ("success".equals(label)) {
	        value = "" + prozessPath;
	      } else {
	        value = label + ": " + prozessPath;
	      }
	      ExportResult erow = new ExportResult();
	      erow.success = success;
	      erow.text = value;
	      erow.path = fname;
	      retval.add(erow);
	    }
	    return retval;
	  }
	  
	  /**
	   * Runs on the worker thread. It reads TYPE (".P" single process, ".PK" process chain, ".PM"
	   * process model), PATH, PDF_PATH, PAGE_SIZE, GRAPH, PKP, NODE.SORTMODE, CONCATENATE, DIR and
	   * FRONT from the options, and fills result.entries. index stays -1 unless a branch or
	   * finishExport marks success.
	   */
	  void runExport(Map optionsMap, TextResult result, int outputMode)
	  {
	    result.index = -1;
	    this.processedPaths.clear();
	    String action = MapUtil.evalTo_String(optionsMap, "TYPE", null);
	    this.sourcePath = MapUtil.evalTo_String(optionsMap, "PATH", null);
	    String dstPdfPath = MapUtil.evalTo_String(optionsMap, "PDF_PATH", null);
	    String pageSizeTxt = MapUtil.evalTo_String(optionsMap, "PAGE_SIZE", null);
	    
	    Graph graph = (Graph)MapUtil.getInstance(optionsMap, "GRAPH", Graph.class, null);
	    TurtlePane turtlePane = (TurtlePane)MapUtil.getInstance(optionsMap, "PKP", TurtlePane.class, null);
	    JComponent turtlePane2 = (JComponent)MapUtil.getInstance(optionsMap, "JCOMP", JComponent.class, null);
	    
	    int processChainSortMode = MapUtil.getInt(optionsMap, "NODE.SORTMODE", 0);
	    
	    // A single process is never concatenated; for the other types the flag defaults to true
	    // when absent.
	    boolean concatenate2 = StringUtil.equals(action, ".P", false) ? 
	      false : 
	      MapUtil.evalTo_boolean(optionsMap, "CONCATENATE", true);
	    
	    String dstDir = MapUtil.evalTo_String(optionsMap, "DIR", null);
	    MapUtil.evalTo_String(optionsMap, "TITLE", null);
	    Boolean addFrontPage = MapUtil.evalTo_Boolean(optionsMap, "FRONT", null);
	    // Concatenated exports write each sheet to a temporary file without its own front page
	    // (dstDir and addFrontPage are null), and finishExport then merges them into PDF_PATH.
	    if (concatenate2) {
	      if (StringUtil.equals(action, ".PK", false))
	      {
	        String processChainPath = SelroTiaUtil.Instance().buildProcessChainPath(this.sourcePath, null);
	        // The shared cancel flag goes to the reference collection as well, and each
	        // reference's path becomes one export entry in the order returned.
	        List prefs = ProcessChainUtil.getPRefs(this.sourcePath, true, true, (Object)this.cancelFlag);
	        
	        int n = prefs != null ? prefs.size() : 0;
	        List<String> pathList = new ArrayList();
	        for (int i = 0; i < n; i++)
	        {
	          RefPath rp = (RefPath)prefs.get(i);
	          pathList.add(rp.path);
	        }
	        List exportResults = exportPdfFiles(pathList, null, pageSizeTxt, 
	          null, true, outputMode);
	        result.entries.addAll(exportResults);
	        finishExport(result, dstPdfPath, addFrontPage, action);
	      }
	      else if (StringUtil.equals(action, ".PM", false))
	      {
	        String processModellPath = SelroTiaUtil.Instance().buildProcessModelPath(this.sourcePath, null);
	        List prefs = 
	          ProzessModell_Util.collectRefsFromPath(this.sourcePath, 
	          true, true, true, processChainSortMode, true, true, 
	          (Object)this.cancelFlag);
	        
	        int n = prefs != null ? prefs.size() : 0;
	        List<String> pathList = new ArrayList();
	        for (int i = 0; i < n; i++)
	        {
	          RefPath rp = (RefPath)prefs.get(i);
	          pathList.add(rp.path);
	        }
	        List exportResults = exportPdfFiles(pathList, null, pageSizeTxt, 
	          null, true, outputMode);
	        result.entries.addAll(exportResults);
	        String prozessmodellLabel = SelroTiaMsg.Instance().Get("&Prozessmodell");
	        String prefix = prozessmodellLabel + ": ";
	        String prozessName = SelroTiaUtil.Instance().buildProcessModelPath(this.sourcePath, prefix);
	        // The model overview page is rendered from the graph passed in the options, while the
	        // referenced processes are read again from disk in exportPdfFiles.
	        File file = buildProzessImage(graph, this.sourcePath, prozessName, pageSizeTxt);
	        if (file != null)
	        {
	          ExportItem er = new ExportItem();
	          er.count = 0;
	          er.title = prozessName;
	          er.text = this.sourcePath;
	          er.file = file;
	          // Put at index 0 so it becomes the first merged file, which is where finishExport
	          // looks for the image page.
	          result.entries.add(0, er);
	        }
	        finishExport(result, dstPdfPath, addFrontPage, action);
	      }
	    }
	    else
	    {
	      // Always 0 here; index 0 is the success value startTurtleExport checks.
	      int i = 0;
	      if (StringUtil.equals(action, ".P", false))
	      {
	        String processName = SelroTiaUtil.Instance().buildProcessPath(this.sourcePath, null);
	        List<String> pathList = new ArrayList();
	        pathList.add(this.sourcePath);
	        List exportResults = exportPdfFiles(pathList, dstDir, pageSizeTxt, 
	          addFrontPage, true, outputMode);
	        result.entries.addAll(exportResults);
	        // For a single process, success requires that the first entry was exported with count
	        // 0.
	        if ((!exportResults.isEmpty()) && (((ExportItem)exportResults.get(0)).count == 0)) {
	          result.index = i;
	        }
	      }
	      else if ((StringUtil.equals(action, ".PK", false)) && (turtlePane != null))
	      {
	        String processChainPath = SelroTiaUtil.Instance().buildProcessChainPath(this.sourcePath, null);
	        List prefs = ProcessChainUtil.getPRefs(this.sourcePath, true, true, (Object)this.cancelFlag);
	        
	        int n = prefs != null ? prefs.size() : 0;
	        List<String> pathList = new ArrayList();
	        for (int ii = 0; ii < n; ii++)
	        {
	          RefPath rp = (RefPath)prefs.get(ii);
	          pathList.add(rp.path);
	        }
	        List exportResults = exportPdfFiles(pathList, dstDir, pageSizeTxt, 
	          addFrontPage, true, outputMode);
	        result.entries.addAll(exportResults);
	        // Separate chain and model exports report index 0 even when single entries failed;
	        // startTurtleExport then lists all rows when there are more than one.
	        result.index = i;
	      }
	      else if (StringUtil.equals(action, ".PM", false))
	      {
	        SelroTiaUtil.Instance().buildProcessModelPath(this.sourcePath, null);
	        // Separate model export collects its references from the graph in memory instead of
	        // reading the model file again.
	        GraphPath gp = new GraphPath();
	        gp.path = this.sourcePath;
	        gp.graph = graph;
	        List prefs = 
	          ProzessModell_Util.collectRefsFromGraphPath(gp, true, 
	          true, true, processChainSortMode, true, true, this.cancelFlag);
	        
	        int n = prefs != null ? prefs.size() : 0;
	        List<String> pathList = new ArrayList();
	        for (int ii = 0; ii < n; ii++)
	        {
	          RefPath rp = (RefPath)prefs.get(ii);
	          pathList.add(rp.path);
	        }
	        List exportResults = exportPdfFiles(pathList, dstDir, pageSizeTxt, 
	          addFrontPage, true, outputMode);
	        result.entries.addAll(exportResults);
	        result.index = i;
	      }
	    }
	  }
	  
	  /**
	   * Merges the exported sheets into dstPdfPath in stages. Each stage writes a new temporary
	   * file and appends it to files, so the last element is always the newest result, and every
	   * listed file is deleted at the end. index becomes 0 only when all stages and the final copy
	   * succeed.
	   */
	  private void finishExport(TextResult result, String dstPdfPath, Boolean addFrontPage, String pxtype)
	  {
	    int tocPageCount = 0;
	    boolean prozessImageExists = ".PM".equals(pxtype);
	    List files = new ArrayList();
	    List titles = new ArrayList();
	    List<String> inputFiles = new ArrayList();
	    int n = result.entries != null ? result.entries.size() : 0;
	    for (int i = 0; i < n; i++)
	    {
	      ExportItem er = result.entries.get(i);
	      // Only entries with count 0 and a written file are merged; the titles list runs parallel
	      // to files, with "?" standing in for a missing title.
	      if ((er.count == 0) && (er.file != null))
	      {
	        String path = er.file.getPath();
	        inputFiles.add(path);
	        files.add(path);
	        String title = er.title;
	        if (title == null) {
	          title = "?";
	        }
	        titles.add(title);
	      }
	    }
	    // A single failed or canceled entry aborts the whole merge; the sheets already written are
	    // deleted and index stays -1.
	    boolean success = inputFiles.size() == n;
	    if (!success)
	    {
	      File_Util.Instance().deleteFiles(files, false, 0);
	      return;
	    }
	    int frontPageCount = 0;
	    String pdfPath;
	    if ((success) && (addFrontPage != null) && (addFrontPage.booleanValue()))
	    {
	      pdfPath = 
	        ReportBuilder.createFrontPage("REPORT.TURTLEEXPORT.FRONT");
	      if (pdfPath != null)
	      {
	        files.add(0, pdfPath);
	        titles.add(0, SelroTiaMsg.Instance().Get("&report.Titel"));
	        // A front page that yields no pages is removed and deleted, and frontPageCount stays
	        // below 1, so later steps treat the report as having no front page.
	        frontPageCount = PdfTools.countPages(pdfPath);
	        if (frontPageCount < 1)
	        {
	          files.remove(0);
	          File_Util.Instance().deleteFile(pdfPath, 0);
	        }
	      }
	    }
	    if (success)
	    {
	      success = false;
	      // The front page, if any, and the sheets are merged in list order with their titles; the
	      // output becomes the newest stage.
	      File file = PdfTools.concatenate(files, titles, true, false);
	      if (file != null)
	      {
	        String pdf = file.getPath();
	        files.add(pdf);
	        success = true;
	      }
	    }
	    if (success)
	    {
	      success = false;
	      String finalPdf = (String)files.get(files.size() - 1);
	      // Groups the outline entries of the merged file by the page they point to, in ascending
	      // page order.
	      TreeMap<Integer, List<BookmarkEntry>> bookmarks = 
	        BookmarkToc.readBookmarksByPage(finalPdf);
	      // renumber the table of contents so that the front page is not counted
	      if (frontPageCount > 0)
	      {
	        if ((bookmarks != null) && (bookmarks.size() > 0))
	        {
	          TreeMap<Integer, List<BookmarkEntry>> fixedBookmarks = new TreeMap();
	          
	          int i = 0;
	          for (Map.Entry<Integer, List<BookmarkEntry>> entry : bookmarks
	            .entrySet())
	          {
	            int pn = entry.getKey().intValue();
	            List<BookmarkEntry> bes = (List)entry.getValue();
	            int nbes = bes != null ? bes.size() : 0;
	            if (nbes > 0)
	            {
	              // Only the first entry per page is relabelled; for example, with one front page,
	              // entries on pages 1, 2 and 5 become hidden, "1" and "4".
	              BookmarkEntry be = bes.get(0);
	              if (i == 0)
	              {
	                be.altTitle = "";
	                be.hidden = true;
	              }
	              else
	              {
	                int pnew = pn - frontPageCount;
	                be.altTitle = String.valueOf(pnew);
	              }
	            }
	            fixedBookmarks.put(Integer.valueOf(pn), bes);
	            
	            i++;
	          }
	          bookmarks = fixedBookmarks;
	        }
	      }
	      // the process model image page is listed as "i" and not counted
	      if (prozessImageExists)
	      {
	        int nt = bookmarks != null ? bookmarks.size() : 0;
	        if (nt > 0)
	        {
	          ExportItem er = result.entries.get(0);
	          // The check on the temporary-file prefix used by buildProzessImage confirms that the
	          // first merged file really is the model image before its page is relabelled.
	          if (StringUtil.contains(er.file.getPath(), "PX_PM_IMG", false))
	          {
	            TreeMap<Integer, List<BookmarkEntry>> fixedBookmarks = new TreeMap();
	            
	            int i = 0;
	            // The image page is the first outline page, or the second when a front page comes
	            // before it.
	            int imgpn = frontPageCount > 0 ? 1 : 0;
	            for (Map.Entry<Integer, List<BookmarkEntry>> entry : bookmarks.entrySet())
	            {
	              int pn = entry.getKey().intValue();
	              List<BookmarkEntry> bes = 
	                (List)entry.getValue();
	              int nbes = bes != null ? bes.size() : 0;
	              if (nbes > 0)
	              {
	                BookmarkEntry be = bes.get(0);
	                if (i == imgpn)
	                {
	                  be.altTitle = "i";
	                }
	                else
	                {
	                  // Process pages are counted after the front page and the image page; with
	                  // one front page, a process on page 3 is listed as 3 - 1 - 1 = 1.
	                  int pnew = pn - frontPageCount - 1;
	                  be.altTitle = String.valueOf(pnew);
	                }
	              }
	              fixedBookmarks.put(Integer.valueOf(pn), bes);
	              
	              i++;
	            }
	            bookmarks = fixedBookmarks;
	          }
	        }
	      }
	      String pdf = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
	      
	      // The table-of-contents step builds the TOC from the relabelled outline and writes the
	      // document with the TOC inserted to this new file; later steps assume the TOC pages come
	      // first.
	      String tocPdf = File_Util.Instance().createTempFilePath("easyturtle/PX_TOC_", null, ".pdf", true);
	      File tocPath = BookmarkToc.createTocAtStart(bookmarks, finalPdf, tocPdf, pdf, null, false);
	      if (tocPath != null)
	      {
	        files.add(tocPdf);
	        success = true;
	      }
	      else
	      {
	        System.out.println("Px_ProzessPdfExport.exportProzessModellPdf: create toc failed");
	      }
	    }
	    // The TOC page count is read from a static field of BookmarkToc that is set during the TOC
	    // build.
	    tocPageCount = BookmarkToc.tocPageCount;
	    if ((success) && (tocPageCount > 0) && (stampPath != null))
	    {
	      String finalPdf = (String)files.get(files.size() - 1);
	      
	      String stampedPdf = 
	        File_Util.Instance().createTempFilePath("easyturtle/PX_TMP_", null, "pdf", true);
	      
	      files.add(stampedPdf);
	      // Footer numbering starts at the first process page; with 2 TOC pages, 1 front page and
	      // a model image, the first stamped page is 2 + 1 + 1 + 1 = 5, and one fewer item is
	      // counted.
	      int startPageNum = tocPageCount + 1;
	      if (frontPageCount > 0) {
	        startPageNum += frontPageCount;
	      }
	      int actuallyProcessedItems = n;
	      if (prozessImageExists)
	      {
	        startPageNum++;
	        actuallyProcessedItems--;
	      }
	      success = PageFooter.stampFooter(finalPdf, stampedPdf, stampPath,
	        startPageNum, actuallyProcessedItems, this.footerFont, 13.0F, 5.0F);
	    }
	    PdfReader readerTmp = null;
	    FileInputStream fis = null;
	    FileOutputStream fos = null;
	    PdfStamper stamper = null;
	    // move the front page(s) ahead of the table of contents
	    if ((success) && (frontPageCount > 0) && (tocPageCount > 0))
	    {
	      success = false;
	      String finalPdf = (String)files.get(files.size() - 1);
	      try
	      {
	        fis = new FileInputStream(finalPdf);
	        readerTmp = new PdfReader(fis);
	        
	        List bm = SimpleBookmark.getBookmark(readerTmp);
	        int numPages = readerTmp.getNumberOfPages();
	        List<Integer> tocList = new ArrayList();
	        List<Integer> frontList = new ArrayList();
	        List<Integer> contentList = new ArrayList();
	        
	        // The pages are split into three lists: the TOC occupies pages 1 to tocPageCount, the
	        // front page follows, and the content fills the rest. Selecting front, TOC, content
	        // turns a 10-page file with 2 TOC pages and 1 front page into the order 3, 1, 2, 4 to
	        // 10.
	        for (int i = 0; i < tocPageCount; i++) {
	          tocList.add(Integer.valueOf(i + 1));
	        }
	        for (int i = 0; i < frontPageCount; i++) {
	          frontList.add(Integer.valueOf(tocPageCount + i + 1));
	        }
	        for (int i = tocPageCount + frontPageCount; i < numPages; i++) {
	          contentList.add(Integer.valueOf(i + 1));
	        }
	        List selectPages = new ArrayList();
	        selectPages.addAll(frontList);
	        selectPages.addAll(tocList);
	        selectPages.addAll(contentList);
	        
	        readerTmp.selectPages(selectPages);
	        // The first two outline entries are rebuilt with only Title, Page and Action kept: the
	        // first now points at page frontPageCount + 1, where the TOC starts after reordering,
	        // the second at page 1, and the second is placed ahead of the first.
	        if (bm.size() > 1)
	        {
	          HashMap aussen = (HashMap)bm.remove(0);
	          HashMap innen = (HashMap)bm.remove(0);
	          
	          HashMap aussen2 = new HashMap();
	          aussen2.put("Title", aussen.get("Title"));
	          aussen2.put("Page", "" + (frontPageCount + 1) + " Page");
	          aussen2.put("Action", aussen.get("Action"));
	          bm.add(0, aussen2);
	          
	          HashMap innen2 = new HashMap();
	          innen2.put("Title", innen.get("Title"));
	          innen2.put("Page", "1 Page");
	          innen2.put("Action", innen.get("Action"));
	          bm.add(0, innen2);
	        }
	        String pdfPath2 = File_Util.Instance().createTempFilePath("easyturtle/PX_TMP_", 
	          null, "pdf", true);
	        
	        files.add(pdfPath2);
	        
	        fos = new FileOutputStream(pdfPath2);
	        // The stamper writes the reordered pages together with the edited outline into the new
	        // temporary file.
	        stamper = new PdfStamper(readerTmp, fos);
	        stamper.setOutlines(bm);
	        stamper.close();
	        readerTmp.close();
	        success = true;
	      }
	      catch (Exception ex)
	      {
	        ex.printStackTrace();
	      }
	      finally
	      {
	        PdfTools.closeStamper(stamper);
	        stamper = null;
	        IOUtil.Instance().close(fos);
	        fos = null;
	        PdfTools.closeReader(readerTmp);
	        readerTmp = null;
	        IOUtil.Instance().close(fis);
	        fis = null;
	      }
	    }
	    if (success)
	    {
	      String pdfPathTmp = (String)files.get(files.size() - 1);
	      // The newest stage is copied to the requested target; a failed copy leaves index at -1.
	      success = IOUtil.Instance().copyFile2(pdfPathTmp, dstPdfPath, 0);
	    }
	    if (success) {
	      result.index = 0;
	    }
	    // Removes every intermediate file, including the per-process sheets; the target path is
	    // not in the list.
	    File_Util.Instance().deleteFiles(files, false, 0);
	  }
	  
	  /**
	   * Exports each path once, in order. A set cancel flag adds a "canceled" entry with count -10
	   * and stops the loop. A null path, or one already exported in this run, is skipped without
	   * an entry, so the result can be shorter than pathList. order numbers the written entries
	   * from 1.
	   */
	  private List<ExportItem> exportPdfFiles(List<String> pathList, String dstDir, String pageSizeTxt, Boolean addFrontPage, boolean withRefs, int outputMode)
	  {
	    List retval = new ArrayList();
	    int n = pathList != null ? pathList.size() : 0;
	    int cnt = 0;
	    for (int i = 0; i < n; i++) {
	      if (!ThreadUtil.firstElementTrue(this.cancelFlag))
	      {
	        String eytPath = pathList.get(i);
	        if (eytPath != null)
	        {
	          // The path is normalised and lower-cased before the duplicate check, so differences
	          // in separator or letter case still count as the same process.
	          eytPath = File_Util.Instance().convertFileSeparator(eytPath, false);
	          if ((this.processedPaths != null) && 
	            (!this.processedPaths.contains(eytPath.toLowerCase())))
	          {
	            this.processedPaths.add(eytPath.toLowerCase());
	            String prozessName = 
	              SelroTiaUtil.Instance().buildProcessPath(eytPath, null);
	            String dstPdfPath;
	            // With a target directory, the sheet goes to that directory under the process file
	            // name with a .pdf extension; without one, it goes to a temporary file for later
	            // merging.
	            if (dstDir != null)
	            {
	              String shortEytPath = 
	                SelroTiaUtil.Instance().toEytFileName(".P", eytPath);
	              dstPdfPath = dstDir + "/" + shortEytPath;
	              dstPdfPath = File_Util.Instance().ensureExtension(dstPdfPath, "pdf");
	            }
	            else
	            {
	              dstPdfPath = File_Util.Instance().createTempFilePath("easyturtle/PX_P_", 
	                null, "pdf", true);
	            }
	            // Each process is read again from its file; if no graph is returned, the entry
	            // fails with the label "graph is null".
	            Graph graph = GraphExportUtil.Instance().importGraph(eytPath, true);
	            ExportItem er = exportWithFrontPage(graph, eytPath, 
	              prozessName, dstPdfPath, pageSizeTxt, 
	              addFrontPage, outputMode);
	            er.order = (cnt + 1);
	            retval.add(er);
	            cnt++;
	          }
	        }
	      } else {
	        ExportItem er = new ExportItem();
	        er.count = -10;
	        er.label = "canceled";
	        retval.add(er);
	        break;
	      }
	    }
	    return retval;
	  }
	  
	  /**
	   * Has ProcessReport render only the process model image page into a temporary file, then
	   * parses the returned map string for SUCCESS. On success PdfConcatenator receives the
	   * rendered path and a second temporary path, and the second path is returned. The first file
	   * is deleted in every case, and null is returned on any failure.
	   */
	  private File buildProzessImage(Graph graph, String eytPath, String prozessName, String pageSizeTxt)
	  {
	    File retval = null;
	    // finishExport recognises the model image entry by this prefix, so both places must keep
	    // the same text.
	    String tmp_file_prefix = "easyturtle/PX_PM_IMG_";
	    String path1 = File_Util.Instance().createTempFilePath(tmp_file_prefix, null, "pdf", true);
	    Map pcmap = new HashMap();
	    pcmap.remove("UseProzessImage");
	    pcmap.put("TMPDOC", null);
	    pcmap.put("GRAPH", graph);
	    pcmap.put("PATH", eytPath);
	    pcmap.put("PROZESSNAME", prozessName);
	    pcmap.put("FILENAME", path1);
	    pcmap.put("FRONT", Boolean.valueOf(false));
	    pcmap.put("PAGESIZE", pageSizeTxt);
	    pcmap.put("ISPROZESSMODELL", Boolean.valueOf(true));
	    pcmap.put("UseProzessModellImage", Boolean.valueOf(true));
	    pcmap.put("UseProzessDetail", Boolean.valueOf(false));
	    pcmap.put("UseProzessSchritt", Boolean.valueOf(false));
	    pcmap.put("UseProzessSchrittDetail", Boolean.valueOf(false));
	    pcmap.put("SINGLEDOC", Boolean.valueOf(true));
	    pcmap.put("ISTURTLEEXPORT", Boolean.valueOf(true));
	    String retmsg2 = new ProcessReport().generate(pcmap, 
	      null, 1);
	    System.out.println("UseProzessModellImage retmsg2=" + retmsg2);
	    boolean success = MapUtil.evalTo_boolean(
	      StringUtil.convertMapStringToMap(retmsg2), "SUCCESS", false);
	    if (success)
	    {
	      String path2 = File_Util.Instance().createTempFilePath(tmp_file_prefix, null, "pdf", true);
	      String[] files = { path1, path2 };
	      if (PdfConcatenator.concatenatePdfs(files, false)) {
	        retval = new File(path2);
	      } else {
	        File_Util.Instance().deleteFile(path2, 0);
	      }
	    }
	    File_Util.Instance().deleteFile(path1, 0);
	    return retval;
	  }
	  
	  /**
	   * Returns only the base name of the path when the project property REPORT.DISPLAY.SIMPLENAME
	   * is true, otherwise the path unchanged.
	   */
	  public static String name_path(String path)
	  {
	    String retval = path;
	    String prozessName = path;
	    boolean b = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", 
	      "REPORT.DISPLAY.SIMPLENAME", false);
	    if (b) {
	      prozessName = File_Util.Instance().getBaseName2(prozessName);
	    }
	    return prozessName;
	  }
	  
	  /**
	   * Renders the sheet, then optionally puts a front page before it and watermarks it. count
	   * stays 0 on success, -1 on a failed copy, -2 when watermarking fails and -3 when the
	   * watermarked file cannot replace the original. If the front page or the merge comes back
	   * null, the sheet stays without a front page and still counts as a success.
	   */
	  private ExportItem exportWithFrontPage(Graph graph, String eytPath, String prozessName, String dstPdfPath, String pageSizeTxt, Boolean addFrontPage, int outputMode)
	  {
	    ExportItem er = exportProzessPdf(graph, eytPath, 
	      prozessName, dstPdfPath, 
	      pageSizeTxt, outputMode);
	    if (er.count != 0) {
	      return er;
	    }
	    if ((addFrontPage != null) && (addFrontPage.booleanValue()))
	    {
	      String pdfPath = 
	        ReportBuilder.createFrontPage("REPORT.TURTLEEXPORT.FRONT");
	      if (pdfPath != null)
	      {
	        List files = new ArrayList();
	        files.add(pdfPath);
	        files.add(dstPdfPath);
	        // The merged front page and sheet are copied over the sheet file, so dstPdfPath stays
	        // the path of the finished sheet.
	        File file2 = PdfTools.concatenate(files, null, true, true);
	        if (file2 != null)
	        {
	          String pdf2 = file2.getPath();
	          boolean success2 = 
	            IOUtil.Instance().copyFile2(pdf2, dstPdfPath, 0);
	          if (success2) {
	            er.count = 0;
	          } else {
	            er.count = -1;
	          }
	          File_Util.Instance().deleteFile(pdf2, 0);
	        }
	        File_Util.Instance().deleteFile(pdfPath, 0);
	      }
	    }
	    if (er.count == 0)
	    {
	      boolean licensedVersion = SelroTiaUtil.Instance().isLicensedVersion();
	      // A licensed installation with the PREVER flag set is handled like an unlicensed one.
	      if ((licensedVersion) && (
	        SelroTia_StatCfg.Instance().isFlagTrue(
	        SelroTia_StatCfg.PREVER, false))) {
	        licensedVersion = false;
	      }
	      // unlicensed and pre-release versions get a watermark
	      if (!licensedVersion)
	      {
	        er.count = -1;
	        String pdfPath = dstPdfPath;
	        String tmpPdfPath = File_Util.Instance().createTempFilePath("easyturtle/PX_WM_", 
	          null, "pdf", true);
	        if (!WatermarkAdder.addWatermark(pdfPath, tmpPdfPath, outputMode))
	        {
	          // Both the temporary file and the sheet are removed, so a failed watermark leaves no
	          // file at the target.
	          File_Util.Instance().removeFile(tmpPdfPath, false, outputMode);
	          File_Util.Instance().removeFile(dstPdfPath, false, outputMode);
	          er.label = "wm failed";
	          er.count = -2;
	          return er;
	        }
	        if (!File_Util.Instance().renameFile(tmpPdfPath, dstPdfPath, true, outputMode))
	        {
	          File_Util.Instance().removeFile(tmpPdfPath, false, outputMode);
	          File_Util.Instance().removeFile(dstPdfPath, false, outputMode);
	          er.label = "wm rename failed";
	          er.count = -3;
	          return er;
	        }
	        er.count = 0;
	      }
	    }
	    return er;
	  }
	  
	  /**
	   * Lays out one process sheet into dstPdfPath and stamps the diagram into the process cell.
	   * It returns an entry with count 0 and label "success" only when the document was built
	   * without an exception. The target must end in ".pdf" or the entry comes back with count -1
	   * and label "unknown". The graph's category texts are loaded into the instance arrays first,
	   * which the table rows then read.
	   */
	  private ExportItem exportProzessPdf(Graph graph, String eytPath, String prozessName, String dstPdfPath, String pageSizeTxt, int outputMode)
	  {
	    System.out.println("-----Px_ProzessPdfExport.exportProzessPdf: " + prozessName);
	    ExportItem er = new ExportItem();
	    er.title = prozessName;
	    er.text = eytPath;
	    er.count = -1;
	    er.label = "unknown";
	    if (graph == null)
	    {
	      er.label = "graph is null";
	      return er;
	    }
	    if (prozessName == null)
	    {
	      er.label = "prozess_name is null";
	      return er;
	    }
	    if (prozessName == null)
	    {
	      er.label = "dst_pdf_path is null";
	      return er;
	    }
	    if (prozessName == null)
	    {
	      er.label = "pageSizeTxt is null";
	      return er;
	    }
	    if (!StringUtil.endsWithOptionalCase(dstPdfPath, ".pdf", true)) {
	      return er;
	    }
	    TsProperties projectProps = SelroTiaProps.Instance().getProjectProps();
	    loadGraphTexts(graph);
	    Properties graphProps = graph.getGraphProps();
	    if (graphProps == null) {
	      graphProps = new Properties();
	    }
	    String text = MapUtil.evalTo_String(graphProps, "GRAPH.TEXT", null);
	    text = StringUtil.trim(text);
	    boolean strict = false;
	    // RTF descriptions are turned into text before they are measured and placed in the title
	    // cell.
	    if (RTF_Util.Instance().isRTFText(text)) {
	      text = RTF_Util.Instance().getTextAs(text, true, strict, "");
	    }
	    boolean hasText = (text != null) && (text.length() > 0);
	    String tmpFilePath = null;
	    // The page size name always gets the "rot" suffix: null becomes "A4rot" and "A3" becomes
	    // "A3rot", and PageSizes resolves that name.
	    if (pageSizeTxt == null) {
	      pageSizeTxt = "A4rot";
	    } else if (!pageSizeTxt.endsWith("rot")) {
	      pageSizeTxt = pageSizeTxt + "rot";
	    }
	    Rectangle pageSize = PageSizes.getInstance().getPageSize(pageSizeTxt);
	    Document doc = new Document();
	    doc.setPageSize(pageSize);
	    doc.leftMargin();
	    doc.rightMargin();
	    doc.topMargin();
	    doc.bottomMargin();
	    float leftMargin = 20.0F;
	    float rightMargin = 20.0F;
	    float topMargin = 20.0F;
	    float bottomMargin = 20.0F;
	    // All four margins are 20 pt; they are read back so that the size arithmetic below uses
	    // the values the document holds.
	    doc.setMargins(leftMargin, rightMargin, topMargin, bottomMargin);
	    leftMargin = doc.leftMargin();
	    rightMargin = doc.rightMargin();
	    topMargin = doc.topMargin();
	    bottomMargin = doc.bottomMargin();
	    float w0 = pageSize.getWidth();
	    float h = pageSize.getHeight();
	    float referenceLineH = 0.0F;
	    float borderWidth = 1.0F;
	    
	    float titleH = 0.0F;
	    float footerH = 0.0F;
	    float availW = w0 - (leftMargin + rightMargin);
	    // Leaves room for a 1 pt border on each side; a page 842 pt wide gives 842 - 40 - 2 = 800
	    // pt.
	    this.contentWidth = (availW - 2.0F * borderWidth);
	    
	    if (this.logoImage == null) {
	      this.logoImage = PdfImageUtil.loadReportHeaderImage();
	    }
	    // The title row is 16 pt by default, the logo height plus 4 pt when a logo exists, and at
	    // least 38 pt when the graph has description text.
	    titleH = 16.0F;
	    if (this.logoImage != null)
	    {
	      titleH = this.logoImage.getPlainHeight();
	      titleH += 4.0F;
	    }
	    if ((hasText) && 
	      (titleH < 38.0F)) {
	      titleH = 38.0F;
	    }
	    footerH = 16.0F;
	    // height left for the tables between title row and footer
	    float tablesH = h - (topMargin + bottomMargin) - 3.0F * referenceLineH - 2.0F - titleH - footerH - 2.0F;
	    
	    // The four table rows share the height as 0.2, 0.2, 0.4 and 0.2 of tablesH; with tablesH
	    // 497 that is 99.4, 99.4, 198.8 and 99.4 pt.
	    float tabEquipH = tablesH * 0.2F;
	    float[] tabEquipW = { 0.3F, 0.2F, 0.2F, 0.3F };
	    float tabIoH = tablesH * 0.4F;
	    float[] tabIoW = { 0.25F, 0.5F, 0.25F };
	    float tabKennzH = tablesH * 0.2F;
	    float[] tabKennzW = { 0.3F, 0.2F, 0.2F, 0.3F };
	    if (debugLayout)
	    {
	      tabEquipH = tablesH * 0.1F;
	      tabEquipW = new float[] { 0.4F, 0.1F, 0.1F, 0.4F };
	      
	      tabIoH = tablesH * 0.7F;
	      tabIoW = new float[] { 0.15F, 0.7F, 0.15F };
	      
	      tabKennzH = tablesH * 0.1F;
	      tabKennzW = new float[] { 0.2F, 0.1F, 0.2F, 0.5F };
	    }
	    float logoPadding = 2.0F;
	    this.stampMaxWidth = 0.0F;
	    this.stampMaxHeight = 0.0F;
	    // center of the process cell, where the process diagram is stamped in later
	    this.stampCenterX = (leftMargin + this.contentWidth * tabIoW[0] + this.contentWidth * tabIoW[1] / 2.0F);
	    
	    // With tabIoH 198.8 this leaves 198.8 - 13 - 4 = 181.8 pt for the diagram.
	    this.sectionHeight = (tabIoH - headerHeight - 4.0F);
	    // Rows are laid out from the top, so the input/output row sits directly above the
	    // indicator row and the footer; with the numbers above the centre lies 20 + 16 + 99.4 +
	    // 90.9 + 2 = 228.3 pt above the page bottom.
	    this.stampCenterY = (bottomMargin + footerH + tabKennzH + this.sectionHeight / 2.0F + 2.0F);
	    
	    FileOutputStream fos = null;
	    PdfWriter writer = null;
	    System.out.println("dst_pdf_path1=" + dstPdfPath);
	    try
	    {
	      fos = new FileOutputStream(dstPdfPath);
	      writer = PdfWriter.getInstance(doc, fos);
	      doc.open();
	      String title1 = SelroTiaMsg.Instance().Get("&Prozess");
	      String title = title1 + ": " + prozessName;
	      String title2 = turtleExportTitle();
	      // The info text is built here from the graph properties and later, for the diagram
	      // export, from the graph itself.
	      String infoText = buildInfoText(graphProps);
	      PdfUtil.addDocumentInfo(doc, title, title2, infoText);
	      
	      Font fontNormal = FontFactory.getFont("Helvetica", 8.0F);
	      Font fontHeader = FontFactory.getFont("Helvetica", 9.0F);
	      Font fontHeaderBold = FontFactory.getFont("Helvetica", 9.0F, Font.BOLD);
	      
	      Font fontDokument = FontFactory.getFont("Helvetica", 8.0F);
	      
	      float tableRuleH = 3.0F;
	      Font fontTableRule = FontFactory.getFont("Helvetica", tableRuleH);
	      int n = 0;
	      // A second title column is used only when a logo is available.
	      int colCount = this.logoImage != null ? 2 : 1;
	      PdfPTable tab = new PdfPTable(colCount);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(0.0F);
	      tab.setSpacingAfter(referenceLineH);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      if (debugLayout) {
	        tab.getDefaultCell().setBackgroundColor(BaseColor.YELLOW);
	      }
	      float contentW = this.contentWidth - 2.0F * borderWidth;
	      if (colCount == 2)
	      {
	        float parentW = this.contentWidth;
	        // The logo column is the logo width plus 4 pt, which matches the 2 pt padding on each
	        // side of the logo cell.
	        float col2W = this.logoImage != null ? 
	          this.logoImage.getPlainWidth() + 4.0F : 0.0F;
	        float col1W = parentW - col2W;
	        if (col1W < 0.0F) {
	          col1W = 0.0F;
	        }
	        float[] ws = { col1W, col2W };
	        tab.setTotalWidth(ws);
	      }
	      String prozessName2 = 
	        name_path(prozessName);
	      Paragraph p = new Paragraph();
	      p.add(new Chunk(prozessName2, fontHeaderBold));
	      SelroTiaHelper.resolveText(graphProps, null);
	      
	      String owner = 
	        ReportBuilder.getInstance().getFirstValue(graphProps, 
	        "GRAPH.PROZESSOWNER", "KTXT", false);
	      if ((owner != null) && (owner.length() > 0))
	      {
	        // The owner follows the process name after a colon, in the normal weight of the
	        // heading font.
	        owner = ":" + owner;
	        p.add(new Chunk(owner, fontHeader));
	      }
	      if (hasText)
	      {
	        p.add(Chunk.NEWLINE);
	        // A chunk set in a 3 pt font between two line breaks adds a small gap above the
	        // description.
	        Chunk charMargin = new Chunk("  ", fontTableRule);
	        p.add(charMargin);
	        p.add(Chunk.NEWLINE);
	        p.add(new Chunk(text, fontDokument));
	      }
	      PdfPCell cell = new PdfPCell(p);
	      cell.setFixedHeight(titleH);
	      if ((n == 0) && 
	        (this.logoImage != null)) {
	        // The text cell's right border and the logo cell's left border are both removed, so
	        // the title row reads as one box.
	        cell.setBorderWidthRight(0.0F);
	      }
	      if (debugLayout) {
	        cell.setBackgroundColor(BaseColor.GREEN);
	      }
	      tab.addCell(cell);
	      if (this.logoImage != null)
	      {
	        this.logoImage.setAlignment(Image.MIDDLE);
	        PdfPCell cellImage = new PdfPCell(this.logoImage);
	        
	        cellImage.setHorizontalAlignment(Element.ALIGN_RIGHT);
	        cellImage.setVerticalAlignment(Element.ALIGN_TOP);
	        cellImage.setBorderWidthLeft(0.0F);
	        cellImage.setFixedHeight(titleH);
	        cellImage.setPadding(logoPadding);
	        if (debugLayout) {
	          cellImage.setBackgroundColor(BaseColor.YELLOW);
	        }
	        tab.addCell(cellImage);
	      }
	      doc.add(tab);
	      
	      float tabSectionH = tablesH * 0.2F;
	      float[] tabSectionW = { 0.2F, 0.2F, 0.2F, 0.2F, 0.2F };
	      if (debugLayout)
	      {
	        tabSectionH = tablesH * 0.1F;
	        tabSectionW = new float[] { 0.8F, 0.2F };
	      }
	      colCount = tabSectionW.length;
	      tab = new PdfPTable(colCount);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(0.0F);
	      tab.setSpacingAfter(0.0F);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      float[] ws = new float[colCount];
	      float[] ws2 = new float[colCount];
	      for (int i = 0; i < colCount; i++)
	      {
	        float wi = tabSectionW[i];
	        // ws holds relative widths for setWidths, and ws2 holds the absolute text width of
	        // each column less its 2 pt borders for truncation.
	        ws[i] = (wi * 100.0F);
	        ws2[i] = (this.contentWidth * wi - 2.0F * borderWidth);
	      }
	      tab.setWidths(ws);
	      // Truncation has to run before addSectionTable because it rewrites the arrays in place,
	      // and the static arrays keep the shortened lines afterwards.
	      truncateTexts(this.udocTexts, ws2[0], fontNormal, true);
	      truncateTexts(werkzeugTexts, ws2[1], fontNormal, true);
	      truncateTexts(chanceTexts, ws2[3], fontNormal, true);
	      truncateTexts(risikoTexts, ws2[2], fontNormal, true);
	      truncateTexts(this.normTexts, ws2[4], fontNormal, true);
	      
	      addSectionTable(this.udocTexts, tab, fontNormal, fontHeader, tabSectionH);
	      addSectionTable(werkzeugTexts, tab, fontNormal, fontHeader, tabSectionH);
	      addSectionTable(chanceTexts, tab, fontNormal, fontHeader, tabSectionH);
	      addSectionTable(risikoTexts, tab, fontNormal, fontHeader, tabSectionH);
	      addSectionTable(this.normTexts, tab, fontNormal, fontHeader, tabSectionH);
	      doc.add(tab);
	      
	      colCount = tabEquipW.length;
	      tab = new PdfPTable(colCount);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(referenceLineH);
	      tab.setSpacingAfter(0.0F);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      float colW1 = tabEquipW[0];
	      float colW2 = tabEquipW[1];
	      float colW3 = tabEquipW[2];
	      float colW4 = tabEquipW[3];
	      tab.setWidths(new float[]{colW1*100.0F, colW2*100.0F, colW3*100.0F, colW4*100.0F});
	      float textW1 = (this.contentWidth * colW1) - 2f * borderWidth;
	      float textW2 = (this.contentWidth * colW2) - 2f * borderWidth;
	      float textW3 = (this.contentWidth * colW3) - 2f * borderWidth;
	      float textW4 = (this.contentWidth * colW4) - 2f * borderWidth;
	      
	      truncateTexts(equipTexts, textW1, fontNormal, true);
	      truncateTexts(equipNotfallTexts, textW2, fontNormal, true);
	      
	      // Role lines are shortened by width only and are never reduced to file names.
	      truncateTexts(roleNotfallTexts, textW3, fontNormal, false);
	      truncateTexts(roleTexts, textW4, fontNormal, false);
	      
	      addSectionTable(equipTexts, tab, fontNormal, fontHeader, tabEquipH);
	      addSectionTable(equipNotfallTexts, tab, fontNormal, fontHeader, tabEquipH);
	      
	      addSectionTable(roleNotfallTexts, tab, fontNormal, fontHeader, tabEquipH);
	      addSectionTable(roleTexts, tab, fontNormal, fontHeader, tabEquipH);
	      
	      doc.add(tab);
	      
	      colCount = tabIoW.length;
	      tab = new PdfPTable(colCount);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(referenceLineH);
	      tab.setSpacingAfter(0.0F);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      colW1 = tabIoW[0];
	      colW2 = tabIoW[1];
	      colW3 = tabIoW[2];
	      tab.setWidths(new float[]{colW1*100.0F, colW2*100.0F, colW3*100.0F});

	      textW1 = (this.contentWidth * colW1) - 2f * borderWidth;
	      textW3 = (this.contentWidth * colW3) - 2f * borderWidth;
	      
	      truncateTexts(this.inputTexts, textW1, fontNormal, true);
	      truncateTexts(this.outputTexts, textW3, fontNormal, true);
	      
	      addSectionTable(this.inputTexts, tab, fontNormal, fontHeader, tabIoH);
	      
	      PdfPTable tab2 = new PdfPTable(1);
	      String heading1 = SelroTiaMsg.Instance().Get("&Prozess");
	      float headerHeight2 = headerHeight;
	      addHeaderCell(heading1, fontHeader, headerHeight2, tab2);
	      // empty cell that receives the process diagram afterwards
	      PdfPCell cellImageArea = new PdfPCell();
	      if (debugLayout) {
	        cellImageArea.setBackgroundColor(BaseColor.CYAN);
	      }
	      cellImageArea.setHorizontalAlignment(Element.ALIGN_CENTER);
	      cellImageArea.setVerticalAlignment(Element.ALIGN_MIDDLE);
	      cellImageArea.setBorder(Rectangle.NO_BORDER);
	      cellImageArea.setFixedHeight(this.sectionHeight);
	      tab2.addCell(cellImageArea);
	      cellImageArea.getWidth();
	      cellImageArea.getHeight();
	      // The diagram may be as wide as the middle column less its borders and as high as the
	      // section body.
	      this.stampMaxWidth = (this.contentWidth * colW2 - 2.0F * borderWidth);
	      this.stampMaxHeight = this.sectionHeight;
	      File file = File_Util.Instance().createTempFile("easyturtle/PX_B_", (String)null, ".pdf");
	      
	      tmpFilePath = file != null ? file.getPath() : null;
	      String pxtext = SelroTiaUtil.Instance().getPathWithPrefix(eytPath, null);
	      String title2b = turtleExportTitle();
	      String infoText2 = buildInfoText(graph);
	      PdfExporter pdfExporter = new PdfExporter();
	      // The diagram is exported to a temporary PDF; any result other than 0 deletes that file
	      // and clears the path, which skips the overlay and leaves the process cell empty.
	      int result = pdfExporter.exportJComponentToPdf(eytPath, graph, 
	        tmpFilePath, false, null, -1, false, null, false, 
	        pxtext, title2b, infoText2);
	      if (result != 0)
	      {
	        File_Util.Instance().deleteFile(tmpFilePath, this.deleteMode);
	        tmpFilePath = null;
	      }
	      tab.addCell(tab2);
	      addSectionTable(this.outputTexts, tab, fontNormal, fontHeader, tabIoH);
	      doc.add(tab);
	      
	      colCount = tabKennzW.length;
	      tab = new PdfPTable(colCount);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(referenceLineH);
	      tab.setSpacingAfter(0.0F);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      
	      colW1 = tabKennzW[0];
	      colW2 = tabKennzW[1];
	      colW3 = tabKennzW[2];
	      colW4 = tabKennzW[3];
	      tab.setWidths(new float[]{colW1*100.0F, colW2*100.0F, colW3*100.0F, colW4*100.0F});
	      textW1 = (this.contentWidth * colW1) - 2f * borderWidth;
	      textW2 = (this.contentWidth * colW2) - 2f * borderWidth;
	      textW3 = (this.contentWidth * colW3) - 2f * borderWidth;
	      textW4 = (this.contentWidth * colW4) - 2f * borderWidth;
			
	      truncateTexts(this.kennzahlTexts, textW1, fontNormal, true);
	      truncateTexts(this.kennzahlNotfallTexts, textW2, fontNormal, true);
	      truncateTexts(dokumentNotfallTexts, textW3, fontNormal, true);
	      truncateTexts(this.dokumentTexts, textW4, fontNormal, true);
	      
	      addSectionTable(this.kennzahlTexts, tab, fontNormal, fontHeader, tabKennzH);
	      addSectionTable(this.kennzahlNotfallTexts, tab, fontNormal, fontHeader, tabKennzH);
	      addSectionTable(dokumentNotfallTexts, tab, fontNormal, fontHeader, tabKennzH);
	      addSectionTable(this.dokumentTexts, tab, fontNormal, fontHeader, tabKennzH);
	      doc.add(tab);
	      
	      tab = new PdfPTable(2);
	      tab.setExtendLastRow(false);
	      tab.setSpacingBefore(0.0F);
	      tab.setSpacingAfter(referenceLineH);
	      tab.setTotalWidth(this.contentWidth);
	      tab.setLockedWidth(true);
	      // The footer's left cell shows the canonical source path without ".eyt", or is blank
	      // when the REPORT.FOOTER.PATH project property is false.
	      String pdfPathNoEyt = 
	        StringUtil.stripTrailingString(eytPath, ".eyt", true);
	      String eytCanonicalPath = 
	        File_Util.Instance().getCanonicalPath(pdfPathNoEyt, true, 0);
	      if (!projectProps.getProperty("REPORT.FOOTER.PATH", true))
	      {
	        eytCanonicalPath = "";
	      }
	      addBorderedCell(eytCanonicalPath, tab, this.footerFont, footerH, false);
	      String text3 = this.dateFormat.format(this.createdDate);
	      
	      Phrase pPage = new Phrase(text3, this.footerFont);
	      PdfPCell cellPage = new PdfPCell(pPage);
	      cellPage.setFixedHeight(footerH);
	      cellPage.setNoWrap(true);
	      cellPage.setHorizontalAlignment(Element.ALIGN_RIGHT);
	      cellPage.setBorderWidth(-1.0F);
	      tab.addCell(cellPage);
	      doc.add(tab);
	      
	      // Success is recorded only after every table has been added; an exception is printed and
	      // the entry keeps count -1 and label "unknown".
	      er.file = new File(dstPdfPath);
	      er.count = 0;
	      er.label = "success";
	      System.out.println("dst_pdf_path2=" + dstPdfPath + ": OK");
	    }
	    catch (Exception ex)
	    {
	      System.out.println("ERR_182951060294: " + ex);
	    }
	    finally
	    {
	      PdfTools.closeDocument(doc);
	      doc = null;
	      PdfTools.closeWriter(writer);
	      writer = null;
	      IOUtil.Instance().close(fos);
	      fos = null;
	    }
	    // The overlay runs after the document is closed, because PdfStamper reads the finished
	    // file; its output goes to a second temporary file that is copied back over the sheet only
	    // on success.
	    if ((tmpFilePath != null) && (this.stampMaxWidth > 0.0F) && (this.stampMaxHeight > 0.0F))
	    {
	      File file2 = File_Util.Instance().createTempFile("easyturtle/PX_B_", (String)null, ".pdf");
	      
	      String tmpFilePath2 = file2 != null ? file2.getPath() : null;
	      boolean success2 = stampOverlay(dstPdfPath, tmpFilePath, tmpFilePath2);
	      if (success2) {
	        IOUtil.Instance().copyFile2(tmpFilePath2, dstPdfPath, this.deleteMode);
	      }
	      File_Util.Instance().deleteFile(tmpFilePath2, this.deleteMode);
	      File_Util.Instance().deleteFile(tmpFilePath, this.deleteMode);
	    }
	    // On cancel the sheet is removed and the label becomes "interrupted".
	    if (ThreadUtil.firstElementTrue(this.cancelFlag))
	    {
	      File_Util.Instance().removeFile(dstPdfPath, false, outputMode);
	      er.label = "interrupted";
	      return er;
	    }
	    return er;
	  }
	  
	  /**
	   * Draws page 1 of the diagram PDF onto page 1 of the sheet, scaled to the stamp limits and
	   * centred on the stamp point, and writes the result to dstPdfPath2. It returns false for any
	   * blank path, an unreadable diagram page or an exception. It depends on the stamp fields set
	   * by the preceding exportProzessPdf call for the same sheet.
	   */
	  boolean stampOverlay(String dstPdfPath, String tmpFilePath, String dstPdfPath2)
	  {
	    boolean retval = false;
	    if ((dstPdfPath == null) || (dstPdfPath.length() < 1)) {
	      return retval;
	    }
	    if ((tmpFilePath == null) || (tmpFilePath.length() < 1)) {
	      return retval;
	    }
	    if ((dstPdfPath2 == null) || (dstPdfPath2.length() < 1)) {
	      return retval;
	    }
	    Rectangle pageRef = PdfUtil.getPageSize(tmpFilePath, 1);
	    if (pageRef == null) {
	      return retval;
	    }
	    float w = pageRef.getWidth();
	    float h = pageRef.getHeight();
	    
	    // scale the diagram into the process cell, never enlarge it
	    float factor = Math.min(this.stampMaxWidth / w, (this.stampMaxHeight - 2.0F) / h);
	    if (factor > 1.0F) {
	      factor = 1.0F;
	    }
	    w *= factor;
	    h *= factor;
	    
	    // Continuing that example with centre (420, 228.3): xPos = 420 - 119.9 = 300.1 and yPos =
	    // 228.3 - 89.9 + 2 = 140.4.
	    float xPos = this.stampCenterX - w / 2.0F;
	    float yPos = this.stampCenterY - h / 2.0F;
	    
	    yPos += 2.0F;
	    FileInputStream fis = null;
	    PdfReader reader = null;
	    FileOutputStream fos = null;
	    PdfStamper stamper = null;
	    
	    FileInputStream fisTmp = null;
	    PdfReader readerTmp = null;
	    try
	    {
	      fis = new FileInputStream(dstPdfPath);
	      reader = new PdfReader(fis);
	      
	      fos = new FileOutputStream(dstPdfPath2);
	      stamper = new PdfStamper(reader, fos);
	      
	      fisTmp = new FileInputStream(tmpFilePath);
	      readerTmp = new PdfReader(fisTmp);
	      
	      // The over-content layer draws above the existing content of the sheet's first page, so
	      // the table lines stay underneath the diagram.
	      PdfContentByte cb = stamper.getOverContent(1);
	      
	      PdfImportedPage page = stamper.getImportedPage(readerTmp, 1);
	      // The matrix scales both axes by factor and then moves the template to (xPos, yPos).
	      cb.addTemplate(page, factor, 0.0F, 0.0F, factor, xPos, yPos);
	      
	      // Closing the stamper writes the output file, so success is set only after it returns.
	      stamper.close();
	      retval = true;
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }
	    finally
	    {
	      PdfTools.closeStamper(stamper);
	      stamper = null;
	      IOUtil.Instance().close(fos);
	      fos = null;
	      
	      PdfTools.closeReader(reader);
	      reader = null;
	      PdfTools.closeReader(readerTmp);
	      readerTmp = null;
	      
	      IOUtil.Instance().close(fis);
	      fis = null;
	      IOUtil.Instance().close(fisTmp);
	      fisTmp = null;
	    }
	    return retval;
	  }
	}
