/*
 * Writes the process chain picture to a PDF. exportPages reads its settings from a map, takes the
 * chain elements from a TurtlePane and builds a heading line. It then lets a ChainElementPanel in
 * consume mode draw successive batches of elements into one page-sized PDF template per page until
 * the list runs out. The class registers itself as the writer's page event handler, and onEndPage
 * adds a single bookmark, titled like the heading, when the first page ends. The writer and
 * document fields are set in exportPages before drawPanelOnPage reads them.
 */
package selrotia.reportitext.export_pkbild;

import com.itextpdf.awt.FontMapper;
import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import app.pdf.PdfTools;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.FormatUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.RandomUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.db.ReportDateResolver;
import selrotia.pdfutil.PdfUtil;
import selrotia.reportitext.PageSizes;
import selrotia.reportitext.PdfReportBase;
import selrotia.turtle.TurtlePane;

/**
 * Exports the process chain picture as PDF pages and adds an outline entry
 * for the first page.
 */

public class PdfProcessChainExporter extends PdfPageEventHelper
{
static private final boolean verbose = false;

/**
 * Created on the first export and shared by all instances afterwards; PdfGraphics2D uses it to map
 * AWT fonts to PDF fonts.
 */
static private FontMapper fontMapper = null;

private PdfWriter writer = null;
private Document document = null;

private String outlineTitle = null;
private String subtitle = null;

/**
 * Set when the first page ends and never reset, so one instance adds at most one bookmark, even
 * across several exports.
 */
private boolean outlineAdded = false;

     // -------------------------------------------------------------------------

public void onEndPage(PdfWriter writer, Document document)
{
    if( (writer == null) || (document == null) ) return;

    if( outlineAdded ) return;

    // The destination has no page of its own, so iText ties it to the page being ended and shows
    // that page fitted in the window. Constructing the outline with the root as parent adds it to
    // the bookmark tree.
    PdfOutline root = writer.getDirectContent().getRootOutline();

    PdfDestination destPos = new PdfDestination( PdfDestination.FIT );
    PdfOutline outline = new PdfOutline( root, destPos, outlineTitle );

    outlineAdded = true;
}

