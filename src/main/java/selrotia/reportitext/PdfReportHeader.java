/*
 * Builds a two-column iText table for report page headers: the company name (or the window title)
 * with up to three non-blank address lines on the left, the report logo on the right, and an
 * optional full-width row with the document name. addHeader builds and sizes the table, stores the
 * Document, and enlarges that document's top margin by the table height plus headerSpacing.
 * drawHeader and stampHeader depend on that call, because they use the stored table and Document.
 * drawHeader writes the table a fixed distance below the page top. stampHeader repeats this
 * beneath the content of every page of an existing PDF.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import app.gui.ColorMgr;
import app.pdf.PdfTools;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version;
import selrotia.pdfutil.PdfUtil;
import selrotia.util.PdfImageUtil;

/**
 * Kopfzeilen-Handling fuer Reports.
 */
class PdfReportHeader
  {
  /** Flag, dass andeutet, ob Header-Zellen farbig hinterlegt werden
   * sollen (meist false).
   */
  private boolean highlightCells = false;

  /** Header */
  private PdfPTable headerTable;

  /** Logo als Bild */
  private Image logo;

  /**
   * Abstand zwischen Header-Tabelle und oberem Seitenrand
   */
  private float headerSpacing;

  /**
   * Fonts are shared by every call, so a color set on the title or address font stays in effect
   * for later headers.
   */
  private Font titleFont;
  private Font addressFont;
  private Font textFont;
  private Document document;

  {
  // The header table starts 15 points below the page top; the title uses 12-point bold Helvetica,
  // and the address and name text use 10-point Helvetica.
  this.headerSpacing = 15f;
  this.titleFont   = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.BOLD);
  this.addressFont = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);
  this.textFont    = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);
  }

  public PdfReportHeader()
    {
    }

  /**
   * Returns without any change when doc is null, so the previous table (or none) stays in place.
   */
  public void addHeader(Document doc, int docType, String docName, Map params)
    {
    if(doc == null)
      return;
    // Props auswerten
    boolean isTurtleExport = MapUtil.evalTo_boolean(params, "ISTURTLEEXPORT", false);
    TsProperties props = SelroTiaProps.Instance().getProjectProps();
    // derive some properties from properties
    float headerWidth = 0f;

    // The logo is loaded only once and then reused; if loading yields null, this header has no
    // image and the next call tries again.
    if(this.logo == null)
      {
      this.logo = PdfImageUtil.loadReportHeaderImage();
      }

    // prepare the header(-table)
    float logoWidth  = (this.logo != null)? this.logo.getScaledWidth(): 0;
    // Without a logo both sizes are 0, which later gives the logo column 0 percent of the width.
    float logoHeight = (this.logo != null)? this.logo.getScaledHeight(): 0;

    // Cells fill the two columns row by row: the title cell, then the logo cell, then the optional
    // name cell spanning both.
    this.headerTable = new PdfPTable(2);
    Phrase title = new Phrase();
    // company name
    String appTitle         = SelroTia_Version.Instance().getWindowTitle();
    String companyName      = props.getProperty("REPORT.HEADER.COMPANY", null);
    String companyNameColor = props.getProperty("REPORT.HEADER.COMPANY.COLOR", null);
    Color  rgbC = ColorMgr.Instance().parse(companyNameColor, null);
    // The configured color is applied to the shared titleFont and never reset here, so a later
    // header without the property keeps the earlier color.
    if(rgbC != null)
      if (this.titleFont != null)
        {
        // apply the RGB color to the font
        final BaseColor itextColor = new BaseColor(rgbC.getRed(), rgbC.getGreen(), rgbC.getBlue());
        this.titleFont.setColor(itextColor);
        }
    // The configured company name takes precedence over the window title; the newline appended
    // below ends the title line, so the address chunk starts on its own line.
    String titleCompanyName  = StringUtil.trimTrailingCharDefault(((companyName != null)? companyName: appTitle), '\n');
    String realTitleName     = ((titleCompanyName != null) && (titleCompanyName.length() > 0))? titleCompanyName: "";
    String strCompanyName    = realTitleName + "\n";
    title.add(new Chunk(strCompanyName, this.titleFont));
    headerWidth = Math.max(headerWidth, PdfUtil.getTextWidth(strCompanyName, this.titleFont));

    ArrayList companyAdressList = null;
    // company address (3 items)
    String companyAddr0  = props.getProperty("REPORT.HEADER.ADDRESS.0", "");
    String companyAddr1  = props.getProperty("REPORT.HEADER.ADDRESS.1", "");
    String companyAddr2  = props.getProperty("REPORT.HEADER.ADDRESS.2", "");
    String[] companyArrayAddr = new String[]{companyAddr0, companyAddr1, companyAddr2} ;
    String companyAddrColor   = props.getProperty("REPORT.HEADER.ADDRESS.COLOR", null);
    Color  rgbA = ColorMgr.Instance().parse(companyAddrColor, null);
    if(rgbA != null)
      if (this.addressFont != null)
        {
        // apply the RGB color to the font
        final BaseColor itextColor = new BaseColor(rgbA.getRed(), rgbA.getGreen(), rgbA.getBlue());
        this.addressFont.setColor(itextColor);
        }
    int companyAddrCount = ((companyArrayAddr != null)? companyArrayAddr.length: 0);
    if(companyAddrCount > 0)
      {
      companyAdressList = new ArrayList();
      for(int lp2=0; lp2<companyAddrCount; lp2++)
        {
        // Blank address properties are dropped: the lines "Main St", "" and "Town" give two lines
        // joined by a single newline, with no empty line between them.
        String pureAdr = StringUtil.trim(companyArrayAddr[lp2]);
        if(pureAdr != null &&pureAdr.length() > 0)
          {
          companyAdressList.add(pureAdr);
          }
        }
      int adrListCount = companyAdressList.size();
      if(adrListCount > 0)
        {
        StringBuffer sbuf = new StringBuffer();
        for(int lp2=0; lp2<adrListCount; lp2++)
          {
          if(lp2>0)
            sbuf.append("\n");
          String addrLine = (String)companyAdressList.get(lp2);
          sbuf.append(addrLine);
          headerWidth = Math.max(headerWidth, PdfUtil.getTextWidth(addrLine, this.addressFont));
          }
        String strCompanyAddr = sbuf.toString();
        Chunk ckAdr = new Chunk(strCompanyAddr, this.addressFont);
        title.add(ckAdr);
        }
      }
    PdfPCell cell = new PdfPCell(title);
    if(this.highlightCells)
      cell.setBackgroundColor(BaseColor.YELLOW);
    cell.setBorderWidth(-1);
    // The cell gets a 0.1-point bottom border as the rule under the header row; the logo cell uses
    // the same settings, so the rule runs across both columns.
    cell.setBorderWidthBottom(0.1f);
    cell.setUseBorderPadding(true);
    cell.setPadding(2);
    this.headerTable.addCell(cell);

    // Logo   (if Logo exists)
    PdfPCell cellLogo = new PdfPCell();
    if(this.logo != null)
      {
      logo.setAlignment(Image.MIDDLE);
      cellLogo.setImage(this.logo);
      // With a logo, the first row is at least as tall as the scaled logo, whatever the height of
      // the title text.
      cellLogo.setFixedHeight(logoHeight);
      }
    if (this.highlightCells)
      cellLogo.setBackgroundColor(BaseColor.GREEN);
    cellLogo.setHorizontalAlignment(Element.ALIGN_RIGHT);
    cellLogo.setVerticalAlignment(Element.ALIGN_TOP);
    cellLogo.setBorderWidth(-1);
    cellLogo.setBorderWidthBottom(0.1f);
    cellLogo.setUseBorderPadding(true);
    cellLogo.setPadding(2);
    this.headerTable.addCell(cellLogo);

    // process name
    float procNameWidth = 0f;
    // The document-name row is left out for Turtle exports, when REPORT.HEADER.NAME is false
    // (default true), or when docName is empty.
    if(!isTurtleExport)
      {
      boolean showName = props.getProperty("REPORT.HEADER.NAME", true);
      if(showName && docName != null && docName.length() > 0)
        {
        String typeTxt = "";
        if(docType == SelroTiaUtil.typeImage)
          typeTxt += SelroTiaMsg.Instance().Get("&Bild");
        if(docType == SelroTiaUtil.typeProcess)
          typeTxt +=SelroTiaMsg.Instance().Get("&Prozess");
        if(docType == SelroTiaUtil.typeProcessChain)
          typeTxt += SelroTiaMsg.Instance().Get("&Prozesskette");
        if(docType == SelroTiaUtil.typeProcessModel)
          typeTxt += SelroTiaMsg.Instance().Get("&Prozessmodell");
        if(docType == SelroTiaUtil.typeText)
          typeTxt += SelroTiaMsg.Instance().Get("&Text");
        String procNameText = typeTxt + ": "+ docName;
        String fullProcText = docName;
        // textFont is set to black on every call, unlike the title and address fonts, which take
        // configured colors.
        this.textFont.setColor(BaseColor.BLACK);
        Chunk ckNam = new Chunk(fullProcText, this.textFont);
        Phrase ph = new Phrase(ckNam);
        cell = new PdfPCell(ph);
        cell.setBorderWidth(-1);
        cell.setBorderWidthBottom(-1);
        // Spans both columns, so the name runs beneath both the title and the logo.
        cell.setColspan(2);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        if(this.highlightCells)
          cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
        this.headerTable.addCell(cell);
        procNameWidth = PdfUtil.getTextWidth(fullProcText, this.textFont);
        PdfUtil.getTextCapHeight(fullProcText, this.textFont);
        }
      }

    // Spaltenbreite ueber prozentuale Spaltenaufteilung, bezogen auf die Seitenbreite
    float theleft =    doc.leftMargin();
    float theright =   doc.rightMargin();
    float thetop =     doc.topMargin();
    float thebottom =  doc.bottomMargin();
    Rectangle pageSize = doc.getPageSize();
    // bestimme Hoehe und Breite des Dokuments; ein gedrehtes Format (z.B. A4 quer) liefert sie
    // bereits vertauscht
    float docWidth  = pageSize.getWidth();
    float docHeight = pageSize.getHeight();
    // die Breiterechnung auf die Gesamtbreite, abzueglich der linken + rechten Seite
    float totalAvaliableTableWidth = docWidth - theleft - theright;

    // The table spans the page width minus both side margins; for example, a 595-point page with
    // 36-point margins gives 523 points.
    this.headerTable.setTotalWidth(totalAvaliableTableWidth );
    float height = this.headerTable.calculateHeights();
    // The top margin becomes the table height plus headerSpacing, replacing the old value rather
    // than adding to it, so repeated calls do not accumulate. In iText, new margins take effect
    // when the next page is started.
    doc.setMargins(theleft, theright, height + headerSpacing, thebottom);
    // Kept for stampHeader, which reuses this Document to carry the size of each stamped page.
    this.document = doc;

    // Prozentuale Breite der Spalten
    // - die 2. Spalte entspricht der Breite des Logos
    // - die 1. Spalte erhaelt den Rest
    try
      {
      // Welchen Anteil hat die 2. Spalte (Logo) ?
      float logoPercent = (float)(logoWidth * 100.0 / totalAvaliableTableWidth);
      float[] heights;
      heights = new float[] { (float)(100.0 - logoPercent), logoPercent };
      this.headerTable.setWidths(heights);
      float[] heights_dbg = this.headerTable.getAbsoluteWidths();
      int dummy = 0;
      }
    catch (DocumentException e)
      {
      // On failure only this line is printed, and the table keeps its default equal columns.
      System.out.println("ERR_164725461869header: " + e); 
      }
      
    }

  /**
   * Header zeichnen
   *
   * @param writer Writer, dessen Direct-Content benutzt wird (optional)
   * @param doc Dokument, auf dem gedruckt wird
   * @param cb Buffer, auf den gezeichnet wird, falls kein Writer angegeben ist
   */
  public void drawHeader(PdfWriter writer, Document doc, PdfContentByte cb)
    {
    if (doc == null)
      return;
    // A given writer takes precedence, and the passed cb is then ignored; a null return leaves the
    // page untouched.
    if (writer != null)
      cb = writer.getDirectContent();
    if (cb == null)
      return;

    Rectangle pageSize = doc.getPageSize();
    float pageWidth = pageSize.getWidth();
    float pageHeight = pageSize.getHeight();

    float left = doc.left();
    float right = doc.right();
    float swidth = right - left;
    // headerTable is set only by addHeader, which must have run first. doc.right() minus
    // doc.left() is the page width minus both side margins, recomputed here for the current page
    // size.
    this.headerTable.setTotalWidth(swidth);

    // die Tabelle wird im festen Abstand vom oberen Seitenrand geschrieben
    float tabTop = pageHeight - headerSpacing;
    // Rows 0 to -1 means all rows; the table's top-left corner sits at the left margin,
    // headerSpacing below the top edge, inside the space that addHeader reserved in the top
    // margin.
    this.headerTable.writeSelectedRows(0, -1, left, tabTop, cb);
    }

  /**
   * Schreibt den bereits fertig erzeugten Header in alle vorhandenen Seiten des angegebenen 
   * (Eingabe-) Dokuments. 
   * Fehlermeldungen werden auf der Standard-Konsole ausgegeben.<BR>
   * <P>
   * @return <code>true</code> bei Erfolg, sonst <code>false</code>.
   * 
   * @param pathRead Pfad der Eingabe-Datei
   * @param pathWrite Pfad der Ausgabe-Datei
   * @param debugLevel bei Werten groesser 1 wird der Stacktrace ausgegeben
   */
  public boolean stampHeader(String pathRead, String pathWrite, int debugLevel)
    {
    boolean result = false;
    // Returns false without opening either file if a path is null or addHeader has not yet stored
    // a document.
    if ((pathRead == null) | (pathWrite == null) | (this.document == null))
      return result;
    
    FileInputStream fisRead = null;
    PdfReader  docRead = null;
    FileOutputStream fosWrite = null;
    PdfStamper execRdr = null;
    try
      {
      // open input doc
      fisRead = new FileInputStream(pathRead);
      docRead = new PdfReader(fisRead);

      // open output doc
      fosWrite = new FileOutputStream(pathWrite);
      // The stamper copies the pages of the read PDF into pathWrite and allows extra content to be
      // drawn on them.
      execRdr = new PdfStamper(docRead, fosWrite); // PdfWriter via PdfStamper

      int pageCount = docRead.getNumberOfPages();
      int[] pageDims = new int[1];
      // add header on all pages
      for (int lp = 0; lp < pageCount; lp++)
        {
        // PdfReader and PdfStamper number pages from 1, so loop index lp maps to page lp + 1.
        pageDims[0] = (lp + 1);
        // Under-content lies beneath the page's existing content, so anything the page already
        // paints over the header area covers it.
        PdfContentByte directUnder = execRdr.getUnderContent(pageDims[0]);
        if (directUnder != null)
          {
          Rectangle rDim = docRead.getPageSizeWithRotation(pageDims[0]);
          int rot = rDim.getRotation();
          // The stored Document takes this page's size including rotation, so drawHeader positions
          // the header against this page's height; afterwards the Document keeps the last page's
          // size.
          this.document.setPageSize(rDim); // eigenes Document
          drawHeader(null, this.document, directUnder);
          }
        }
      // Closing the stamper writes the output, and result becomes true only if that completes
      // without an exception.
      execRdr.close();
      result = true;
      }
    catch (Exception e)
      {
      System.out.println("ERR_233753224106header: " + e);
      // The error line is printed at every level; the stack trace only when debugLevel is above 1.
      if (debugLevel > 1)
        e.printStackTrace();
      }
    finally
      {
      // Runs on success and failure alike, releasing the stamper, the reader and both streams.
      PdfTools.closeStamper(execRdr);
      IOUtil.Instance().close(fosWrite);
      PdfTools.closeReader(docRead);
      IOUtil.Instance().close(fisRead);
      }
    return result;
    }

  } // class PdfReportHeader
// EOF
