/*
 * Stamps a single right-aligned footer line onto each page of an existing PDF from startPage
 * onward, reading the input file and writing a new one through a PdfStamper. For each stamped page
 * the footer text is filled from a map holding a running page sequence and a caller-supplied
 * total. The result is true only when the stamper closes without an exception; any failure is
 * printed and yields false.
 */
package app.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.util.IOUtil;
import app.util.StringUtil;

public class PageFooter {

	/**
	 * Used when the caller passes no font; its 8-point size puts the default baseline 8 × 1.5 = 12
	 * points above the page bottom, before offsetY.
	 */
	private static Font defaultFont = FontFactory.getFont("Helvetica", 8);

	public static boolean stampFooter(String pdfInPath, String pdfOutPath,
			String footerText, int startPage, int totalPages, Font useFont,
			float offsetX, float offsetY) {

		boolean ok = false;
		if (pdfInPath == null) {
			return ok;
		}
		if (pdfOutPath == null) {
			return ok;
		}

		FileInputStream inputS = null;
		PdfReader reader = null;

		FileOutputStream outputS = null;
		PdfStamper stmp = null;

		// Font
		Font f = useFont != null ? useFont : defaultFont;

		try {
			Map<String, String> pageVars = new HashMap<String, String>();

			inputS = new FileInputStream(pdfInPath);
			reader = new PdfReader(inputS);

			outputS = new FileOutputStream(pdfOutPath);
			stmp = new PdfStamper(reader, outputS);

			int pageNum;
			int numPages = reader.getNumberOfPages();
			int pageSeq = 1;
			for (int i = 0; i < numPages; i++) {

				pageNum = i + 1;
				// Pages before startPage are skipped and not counted, so with startPage 3 the
				// third physical page is labelled page 1; pageSeq grows only for stamped pages.
				if (pageNum < startPage) {
					continue;
				}

				// modifying pdf at current page
				PdfContentByte canvas = stmp.getOverContent(pageNum);
				if (canvas == null) {
					continue;
				}

				// get pdf dimensions
				Rectangle p = reader.getPageSizeWithRotation(pageNum);

				// replace current variables, page number, etc
				pageVars.put("page", String.valueOf(pageSeq));
				// The total comes from the caller, not from numPages, so the footer can show a
				// count that differs from this file's own page count.
				pageVars.put("numpages", String.valueOf(totalPages));
				String footer = StringUtil.interpolate(footerText, pageVars,
						"");

				// Phrase holding the footer text
				Chunk chunk = new Chunk(footer, f);
				Phrase phrase = new Phrase(chunk);

				// Get right margin and page size
				float marginRight = canvas.getPdfDocument().rightMargin();
				// The text's right edge sits at page width minus the stamper document's right
				// margin plus offsetX, since ALIGN_RIGHT anchors the phrase at that x.
				float pw = p.getWidth(), ph = p.getHeight();

				// Position at the bottom right
				ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, phrase,
						(pw - marginRight) + offsetX,
						(float) (f.getSize() * 1.5 + offsetY), 0);
				pageSeq++;
			}

			// Closing the stamper is what writes the output, so ok is set only after it succeeds;
			// the finally block's close helpers cover the paths that fail earlier.
			stmp.close();
			ok = true;
		} catch (Exception t) {
			System.out.println("ERR_233753224177footer: " + t);
		} finally {

			PdfTools.closeStamper(stmp);
			IOUtil.Instance().close(outputS);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(inputS);
		}

		return ok;
	}
}
