/*
 * Draws a centred roman page number below the body of each page as that page ends. When the
 * document closes, it gives the whole PDF lowercase roman page labels, so viewers show the same
 * logical numbers. SimpleTocWriter inherits this and registers itself with setPageEvent before
 * opening its document.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPageLabels;
import com.itextpdf.text.pdf.PdfWriter;

import app.pdf.PdfTools;
import selrotia.SelroTiaMsg;

/**
   A PdfPageEventHelper, which adds page numbers to the footer of each page.
*/
abstract class PageNumberHelper extends PdfPageEventHelper {

    /**
     * This is only read here: while it is true the footer is the bare numeral, and when false the
     * &report.Seite message and a space come before it.
     */
    private boolean plain_numbers = true;

    /**
     * The offset is added to the writer's page number, so with 0 the third page prints the roman
     * form of 3.
     */
    private int pageOffset = 0;
    private Font labelFont = PdfReportBase.smallPlainFont;

    @Override
    public void onEndPage(final PdfWriter writer, final Document document_1) {
        // With a null writer or document there is nowhere to draw, so the page gets no footer.
        if(writer == null || document_1 == null) return;
		PdfContentByte cb = writer.getDirectContent();
        Phrase footer = null;
        final int number = writer.getPageNumber();
        final int z = this.pageOffset + number;
        final String u = null;
        final String szRoman = PdfTools.toRoman(z, true);
        final String pagestr = SelroTiaMsg.Instance().Get("&report.Seite");
        final String l = plain_numbers ? szRoman : pagestr + " " + szRoman;
        footer = new Phrase(l, labelFont);     
		document_1.top();
		final float bottom = document_1.bottom();
        final float left = document_1.left();
        final float right = document_1.right();
        // The footer baseline sits the font's leading plus 5 points below the bottom margin; for
        // an 8 pt font, getCalculatedLeading(1.0f) is 8, so wd becomes 13.
        int wd = (int)(labelFont.getCalculatedLeading(1.0f));
        wd += 5;
        ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, footer,
	            (left + right) / 2, bottom - wd, 0);
    } // onEndPage

    // Create page labels in the catalog. Shows logical page
    // numbers in a page viewer.
    @Override
    public void onCloseDocument(final PdfWriter writer, final Document document_1) {
        if(writer == null || document_1 == null) return;
        // First label from page 1 (lowercase roman numerals)
        final PdfPageLabels pageLabels = new PdfPageLabels();	    
	     // One range starting at page 1 covers every page, so all pages get lowercase roman
	     // labels.
	     pageLabels.addPageLabel(1, PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
        writer.setPageLabels(pageLabels);
    } // onCloseDocument

} // PageNumberHelper
