/*
 * Writes a demo PDF of three chapters followed by a table of contents, then moves the TOC pages to
 * the front. generate adds the chapters while recording each title and start page, builds the TOC
 * chapter from those lists with links to named destinations, and counts the pages it took. It then
 * reorders the writer's pages, moves the TOC bookmark first and gives the TOC roman page labels.
 * As the registered page event, onOpenDocument prepares the font, direct content and template that
 * onEndPage draws footers with, and onEndPage reads the inFrontMatter flag that generate sets
 * around the TOC.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPageLabels;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;

import app.pdf.PdfTools;
import app.util.BrowserLauncher;
import app.util.IOUtil;
import ts.util.ptypes.IntList;

/**
 * Eigenen PDF Report erstellen.
 * Das Inhaltsverzeichnis wird am Ende erzeugt und danach an den Anfang verschoben.
 */
class ReorderPagesReport extends PdfPageEventHelper {
    /**
     * Fonts for chapter titles, chapter body text, TOC entries and TOC filler text, in that order.
     */
    private Font redFont        = FontFactory.getFont( FontFactory.HELVETICA, 12, Font.NORMAL,   BaseColor.RED                  );
    private Font blueBoldFont   = FontFactory.getFont( FontFactory.HELVETICA, 24, Font.BOLD,     BaseColor.BLUE                 );
    private Font orangeBoldFont = FontFactory.getFont( FontFactory.HELVETICA, 18, Font.BOLD,     BaseColor.ORANGE               );
    private Font magentaFont    = FontFactory.getFont( FontFactory.HELVETICA, 14, Font.NORMAL,   BaseColor.MAGENTA              );

    private boolean tocDone;
    /**
     * True while the TOC chapter is laid out; onEndPage then switches to roman footers.
     */
    private boolean inFrontMatter;
    /**
     * Counts pages ended while inFrontMatter is set; the first such page (count 0) keeps the plain
     * footer, and later ones show i, ii and so on.
     */
    private int frontPageCount;