    // -------------------------------------------------------------------------

public void setSubtitle(String subtitle)
{
    this.subtitle = subtitle;
}
    // -------------------------------------------------------------------------

public int exportPages( Map map, int verboseLevel )
{
    int result = 0;
    FileOutputStream outs = null;
    ChainElementPanel panel = null;

    // Keys read from the map are INPATH (data file), OUTPATH (target PDF), ELEMENTDIM (arrow size
    // string), PKPANE (ready pane), TMPDOC (document supplying the margins), CHAPTERPREFIX and
    // PAGESIZE.
    String inPath = MapUtil.evalTo_String( map, "INPATH", null );
    String outPath = MapUtil.evalTo_String( map, "OUTPATH", null );
    String elementDimStr = MapUtil.evalTo_String( map, "ELEMENTDIM", null );

    TurtlePane pkpane = ( TurtlePane )
        MapUtil.getInstance( map, "PKPANE", TurtlePane.class,  null );

    Document tmpDocument = ( Document )
        MapUtil.getInstance( map, "TMPDOC", Document.class,  null );

    String chainPrefix = MapUtil.evalTo_String( map, "CHAPTERPREFIX", null );
    // A prefix such as "3" becomes "3." for the heading number.
    if( chainPrefix != null && chainPrefix.length() >  0 )
        chainPrefix += ".";
    else chainPrefix = "";

    String pageSizeName = MapUtil.evalTo_String( map, "PAGESIZE", null );

    // Without an output path nothing is written and 0 is returned.
    if( outPath == null || outPath.length() < 1 ) return result;

        // ------------------------------------

    int mode = 0;

    List elementList = null;
    if( mode == 0 )
    {
        int itable = 0;
        // When no pane is passed in, one is built and filled from INPATH; the pane's column info
        // then serves as the element list.
        if( pkpane == null )
        {
            pkpane = new TurtlePane();
            pkpane.buildTable();
            pkpane.importData( inPath, null );
        }

        pkpane.getColumnCount();

        elementList = pkpane.getColumnInfo();
    }
    else
    if( mode == 1 )
    {
        // test data
        elementList = new ArrayList();
        for( int i = 0; i < 65; i++ )
        {
            String elementText = "Element" + "abcdefrhjdefregr" + " " + i;

            elementText += " " + "tzztztzt jkjkjkjjkm, klkl 8888888888888";

            elementText = "tzztztzt jkjkjkjjkm, klkl 8888888888888" +
                 " " + RandomUtil.randomBetween( -1000.0, 1000.0 ) + " [" + i + "]";

            Color bgColor = ( ( i % 3 ) == 0 ) ? Color.ORANGE : null;

            Object[] element = new Object[] { elementText, bgColor };
            elementList.add( elementText );
        }
    }

        // ---------------------------------------------------

    int elementCount = ( elementList != null ) ? elementList.size() : 0;
    // An empty element list produces no file and returns 0.
    if( elementCount < 1 ) return result;

    Color backgroundColor = null;

    panel = new ChainElementPanel();
    panel.setBackgroundColor( backgroundColor );

    // Consume mode is what moves the export forward: each drawn page removes its elements from
    // elementList, which the page loop below watches.
    panel.setConsumeElements( true );
    panel.setupTextArea();

    if( elementDimStr != null )
    {
        System.out.println( "elementDim=" + elementDimStr );
        panel.setElementDim( elementDimStr );
    }

    panel.setElements( elementList );

    // An empty 4 px border gives the panel insets, so arrows start 4 px inside the template, and
    // getContentBounds trims one more pixel on the right and bottom.
    int bwidth = 4;
    Border border = BorderFactory.createEmptyBorder( bwidth, bwidth, bwidth, bwidth  );
    panel.setBorder( border );

    if( fontMapper == null ) fontMapper = PdfUtil.createFontMapper();

    float lineSpace = 0f;

    String r = null;

    // an empty prefix yields no leading blank
    String title = chainPrefix + " ";
    // With prefix "3" the title becomes "3. " followed by the message text.
    if( title.startsWith(" ") ) title = "";
    title += SelroTiaMsg.Instance().Get( "&report.Prozesskette_Bild" );

    if( subtitle != null && subtitle.length() > 0 )
    {
        // A subtitle replaces the message text but keeps the number: "3. " plus the message is
        // split at the first ". ", and "3. " is kept with the subtitle appended.
        String[] sa = StringUtil.split( title, ". " );
        String first = ( sa != null && sa.length > 0 )
                         ? sa[0] + ". "
                         : "";
        title = first + subtitle;
    }

    // The bookmark added in onEndPage uses this same text.
    outlineTitle = title;

    Font myfont = PdfReportBase.subheadingFont;
    float fontHeight = PdfUtil.getTextCapHeight( title, myfont );
    // The cap height plus 10 pt is the band reserved above the body for the heading; it is added
    // to the top margin below.
    fontHeight += 10f;

    Phrase phrase = null;

    { String text = title;
        phrase = new Phrase();

        { Chunk chunk = new Chunk( text, myfont );
            phrase.add( chunk );
        }

            // -------------------------

        if( ReportDateResolver.isEnabled() )
        {
            // When the resolver is enabled it supplies the date, which follows the title after two
            // blanks in the small font and is left out when empty.
            String dateText = ReportDateResolver.getInstance().formatForPath( inPath );
            if( dateText != null && dateText.length() > 0 )
            {
                Chunk chunk = new Chunk( "  " + dateText, PdfReportBase.tinyFont );
                phrase.add( chunk );
            }
        }
        else
        {
            // Otherwise the project property gives a date format for the input file's
            // last-modified time; a missing format, or a file time of 0 or less, adds no date.
            String dateFormatKey = "REPORT.ADDLASTMODIFIEDFILEDATE";
            String dateFormat = SelroTiaProps.Instance().getString( "PROJECTPROPS", dateFormatKey, null );
            String dateFormatName = StringUtil.toString( dateFormat, true, "" );

            if( dateFormatName != null && dateFormatName.length() > 0 )
            {
                Locale locale = null;
                DateFormat defaultFormat = null;

                DateFormat dateFormatInstance =
                    FormatUtil.createDateFormat( dateFormatName, locale, defaultFormat );

                if( dateFormatInstance != null )
                {
                    File_Util fu = File_Util.Instance();

                    long lastmodifiedMillis = fu.getLastModifiedMillis( inPath, false );
                    if( lastmodifiedMillis > 0 )
                    {
                        String dateText = DateFormatUtil.formatDate( dateFormatInstance, new Date( lastmodifiedMillis ), null );
                        dateText = StringUtil.trim( dateText );

                        if( dateText != null && dateText.length() > 0 )
                        {
                            Chunk chunk = new Chunk( "  " + dateText, PdfReportBase.tinyFont );
                            phrase.add( chunk );
                        }
                    }
                }
            }
        }
    }

        // ------------------------------------------------------------

        document = new Document();

        // The page size is looked up in PageSizes by the given name.
        String usePageSizeName = PageSizes.getInstance().toUnrotatedName( pageSizeName );
        document.setPageSize( PageSizes.getInstance().getSize( usePageSizeName ) );

        if( tmpDocument != null )
        {
            // Margins are copied from TMPDOC with the heading band added to the top, so the first
            // page's body starts below the heading.
            float doffs = fontHeight;

            float offsLeft = 0f;
            float offsRight = 0f;
            float offsTop = doffs;
            float offsBottom = 0f;
            PdfTools.copyMarginsWithOffset( tmpDocument, document,
                            offsLeft, offsRight, offsTop, offsBottom );
        }

        float usedLeftMargin =  document.leftMargin();
        float usedRightMargin =  document.rightMargin();
        float usedTopMargin =  document.topMargin();
        float usedBottomMargin =  document.bottomMargin();

        Rectangle pageSize = document.getPageSize();
        float pageFullWidth = pageSize.getWidth();
        float pageFullHeight = pageSize.getHeight();

        // Body height of the first page, between the raised top margin and the bottom margin.
        int pageHeight = (int) ( pageFullHeight - usedTopMargin - usedBottomMargin );
        int pageWidth = (int) ( pageFullWidth - usedLeftMargin - usedRightMargin );

        // Adds the heading band back, because later pages get TMPDOC's plain margins and their
        // body is fontHeight taller. On an 842 pt page with 36 pt margins and a 20 pt band, the
        // first body is 842 - 56 - 36 = 750 and later ones are 770.
        int firstPageHeight = (int) ( pageFullHeight - usedTopMargin + fontHeight - usedBottomMargin );

            // -------------------------------------

        try
        {
            outs = new FileOutputStream( outPath );

            writer = PdfWriter.getInstance( document, outs );
            // Viewers open the file with the bookmark panel showing.
            writer.setViewerPreferences( PdfWriter.PageModeUseOutlines );

            // Registering this object makes onEndPage run for each page, and the first page gets
            // its bookmark there.
            writer.setPageEvent(this);

            document.open();

            float lmargin = usedLeftMargin, rmargin = usedRightMargin;

            // --------------------------

            PdfContentByte pcb = writer.getDirectContent();

            // The heading is placed directly on the page with its baseline 2.5 pt above the top
            // margin, inside the reserved band.
            if( pcb != null && phrase != null )
                ColumnText.showTextAligned( pcb, Element.ALIGN_LEFT,
                        phrase, lmargin,
                        pageFullHeight - usedTopMargin + 2.5f, 0 );

            if( true )
            {
                // pageToShow counts finished pages starting from -1 and caps the loop at
                // elementCount passes. This ends the loop even if an element is too big for the
                // page and the panel consumes nothing.
                int panelProccessed = -1;

                int pageToShow = panelProccessed;
                int currentPageHeight = pageHeight;

                // the panel consumes the drawn elements, one page per pass
                while( pageToShow < ( elementCount - 1 ) )
                {
                    drawPanelOnPage( panel, pageWidth, currentPageHeight );

                    // An empty list means the last elements fit on this page, so no blank page is
                    // started.
                    if( elementList.size() < 1 ) break;

                    document.newPage();

                    // From the second page on, TMPDOC's margins apply without the heading band,
                    // matching the taller height set below.
                    PdfTools.copyMargins( tmpDocument, document );

                    pageToShow++;
                    if( pageToShow >= elementCount ) break;

                    currentPageHeight = firstPageHeight;
                }
            }

            // The writer's current page number is returned as the page count; any exception leaves
            // the result at 0.
            result = writer.getPageNumber();
        }
        catch(Exception e)
        {
            System.out.println("ERR_231240331716: " + e);
            if( verboseLevel > 1 ) e.printStackTrace();
        }
        finally
        {
            // The document, writer and stream are closed whether or not writing failed.
            document.close();
            if( writer != null ) writer.close();
            IOUtil.Instance().close( outs );
        }

    return result;
}

