/*
 * Rewrites PDF files with iText. scaleImage copies a PDF with its first page resized to fit a box.
 * overlayImage stamps the first page of a second PDF onto the source's first page at an offset,
 * and overlayScaled stamps it shrunk to fit inside margins. Each method opens its own readers and
 * streams, closes all of them in finally, and reports the outcome as a boolean; exceptions are
 * printed, not thrown.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.pdf.PdfTools;
import app.util.IOUtil;

/**
 * pdf page scaling and overlay helpers
 */
class ProcessImageComposer
{
	public boolean scaleImage(String srcPath, String dstPath, float maxX, float maxY, float maxFactor)
	{
		boolean retVal = false;
		PdfWriter w = null;
		FileOutputStream fos = null;
		FileInputStream isrc = null;
		PdfReader pdfSrc = null;
		Document doc = null;

		try
		{
			isrc = new FileInputStream(srcPath);
			pdfSrc = new PdfReader(isrc);
			doc = new Document();

			fos = new FileOutputStream(dstPath);
			w = PdfWriter.getInstance(doc, fos);
			doc.open();

			int pages = pdfSrc.getNumberOfPages();
			PdfContentByte pdfb = w.getDirectContent();

			for (int i = 1; i <= pages; i++)
			{
				Rectangle pgsize = pdfSrc.getPageSizeWithRotation(i);
				// Pages after the first keep factor 1 and their own size.
				float factor = 1f;
				boolean is1 = i == 1;
				if (is1)
				{
					float w0 = pgsize.getWidth(), h0 = pgsize.getHeight();
					// Takes the smaller of the two ratios, capped by maxFactor when that is
					// positive. For example, a 595 x 842 page in a 300 x 300 box gives fx 0.504,
					// fy 0.356, factor 0.356 and a 212 x 300 page.
					float fx = maxX / w0, fy = maxY / h0;
					float f = fx;
					if (fy < f)
						f = fy;
					if (maxFactor > 0f && f > maxFactor)
						f = maxFactor;
					factor = f;
					float w1 = w0 * factor, h1 = h0 * factor;
					pgsize.setRight(w1);
					pgsize.setTop(h1);
				}
				doc.setPageSize(pgsize);
				doc.newPage();

				PdfImportedPage p = w.getImportedPage(pdfSrc, i);
				// The imported page is drawn scaled from the origin, matching the page size set
				// above.
				pdfb.addTemplate(p, factor, 0f, 0f, factor, 0, 0);
				retVal = true;
			}
		}
		catch (Exception e)
		{ e.printStackTrace(); }
		finally
		{
			// The document closes before its writer and output stream, so the final PDF data is
			// flushed before the file is closed.
			PdfTools.closeDocument(doc);
			PdfTools.closeWriter(w);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(pdfSrc);
			IOUtil.Instance().close(isrc);
		}

		return (retVal);
	}

	public boolean overlayImage(String srcPath, String overlayPath, String dstPath, float dx, float dy)
	{
		boolean retVal = false;
		PdfStamper stamper = null;
		FileInputStream isrc = null, iover = null;
		PdfReader pdfSrc = null, pdfOver = null;
		FileOutputStream fos = null;

		try
		{
			isrc = new FileInputStream(srcPath);
			pdfSrc = new PdfReader(isrc);
			fos = new FileOutputStream(dstPath);
			stamper = new PdfStamper(pdfSrc, fos);

			iover = new FileInputStream(overlayPath);
			pdfOver = new PdfReader(iover);

			//overlay 1st page
			PdfContentByte pdfb = stamper.getOverContent(1);
			// Unscaled, and shifted by dx and dy in PDF points from the page origin.
			pdfb.addTemplate(stamper.getImportedPage(pdfOver, 1), 1f, 0, 0, 1f, dx, dy);

			// Closed inside try, so a failure while writing the output is caught and retVal stays
			// false.
			stamper.close();
			retVal = true;
		}
		catch (Exception e)
		{ e.printStackTrace(); }
		finally
		{
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(pdfSrc);
			PdfTools.closeReader(pdfOver);
			IOUtil.Instance().close(isrc);
			IOUtil.Instance().close(iover);
		}

		return (retVal);
	}

	public boolean overlayScaled(String srcPath, String overlayPath, String dstPath, float left, float right, float top, float bottom)
	{
		boolean retVal = false;
		PdfStamper stamper = null;
		FileInputStream isrc = null, iover = null;
		PdfReader pdfSrc = null, pdfOver = null;
		FileOutputStream fos = null;

		//scale overlay, if too large
		float x = left, y = bottom;

		Rectangle src_rect = selrotia.pdfutil.PdfUtil.getPageSize(srcPath, 1);
		System.out.println("src_rect: " + src_rect);
		float src_width = src_rect.getWidth(), src_height = src_rect.getHeight();
		Rectangle ovl_rect = selrotia.pdfutil.PdfUtil.getPageSize(overlayPath, 1);
		System.out.println("stamp_rect: " + ovl_rect);
		float ovl_width = ovl_rect.getWidth(), ovl_height = ovl_rect.getHeight();
		// Divides the free space between the margins by the overlay size. The smaller ratio,
		// capped at 1, can only shrink the overlay. For example, a 595 x 842 page with margins of
		// 50 left and right and 100 top and bottom, and a 1000 x 500 overlay, gives fx 0.495, fy
		// 1.284 and factor 0.495.
		float fx = (src_width - right - left) / ovl_width,
			fy = (src_height - top - bottom) / ovl_height;
		float factor = fx;
		if (fy < fx)
			factor = fy;
		if (factor > 1f)
			factor = 1f;

		float ww = ovl_width * factor, wh = ovl_height * factor;

		float h2srcw = src_width - left - right, h2srch = src_height - top - bottom;
		float cx = left + (float) (h2srcw / 2.0d) - (float) (ww / 2.0d), cy = (src_height - wh) - top - (float) (h2srch / 2.0d) + (float) (wh / 2.0d);

		try
		{
			isrc = new FileInputStream(srcPath);
			pdfSrc = new PdfReader(isrc);
			fos = new FileOutputStream(dstPath);
			stamper = new PdfStamper(pdfSrc, fos);

			iover = new FileInputStream(overlayPath);
			pdfOver = new PdfReader(iover);

			//overlay 1st page
			PdfContentByte pdfb = stamper.getOverContent(1);
			// Placed at left and bottom, so the overlay's lower-left corner sits on the margin
			// corner.
			pdfb.addTemplate(stamper.getImportedPage(pdfOver, 1), factor, 0, 0, factor, x, y);

			stamper.close();
			retVal = true;
		}
		catch (Exception e)
		{ e.printStackTrace(); }
		finally
		{
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(pdfSrc);
			PdfTools.closeReader(pdfOver);
			IOUtil.Instance().close(isrc);
			IOUtil.Instance().close(iover);
		}

		return (retVal);
	}
}
