/*
 * Places a text watermark, rotated 60 degrees, at the center of PDF pages. drawWatermark picks
 * between two draw paths by mode. Mode 0 draws the text in pink. Mode 1 (the initial value) draws
 * at 15% opacity and adds an optional image near the bottom edge. prepare loads the image and font
 * before use. The static addWatermark applies the text to every page of an existing PDF file
 * through a PdfStamper.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.pdf.PdfTools;
import app.util.IOUtil;
import app.util.StringUtil;

public final class WatermarkAdder
{
	private boolean fontLoaded;
	private float fontSize = 32;
	private BaseFont baseFont;
	private Image image;
	private float angle = 60f;
	private PdfGState fillState;
	private int mode = 1;

	public void prepare()
	{
		//preload font, image
		if (image == null)
			image = ReportBuilder.getInstance().getWatermarkImage();
		loadFont();
	}

	private void loadFont()
	{
		if (!fontLoaded)
		{
			// The flag is set before createFont, so a failed load is not retried; the font stays
			// null and both draw paths then skip drawing.
			fontLoaded = true;
			try
			{ baseFont = BaseFont.createFont(FontFactory.HELVETICA, BaseFont.CP1252, false); }
			catch (Exception e)
			{ throw (new ExceptionConverter(e)); }
		}
	}

	public void drawWatermark(PdfWriter writer, PdfContentByte pdfb, Document doc)
	{
		loadFont();
		if (mode == 0)
			drawBehind(writer, pdfb, doc);
		else if (mode == 1)
			drawOver(writer, pdfb, doc);
	}

	private void drawBehind(PdfWriter writer, PdfContentByte xpdfb, Document doc)
	{
		if (doc == null || baseFont == null)
			return;
		// With a writer, drawing goes into its under-content; without one, as in addWatermark,
		// into the content byte passed in.
		PdfContentByte pdfb = xpdfb;
		if (writer != null)
			pdfb = writer.getDirectContentUnder();
		if (pdfb == null)
			return;
		// Saving and restoring state keeps the pink fill from affecting later page content.
		pdfb.saveState();
		pdfb.setColorFill(BaseColor.PINK);
		pdfb.beginText();
		pdfb.setFontAndSize(baseFont, fontSize);
		Rectangle rect = doc.getPageSize();
		float x = rect.getWidth();
		float y = rect.getHeight();

		pdfb.showTextAligned(Element.ALIGN_CENTER, watermarkText(),
			x / 2, y / 2, angle);

		pdfb.endText();
		pdfb.restoreState();
	}

	private void drawOver(PdfWriter writer, PdfContentByte xpdfb, Document doc)
	{
		if (doc == null || baseFont == null)
			return;
		PdfContentByte pdfb = xpdfb;
		if (writer != null)
			pdfb = writer.getDirectContentUnder();
		if (pdfb == null)
			return;
		pdfb.saveState();

		// One transparency state is created lazily and reused for every page.
		if (fillState == null)
		{
			fillState = new PdfGState();
			fillState.setFillOpacity(.15f);
			fillState.setStrokeOpacity(.15f);
		}

		pdfb.setGState(fillState);

		Rectangle rect = doc.getPageSize();
		float x = rect.getWidth();
		float y = rect.getHeight();

		pdfb.beginText();
		pdfb.setFontAndSize(baseFont, fontSize);
		pdfb.showTextAligned(Element.ALIGN_CENTER, watermarkText(),
			x / 2.0f, y / 2.0f, angle);
		pdfb.endText();

		try
		{
			if (image != null)
			{
				// The image keeps its natural size, is centered horizontally and sits 50 points
				// above the page bottom: page width 595 and image width 200 give x = 197.5.
				float iwi = image.getWidth(),
				ihe = image.getHeight(),
				ix = (x - iwi) / 2f,
				iy = 50f;

				pdfb.addImage(image, iwi, 0f, 0f, ihe, ix, iy);
			}
		}
		catch (Exception e)
		{ System.out.println("ERR_165423498172: " + e); }

		pdfb.restoreState();
	}

	private String watermarkText()
	{
		// Builds the watermark text from a fixed table of character codes on each call.
		return (StringUtil.createString(new int[]{101, 97, 115, 121, 84, 117, 114, 116, 108, 101, 174, 32, 45, 68, 101,
			109, 111, 118, 101, 114, 115, 105, 111, 110}));
	}

	public static boolean addWatermark(String srcPath, String dstPath, int level)
	{
		boolean retVal = false;
		if (srcPath != null && dstPath != null)
		{
			FileInputStream fis = null;
			PdfReader psourcePdf = null;
			FileOutputStream fos = null;
			PdfStamper stamper = null;
			// The Document is used only to carry each page's size to drawWatermark.
			Document doc = new Document();
			doc.setPageSize(PageSizes.getInstance().getSize("A4"));
			WatermarkAdder wa = new WatermarkAdder();
			wa.prepare();
			try
			{
				fis = new FileInputStream(srcPath);
				psourcePdf = new PdfReader(fis);
				fos = new FileOutputStream(dstPath);
				stamper = new PdfStamper(psourcePdf, fos);
				int np = psourcePdf.getNumberOfPages();
				for (int i = 0; i < np; i++)
				{
					int pgi = i + 1;
					PdfContentByte pdfb = stamper.getOverContent(pgi);
					if (pdfb != null)
					{
						Rectangle rc = psourcePdf.getPageSizeWithRotation(pgi);
						rc.getRotation();
						// Using the page's size with rotation keeps the text centered on landscape
						// pages as well.
						doc.setPageSize(rc);
						wa.drawWatermark(null, pdfb, doc);
					}
				}
				// Closing the stamper writes the output file; success is reported only after that.
				stamper.close();
				retVal = true;
			}
			catch (Exception e)
			{
				System.out.println("ERR_233753224106wm: " + e);
				// A level above 1 also prints the stack trace.
				if (level > 1)
					e.printStackTrace();
			}
			finally
			{
				// Resources are released in reverse order of opening, whether or not stamping
				// succeeded.
				PdfTools.closeDocument(doc);
				PdfTools.closeStamper(stamper);
				IOUtil.Instance().close(fos);
				PdfTools.closeReader(psourcePdf);
				IOUtil.Instance().close(fis);
			}
		}
		return (retVal);
	}
}