    /**
     * Create PdfReport.
     */
    public void generate() 
    {
        String filename = "reorder_pages.pdf";

        Rectangle pagesize = PageSize.A4;
        Document   document = new Document( pagesize);

        FileOutputStream fout = null;
        PdfWriter pdfWriter = null;
        try {
            fout = new FileOutputStream( filename);
            pdfWriter = PdfWriter.getInstance( document, fout);

            pdfWriter.setViewerPreferences( PdfWriter.PageModeUseOutlines); // Lesezeichen beim Öffnen anzeigen
            // reorderPages only works on a linear page tree, so this must be set before pages are
            // written.
            pdfWriter.setLinearPageMode();

            // Registers this object so onOpenDocument and onEndPage run for this writer.
            pdfWriter.setPageEvent( this);

            int chapterNo = 0;

            // Chapter 1
            ArrayList tocNames = new ArrayList();
            // Parallel lists: index i of tocNames and tocPageNos hold the title and start page of
            // chapter i+1.
            ArrayList tocPageNos = new ArrayList();
            int tocTitleY = 0;
            ArrayList tocPageYPos = new ArrayList();
            {
                String title = "The first Chapter";
                tocNames.add( title);

                Chunk titleChunk = new Chunk(title, redFont);
                // The title doubles as the named destination; the TOC entry links back to it with
                // setLocalGoto, so titles must be distinct.
                titleChunk.setLocalDestination( title);

                Paragraph paragraphTitle = new Paragraph(titleChunk);
                Chapter chapter = new Chapter(paragraphTitle, ++chapterNo);

                chapter.add( new Phrase( "1111111111111111111111", blueBoldFont));

                if( !document.isOpen()) {
                    // setPageSize applies to the next page begun, so calling it before open makes
                    // only the first page landscape.
                    document.setPageSize( pagesize.rotate()); // erste Seite = Quer
                    document.open();
                }
                // Chapter 1 starts on the first page, so the current page number is its table of
                // contents page; the writer counts pages only once the document is open.
                tocPageNos.add( pdfWriter.getPageNumber()); 
                document.add( chapter);
                // Portrait again from the following page on; the newPage below ends the landscape
                // page.
                document.setPageSize( pagesize); // danach wieder Hoch
                document.newPage();
            }

            // Chapter 2
            {
                // Chapter 2 does not trigger a new page, so it starts on the page that is current
                // after the newPage above; that number is read here.
                int startPage = pdfWriter.getPageNumber();

                tocPageNos.add( pdfWriter.getPageNumber() +1); 
                String title = "The second Chapter";
                tocNames.add( title);

                Chunk titleChunk = new Chunk(title, redFont);
                titleChunk.setLocalDestination( title);

                Paragraph paragraphTitle = new Paragraph(titleChunk);
                Chapter chapter = new Chapter(paragraphTitle, ++chapterNo);
                chapter.setTriggerNewPage( false);
                // The provisional +1 entry just added is swapped for startPage, since no page
                // break precedes this chapter.
                if( tocPageNos.size() > 0) {
                    tocPageNos.remove( tocPageNos.size() -1);
                }
                tocPageNos.add( startPage);

                chapter.add( new Phrase( "222222222222222222222", blueBoldFont));

                // 85 filler chunks let chapter 2 run over more than one page, so chapter 3 starts
                // later.
                for( int i=0; i<85; ++i) {
                    chapter.add( new Chunk( "chapter_2 ", blueBoldFont));
                }
                document.add( chapter);
            }

            // Chapter 3
            {
                // Chapter 3 triggers a new page by default, so its start is one past the current
                // page.
                tocPageNos.add( pdfWriter.getPageNumber() +1); 
                String title = "The third Chapter";
                tocNames.add( title);

                Chunk titleChunk = new Chunk(title, redFont);
                titleChunk.setLocalDestination( title);

                Paragraph paragraphTitle = new Paragraph(titleChunk);
                Chapter chapter = new Chapter(paragraphTitle, ++chapterNo);

                chapter.add( new Phrase( "3333333333333333333333333333", blueBoldFont));
                document.add( chapter);
            }

            // Nun kommt das Inhaltsverzeichnis als Kapitel 4
            int tocPageCount;
            {
                inFrontMatter = true; // Flag für die Seitennummerierung in onEndPage

                // Page still holding chapter 3; the TOC chapter begins on the page after it.
                int startPage = pdfWriter.getPageNumber();

                Chapter chapter = new Chapter( "Inhaltsverzeichnis", ++chapterNo);
                chapter.setNumberDepth( 0);     // Titel Zeile selbst wird nicht nummeriert

                chapter.add( Chunk.NEWLINE);
                // One entry per chapter title, each taking its page number from the parallel list
                // at the same index.
                for( int i=0; i<tocNames.size(); ++i) {
                    String name = (String) tocNames.get( i);
                    Integer pageNo = (Integer) tocPageNos.get( i);

                    Chunk tocChunk = new Chunk( name, orangeBoldFont);
                    tocChunk.setLocalGoto( name);

                    Paragraph paragraphToc = new Paragraph(tocChunk);
                    paragraphToc.add( "....... ");
                    paragraphToc.add( "Seite " + pageNo);
                    paragraphToc.setIndentationLeft( 20);

                    // 703 filler chunks before each entry make the TOC span several pages, which
                    // tocPageCount must then measure.
                    for( int j=0; j<703; ++j) {
                        chapter.add( new Chunk( "toc ", magentaFont));
                    }

                    chapter.add( paragraphToc);
                }

                // Afterwards the writer's page number minus startPage is the TOC page count: with
                // startPage 4 and the TOC ending on page 7 this gives 3.
                document.add( chapter);

                // Bestimme Anzahl Seiten im TOC
                tocPageCount = pdfWriter.getPageNumber() -startPage;

                tocDone = true;

                // Finishes the last TOC page so that reorderPages sees it as written.
                document.newPage();
            }

            // TOC-Seiten vom Ende an den Anfang verschieben
            {
                // reorderPages(oldOrder)
                // oldOrder: an array with all the pages to be included in the final PDF in the order to be included.
                // Mit null wird nur die aktuelle Seitenzahl geliefert.
                int number_of_pages_now = pdfWriter.reorderPages( null);

                // Identity order 1..n, which the loop below rotates so the last tocPageCount pages
                // come first.
                IntList vl = new IntList();
                for( int i=0; i<number_of_pages_now; ++i) {
                    vl.add( i +1);
                }

                // jeweils die letzte Seite an den Anfang setzen
                for( int schnappchen=0; schnappchen < tocPageCount; ++schnappchen) {
                    vl.insert( 0, vl.removeAt( vl.size() -1));
                }

                // Example with 6 pages and tocPageCount 2: [1..6] becomes [6,1,2,3,4,5] and then
                // [5,6,1,2,3,4], so pages 5 and 6 lead.
                int oldOrder[] = vl.toArray( new int[ vl.size()]);
                pdfWriter.reorderPages( oldOrder);

                // TOC-Eintrag in den Lesezeichen ebenfalls an den Anfang setzen
                ArrayList kids = pdfWriter.getRootOutline().getKids();
                // The TOC chapter added its bookmark last; moving the last root kid to index 0
                // lists it first.
                kids.add( 0, kids.remove( kids.size() -1));

                // Seitenlabels: römisch für das TOC, danach arabisch
                PdfPageLabels pl = new PdfPageLabels();
                // Each range restarts its count: with tocPageCount 3, pages 1 to 3 read i to iii
                // and page 4 reads 1.
                pl.addPageLabel( 1, PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
                pl.addPageLabel( tocPageCount +1, PdfPageLabels.DECIMAL_ARABIC_NUMERALS);
                pdfWriter.setPageLabels( pl);
            }

            // Any later page ends with the plain footer again.
            inFrontMatter = false; // Flag für die Seitennummerierung in onEndPage

            int documentPageNo = document.getPageNumber();
            int writerPageNo = pdfWriter.getPageNumber();
            // With null, reorderPages only returns the page count.
            int pageCount = pdfWriter.reorderPages( null);

            System.out.println( "Finished. pages=" + pageCount);
        } catch( Exception ex) {
            ex.printStackTrace();
        } finally {
            // The document is closed first to finish the PDF, then the writer and the stream,
            // whether or not generation failed.
            PdfTools.closeDocument( document);
            PdfTools.closeWriter( pdfWriter);
            IOUtil.Instance().close( fout);
        }

        // Runs after the finally block, so the viewer opens the file even when an exception was
        // printed.
        BrowserLauncher.openInBrowser( filename);
    }

    // ------------------------------------- PdfEvents -------------------------------------

    /** Create metafonts and metatemplates */
    public void onOpenDocument( PdfWriter pdfWriter, Document document) 
    {
        // Fills the fields onEndPage draws with; if creation fails they stay unset and the trace
        // is printed.
        try {
            baseFont = BaseFont.createFont("Helvetica", "Cp1252", false);
            contentByte = pdfWriter.getDirectContent();
            // This 50 by 50 template is placed right after every footer text.
            pageNumberTemplate = contentByte.createTemplate( 50, 50);
        } catch( Exception ex) {
            ex.printStackTrace();
        }    
    }
    BaseFont        baseFont = null;
    PdfContentByte  contentByte;
    PdfTemplate     pageNumberTemplate;

    /** Draw a pagenumber in the footer */
    public void onEndPage( PdfWriter pdfWriter, Document document) {
        // Physical page being ended, used for the plain "Seite" footer.
        int pageN = pdfWriter.getPageNumber();

        boolean doSimplePageNo = true;
        if( inFrontMatter) {
            // The first front-matter page is the one still holding chapter 3, ended when the TOC
            // chapter breaks the page, so it keeps the plain footer.
            if( frontPageCount >  0) {
                doSimplePageNo = false;
                String pageInfo = PdfTools.toRoman( frontPageCount, true);

                pageInfo = "- " +pageInfo + " -";
                // Text width at size 10 places the template just right of the text.
                float len = baseFont.getWidthPoint( pageInfo, 10);

                contentByte.beginText();
                contentByte.setFontAndSize( baseFont, 10);
                // Absolute position 280 points from the left and 30 points from the bottom of the
                // page.
                contentByte.setTextMatrix( 280, 30);
                contentByte.showText( pageInfo);
                contentByte.endText();

                contentByte.addTemplate( pageNumberTemplate, 280 +len, 30);
            }
            frontPageCount++;
        }
        if( doSimplePageNo) {
            // Plain footer, e.g. "Seite 3   " on physical page 3.
            String pageInfo = "Seite " + pageN +"   ";

            float len = baseFont.getWidthPoint( pageInfo, 10);
            contentByte.beginText();
            contentByte.setFontAndSize( baseFont, 8);
            contentByte.setTextMatrix( 280, 30);
            contentByte.showText( pageInfo);
            contentByte.endText();

            contentByte.addTemplate( pageNumberTemplate, 280 +len, 30);
        }
    }  

    // ------------------------------------- Main -------------------------------------

    public static void main( String[] args) {
        new ReorderPagesReport().generate();
        System.exit( 0);
    }
}
