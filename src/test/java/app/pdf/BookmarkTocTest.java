/*
 * Builds a 100-page PDF with iText, one outline bookmark per page, then runs
 * BookmarkToc.createTocFromBookmarks on it. It reads the table-of-contents pages back through
 * PdfTextExtractor and checks that each bookmark title is there. The number of pages read comes
 * from the static BookmarkToc.tocPageCount, which is only meaningful after the create call.
 */
package app.pdf;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * The table of contents built from the bookmarks of a report runs over several pages and still
 * lists every bookmark, the one at the page break included.
 */
public class BookmarkTocTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tocOverSeveralPagesListsEveryBookmark() throws Exception {
		// A hundred entries are enough that the table needs more than one page, which the
		// assertion after the create call requires.
		final int count = 100;
		File in = tmp.newFile("kapitel.pdf");
		Document doc = new Document();
		FileOutputStream out = new FileOutputStream(in);
		PdfWriter writer = PdfWriter.getInstance(doc, out);
		doc.open();
		List<HashMap<String, Object>> outlines = new ArrayList<HashMap<String, Object>>();
		for (int i = 1; i <= count; i++) {
			// Each chapter starts its own page, so bookmark i points at page i.
			if (i > 1) doc.newPage();
			doc.add(new Paragraph("Inhalt " + i));
			HashMap<String, Object> bookmark = new HashMap<String, Object>();
			// Zero-padding gives every title the same width, so indexOf cannot match one title
			// inside another, such as Kapitel-1 inside Kapitel-10.
			bookmark.put("Title", String.format("Kapitel-%03d", i));
			bookmark.put("Action", "GoTo");
			bookmark.put("Page", i + " Fit");
			outlines.add(bookmark);
		}
		writer.setOutlines(outlines);
		doc.close();
		out.close();

		File toc = BookmarkToc.createTocFromBookmarks(in.getPath(), tmp.newFile("toc.pdf").getPath(), "Inhaltsverzeichnis", null, false);
		assertTrue(toc != null && BookmarkToc.tocPageCount > 1);
		PdfReader reader = new PdfReader(toc.getPath());
		StringBuilder text = new StringBuilder();
		// Only the first tocPageCount pages are read, where the table is expected.
		for (int page = 1; page <= BookmarkToc.tocPageCount; page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		reader.close();
		for (int i = 1; i <= count; i++) {
			assertTrue(text.toString(), text.indexOf(String.format("Kapitel-%03d", i)) >= 0);
		}
	}
}
