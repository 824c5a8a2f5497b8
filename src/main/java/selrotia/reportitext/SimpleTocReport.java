/*
 * Writes a demo PDF of 49 titled sections followed by a table of contents, then moves the TOC
 * pages to the front. Each title chunk carries a generic tag, so while laying it out iText calls
 * onGenericTag, which records the title's rectangle and page in tocEntryMap. generate then draws
 * the TOC rows on the direct content, linking each to its recorded position, reorders the pages,
 * fixes the bookmark order and sets roman labels for the TOC. onEndPage prints footers from
 * pageOffset and romanPageNumbers, which generate switches when the TOC begins.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPageLabels;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.pdf.PdfTools;
import app.util.BrowserLauncher;
import app.util.IOUtil;
import app.util.NumberUtil;
import selrotia.pdfutil.PdfUtil;

/**
 * Eigenen PDF Report erstellen.
 * Je nach Wahl unten werden Chapters benutzt oder normale Elemente.
 */
class SimpleTocReport extends PdfPageEventHelper {
    // Tags der TOC Einträge in Reihenfolge
    private ArrayList tocEntries = new ArrayList();
    // Map Tag -> { Chunk, Rectangle, PageNo }
    private HashMap tocEntryMap = new HashMap();
    /**
     * Added to the writer's page number in the footer; 0 for content pages, so their printed
     * numbers equal physical page numbers.
     */
    private int pageOffset;
    /**
     * True from the TOC on: footers then show roman numerals without the "Seite" prefix.
     */
    private boolean romanPageNumbers;

    private Font titleFont = FontFactory.getFont( FontFactory.TIMES_ROMAN, 24, Font.NORMAL, BaseColor.ORANGE);
    private Font entryFont = FontFactory.getFont( FontFactory.HELVETICA, 12, Font.NORMAL, BaseColor.BLUE);
    private Font footerFont     = FontFactory.getFont( FontFactory.HELVETICA, 10, Font.NORMAL);

    /**
     * Kapitel statt einfacher Absätze benutzen.
     */
    private boolean     useChapters = true;
    /**
     * When false, setNumberDepth(0) drops the chapter number from the titles.
     */
    private boolean     numberChapterTitles = true;

    /** 
     * Ohne Kapitel eigene Outline Einträge für die TOC Einträge anlegen.
     */
    private boolean     addOutlineEntries = true;

