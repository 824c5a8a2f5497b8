package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;

import app.pdf.PdfTools;
import app.util.IOUtil;

/**
 * Scales the process image (the first page of a PDF) into a new one-page PDF that fits a given
 * area, so that it can be laid over the report page.
 */
class ProcessImageComposer {

	/**
	 * @param inPath PDF with the image on its first page
	 * @param outPath the scaled one-page PDF
	 * @param width width of the area
	 * @param height height of the area
	 * @param scaleLimit the image is not enlarged beyond this factor; -1 for no limit
	 * @return true when the file was written
	 */
	boolean scaleImage(String inPath, String outPath, float width, float height, float scaleLimit) {
		boolean ok = false;
		PdfReader reader = null;
		Document doc = null;
		PdfWriter writer = null;
		FileOutputStream fos = null;
		try {
			reader = new PdfReader(inPath);
			Rectangle src = reader.getPageSize(1);
			float factor = Math.min(width / src.getWidth(), height / src.getHeight());
			if (scaleLimit > 0 && factor > scaleLimit) {
				factor = scaleLimit;
			}
			doc = new Document(new Rectangle(src.getWidth() * factor, src.getHeight() * factor), 0, 0, 0, 0);
			fos = new FileOutputStream(outPath);
			writer = PdfWriter.getInstance(doc, fos);
			doc.open();
			PdfContentByte cb = writer.getDirectContent();
			PdfImportedPage page = writer.getImportedPage(reader, 1);
			cb.addTemplate(page, factor, 0, 0, factor, -src.getLeft() * factor, -src.getBottom() * factor);
			ok = true;
		} catch (Exception ex) {
			System.out.println("ProcessImageComposer.scaleImage: " + ex);
		} finally {
			PdfTools.closeDocument(doc);
			PdfTools.closeWriter(writer);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(reader);
		}
		return ok;
	}

	/**
	 * Lays the first page of the image PDF over the first page of the report.
	 * @param basePath the report
	 * @param imagePath PDF with the scaled image on its first page
	 * @param outPath the report with the image
	 * @param x left edge of the image on the page
	 * @param y lower edge of the image on the page
	 * @return true when the file was written
	 */
	boolean overlayImage(String basePath, String imagePath, String outPath, float x, float y) {
		boolean ok = false;
		PdfReader base = null;
		PdfReader image = null;
		PdfStamper stamper = null;
		FileOutputStream fos = null;
		try {
			base = new PdfReader(basePath);
			image = new PdfReader(imagePath);
			fos = new FileOutputStream(outPath);
			stamper = new PdfStamper(base, fos);
			PdfImportedPage page = stamper.getImportedPage(image, 1);
			stamper.getOverContent(1).addTemplate(page, x, y);
			ok = true;
		} catch (Exception ex) {
			System.out.println("ProcessImageComposer.overlayImage: " + ex);
		} finally {
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(image);
			PdfTools.closeReader(base);
		}
		return ok;
	}
}
