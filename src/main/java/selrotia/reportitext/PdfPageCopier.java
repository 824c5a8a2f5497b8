/*
 * Copies every page of one PDF into a new file with PdfCopy, carrying over bookmarks and any form
 * and setting viewer preferences and document info. copyPdf returns true on success; on any
 * exception it logs and returns false, and every stream and PDF object is closed in either case.
 * onCloseDocument, run when the instance is a writer's page event, builds page labels from the
 * public count fields.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPageLabels;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.pdf.PdfTools;
import app.util.IOUtil;
import selrotia.pdfutil.PdfUtil;

/** This page event helps building the Page Labels
 */
public class PdfPageCopier extends PdfPageEventHelper {

	public boolean singleLabelStyle;
	public int numberedPageCount;
	public int frontPageCount;
	public String headerText;
	public String footerText;
	public String stampText;
	/**
	 * -1 means unset; copyPdf replaces it with 1 on this instance, so later calls reuse that
	 * value.
	 */
	public int viewerPreferences = -1;

	public boolean copyPdf(String inpath, String outpath, int errorLevel) {
		boolean result = false;
		FileInputStream fis = null;
		PdfReader reader = null;
		FileOutputStream fos = null;
		PdfCopy copy = null;
		Document document = null;
		List bookmarks = new ArrayList();
		try {
			fis = new FileInputStream(inpath);
			reader = new PdfReader(fis);
			int n = reader.getNumberOfPages();
			List bookmarks2 = SimpleBookmark.getBookmark(reader);
			if (bookmarks2 != null)
				bookmarks.addAll(bookmarks2);

			// The output starts with the first input page's size including its rotation.
			document = new Document(reader.getPageSizeWithRotation(1));
			fos = new FileOutputStream(outpath);
			copy = new PdfCopy(document, fos);

			if (viewerPreferences == -1) {
				viewerPreferences = 1; // single page layout
			}

			copy.setViewerPreferences(viewerPreferences);

			document.open();
			PdfUtil.addDocumentInfo(document, headerText, footerText, stampText);
			PdfImportedPage page;
			// Input page numbers start at 1, so i is incremented before use and the loop reads
			// pages 1 to n.
			for (int i = 0; i < n;) {
				++i;
				page = copy.getImportedPage(reader, i);
				copy.addPage(page);
			}
			if (reader.getAcroForm() != null) {
				copy.copyAcroForm(reader);
			}
			if (bookmarks.size() > 0) {
				copy.setOutlines(bookmarks);
			} else {
				copy.setOutlines(null);
			}
			// The finally block still runs and closes everything after this return.
			return true;
		} catch (Exception ex) {
			System.out.println("ERR_164630196411copyPdf: " + ex);
			if (errorLevel > 1)
				ex.printStackTrace();
		} finally {
			// close up
			PdfTools.closeDocument(document);
			PdfTools.closeWriter(copy);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(fis);
		}
		return result;
	} // method copyPdf()

	public void onCloseDocument(PdfWriter writer, Document document) {
		if (writer == null)
			return;
		if (document == null)
			return;
		int number = writer.getPageNumber();
		// We create a variable of the PdfPageLabels type.
		PdfPageLabels pageLabels = new PdfPageLabels();
		if (singleLabelStyle) {
			// Set roman numbering
			pageLabels.addPageLabel(1,
					PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
		} else {
			// A later label at the same page replaces this one. With frontPageCount 2 and
			// numberedPageCount 3, pages 1–2 read a, b, pages 3–5 read i–iii, and page 6 onward
			// reads 1, 2, and so on.
			pageLabels.addPageLabel(1, PdfPageLabels.DECIMAL_ARABIC_NUMERALS);
			if (frontPageCount > 0) {
				// Set letter numbering
				pageLabels.addPageLabel(1,
						PdfPageLabels.LOWERCASE_LETTERS);
			}
			if (numberedPageCount > 0) {
				// Set roman numbering after the front pages
				pageLabels.addPageLabel(frontPageCount + 1,
						PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
			}
			// Set arabic numbering for the remaining pages
			pageLabels.addPageLabel(frontPageCount + numberedPageCount + 1,
					PdfPageLabels.DECIMAL_ARABIC_NUMERALS);
		}
		// We add the page labels to the PdfWriter.
		writer.setPageLabels(pageLabels);
	}
}