    /**
     * Create PdfReport.
     */
    public void generate( String[] args) 
    {
        String filename = "simple_toc.pdf";

        Rectangle     pagesize  = PageSize.A4;
        Document      document  = new Document( pagesize, 72, 72, 72, 72);

        FileOutputStream fout = null;
        PdfWriter pdfWriter = null;
        try {
            fout = new FileOutputStream( filename);
            pdfWriter = PdfWriter.getInstance( document, fout);
            pageOffset = 0;

            pdfWriter.setPageEvent( this);

            String fieldText = "Some text lines ";
            // Seven doublings repeat the 16-character text 128 times, 2048 characters per section.
            for( int i=0; i<7; ++i) {
                fieldText = fieldText +fieldText;
            }

            document.open();
            // reorderPages at the end needs a linear page tree.
            pdfWriter.setLinearPageMode();

            for( int i=1; i<50; ++i) {

                String tag = String.valueOf( i);

                // e.g. i = 3 gives "Sprungziel 321"; i runs from 1 to 49.
                String title = "Sprungziel " + (i *107);
                Chunk  titleChunk = new Chunk( title, titleFont);
                titleChunk.setGenericTag( tag);

                // Eintrag: Chunk, Rechteck und Seitennummer (beide gesetzt in onGenericTag)
                Object tocEntryAr[] = { titleChunk, null, null};
                tocEntries.add( tag);
                // The tag is the entry's index as text, the same string onGenericTag receives as
                // its key.
                tocEntryMap.put( tag, tocEntryAr);

                Paragraph paragraphTitle = new Paragraph( titleChunk);
                Paragraph paragraphText  = new Paragraph( fieldText);

                if( useChapters) {
                    Chapter chapter = new Chapter( paragraphTitle, i);
                    if( !numberChapterTitles) {
                        chapter.setNumberDepth( 0);
                    }

                    // Kapiteltitel für das Inhaltsverzeichnis übernehmen
                    Paragraph tp = chapter.getTitle();
                    if( tp != null) {
                        String ts = tp.getContent();
                        // getTitle yields the title as printed, so with numbering on the TOC shows
                        // the chapter number too; this plain chunk carries no generic tag.
                        tocEntryAr[0] = new Chunk( ts);
                    }
                    chapter.add( paragraphText);
                    document.add( chapter);
                } else {
                    document.add( paragraphTitle);
                    document.add( paragraphText);
                }
            }

            // The TOC starts on a fresh page, and its number top_page_no marks the first TOC page.
            document.newPage();
            int top_page_no = pdfWriter.getPageNumber();

            // A) Outline Eintrag für das Inhaltsverzeichnis
            PdfContentByte pdfContentByte = pdfWriter.getDirectContent();
            String tocTitle = "Inhaltsverzeichnis";
            PdfOutline rootOutline = pdfContentByte.getRootOutline();
            // Destination on the first TOC page with a y of 10000, above the A4 height of 842
            // points.
            PdfAction action = PdfAction.gotoLocalPage( top_page_no, new PdfDestination( PdfDestination.XYZ, 0, 10000, 0), pdfWriter);
            new PdfOutline( rootOutline, action, tocTitle);

            // B) Seitennummern ab hier römisch
            romanPageNumbers = true;
            // Makes the first TOC page print as i: with top_page_no 51 the offset is -50, so page
            // 51 gives 1.
            pageOffset = 1 -top_page_no;

            // C) Schreibe TOC Titel
            float top    = document.top();
            float bottom = document.bottom();
            float left   = document.left();
            float right  = document.right();

            float fontSize = 24;
            Font font = FontFactory.getFont( FontFactory.HELVETICA, fontSize);
            // Title baseline one font size below the top margin.
            ColumnText.showTextAligned( pdfContentByte, Element.ALIGN_LEFT, new Phrase( tocTitle, font), left, top -fontSize, 0f);

            // D) Schreibe die TOC Einträge
            float y = top -2f *fontSize;
            for( int i=0; i<tocEntries.size(); ++i) {
                Object k = tocEntries.get( i);

                Object tocEntryAr[] = (Object[]) tocEntryMap.get( k);
                Chunk chunk = (Chunk) tocEntryAr[0];
                // Only the text is reused, so drawing the row does not fire onGenericTag again.
                Chunk nameChunk = new Chunk( chunk.getContent()); // TOC Eintrag ohne Generic Tag
                Rectangle rect = (Rectangle) tocEntryAr[1];
                String pageNoStr = (String) tocEntryAr[2];

                // Einträge ohne Position werden übersprungen
                if( rect == null || pageNoStr == null) {
                    continue;
                }

                float posy = rect.getTop();
                float posx = rect.getLeft();
                // An unparsable page string gives -1, and the row is then skipped.
                int   pageNo = NumberUtil.convertTo_int( pageNoStr, -1);

                if( pageNo > -1) {
                    // Link to the recorded top-left corner of the title on the page it was laid
                    // out on.
                    action = PdfAction.gotoLocalPage( pageNo, new PdfDestination( PdfDestination.XYZ, posx, posy, 0), pdfWriter);

                    // Chapters create their own bookmarks, so outline entries are added here only
                    // in paragraph mode.
                    if( !useChapters) { 
                        if( addOutlineEntries) {
                            PdfAction outlineAction = PdfAction.gotoLocalPage( pageNo, new PdfDestination( PdfDestination.XYZ, posx, posy, 0), pdfWriter);
                            new PdfOutline( rootOutline, outlineAction, nameChunk.getContent());
                        }
                    }

                    Phrase p1 = new Phrase( nameChunk.getContent(), entryFont);
                    Phrase p2 = new Phrase( pageNoStr, entryFont);
                    // Draws name, " ." filler, page number and link as one row at height y between
                    // the margins.
                    PdfUtil.drawFooterRow( pdfContentByte, y, left, right, " .", entryFont, p1, p2, action);

                    int rowFontSize = 16;
                    float spaceing = 1.5f;
                    // Leading for 1.5 line spacing, truncated to whole points.
                    int leading = (int) entryFont.getCalculatedLeading( spaceing);
                    y -= leading;

                    // Seitenumbruch
                    if( y < bottom) {
                        y = top -leading;
                        document.newPage();
                    }
                }
            }

            // Ends the last TOC page so it is written before reordering.
            document.newPage();

            // TOC Seiten nach vorne, danach die Inhaltsseiten
            int number_of_pages_now = pdfWriter.getPageNumber() -1;
            {
                int oldOrder[] = new int[ number_of_pages_now]; // Laufindex 0 ... size -1

                // reorderPages(oldOrder)
                // oldOrder: an array with all the pages to be included in the final PDF in the order to be included.

                // Die neuen ersten Seiten sind die TOC Seiten
                for( int pageno = top_page_no; pageno <= number_of_pages_now; ++pageno) {
                    // Example with top_page_no 50 and 52 pages: indices 0 to 2 hold pages 50, 51
                    // and 52.
                    oldOrder[ pageno-top_page_no] = pageno;
                }
                // danach die Inhaltsseiten ab Seite 1
                int posno = number_of_pages_now -top_page_no;
                for( int pageno = 1; pageno < top_page_no; ++pageno) {
                    // posno 2 puts pages 1 to 49 at indices 3 to 51, filling all 52 slots.
                    oldOrder[ posno +pageno] = pageno;
                }

                pdfWriter.reorderPages( oldOrder);
            }

            if( useChapters) {
                // TOC Eintrag in den Lesezeichen an den Anfang setzen
                PdfOutline rootOutline_reorder = pdfWriter.getRootOutline();
                ArrayList kids =  rootOutline_reorder.getKids();
                // With chapters, the TOC bookmark was created after all chapter bookmarks and is
                // moved first; without them it was added before the entry bookmarks and is already
                // first.
                kids.add( 0, kids.remove( kids.size() -1));
            }

            // Seitenlabels: römisch für das TOC, danach arabisch
            PdfPageLabels pl = new PdfPageLabels();
            pl.addPageLabel( 1, PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
            // Arabic labels begin after the TOC: in the example above 52 - 50 + 2 = 4, so pages 1
            // to 3 read i to iii and page 4 reads 1.
            pl.addPageLabel( number_of_pages_now -top_page_no +2, PdfPageLabels.DECIMAL_ARABIC_NUMERALS);
            pdfWriter.setPageLabels( pl);

            pdfWriter.setViewerPreferences( PdfWriter.PageModeUseOutlines); // Lesezeichen beim Öffnen anzeigen

            System.out.println( "Finished.");
        } catch( Exception ex) {
            ex.printStackTrace();
        } finally {
            PdfTools.closeDocument( document);
            PdfTools.closeWriter( pdfWriter);
            IOUtil.Instance().close( fout);
        }

        // Opens the file after the finally block, also after a printed exception.
        BrowserLauncher.openInBrowser( filename);
    }

    /** Position und Seitennummer eines Generic Tags merken */
    public void onGenericTag( PdfWriter pdfWriter, Document document, Rectangle rect, String tag) {
        // Page number at layout time, before reordering; it matches the content page's printed
        // footer and its later arabic label, since all three count content pages from 1.
        int pageNoInt = pdfWriter.getPageNumber();

        // The tag must have been put into tocEntryMap in generate before its chunk is added.
        Object tocEntryAr[] = (Object[]) tocEntryMap.get( tag);
        tocEntryAr[1] = rect; // Sprungziel
        tocEntryAr[2] = "" +pageNoInt;
    }

    /** Draw a pagenumber in the footer */
    public void onEndPage( PdfWriter pdfWriter, Document document) {
        PdfContentByte pdfContentByte = pdfWriter.getDirectContent();

        // e.g. physical page 52 with offset -49 gives 3, shown as "iii".
        int pageNoInt = pageOffset +pdfWriter.getPageNumber();
        String pageNoStr  = null;

        if( romanPageNumbers) {
            pageNoStr = PdfTools.toRoman( pageNoInt, true);
        } else {
            pageNoStr = pageNoInt +"";
        }
        if( !romanPageNumbers) {
            pageNoStr = "Seite " +pageNoStr;
        }

        Phrase p = new Phrase( pageNoStr, footerFont);
        float y = document.top();
        float bottom = document.bottom();
        float left   = document.left();
        float right  = document.right();

        int leading = (int) footerFont.getCalculatedLeading( 1);
        // Footer baseline sits the leading plus 5 points below the bottom margin.
        y = bottom -(leading +5);

        // Centred between the left and right margins.
        ColumnText.showTextAligned( pdfContentByte, Element.ALIGN_CENTER, p, (right +left) /2, y, 0f);
    }

    // ------------------------------------- Main -------------------------------------

    public static void main( String[] args) {
        new SimpleTocReport().generate( args);
    }
}