    // -------------------------------------------------------------------------

private void drawPanelOnPage( ChainElementPanel panel, int panelWidth, int panelHeight )
{
    if( document == null ) return;

    // x is the left margin and y ends as the bottom margin, because PDF coordinates grow upward
    // and the template is placed by its lower-left corner. With a template as tall as the body,
    // its top meets the top margin.
    float x = document.leftMargin();
    float y = 0;

    y = document.topMargin() + document.bottomMargin();
    y = document.bottomMargin();

        // ------------------------------

    {
        if( panel == null ) return;
        if( writer == null ) return;

        PdfContentByte pcb = writer.getDirectContent();
        if( pcb == null ) return;

        // The panel is drawn into a template of body size through PdfGraphics2D, so its shapes and
        // text become PDF vector content; the template is then placed on the page.
        PdfTemplate template = pcb.createTemplate( panelWidth, panelHeight );
        if( template == null ) return;

        Graphics2D g2 = new PdfGraphics2D( template, panelWidth, panelHeight, fontMapper );
        if( g2 == null ) return;

        panel.renderTo( g2, new java.awt.Rectangle( 0, 0, panelWidth, panelHeight ) );
        pcb.addTemplate( template, x, y );
        // Disposing finishes the drawing into the template; the page only refers to the template,
        // so the content still reaches the page in this order.
        g2.dispose();
    }
}

    // -------------------------------------------------------------------------

private void reserveSpace( float heightBefore, float heightAfter )
{
}
    // -------------------------------------------------------------------------
}

/* ========================================================================== */
