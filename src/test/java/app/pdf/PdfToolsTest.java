package app.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * A stamper writes the changed PDF when it closes; a write that fails there is reported as a
 * failure, not as the output file.
 */
public class PdfToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stampingOntoAFullDiskReportsFailure() throws Exception {
		File in = tmp.newFile("in.pdf");
		Document doc = new Document();
		FileOutputStream out = new FileOutputStream(in);
		PdfWriter.getInstance(doc, out);
		doc.open();
		doc.add(new Paragraph("Inhalt"));
		doc.close();
		out.close();

		// Every write to /dev/full fails as on a full disk
		String full = "/dev/full";
		assertNull(PdfTools.addViewerPreferences(in.getPath(), full,
				Collections.singletonList(new PdfName[] { PdfName.PAGEMODE, PdfName.USEOUTLINES })));
		assertNull(PdfTools.stampImage(in.getPath(), in.getPath(), full, null));
		assertFalse(PageFooter.stampFooter(in.getPath(), full, "Seite {page}", 1, 1, null, 0, 0));
		assertNull(BookmarkToc.writeBookmarksFromPage(in.getPath(), full, 0));
	}
}
