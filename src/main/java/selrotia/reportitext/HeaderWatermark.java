/*
 * Builds an A4 PDF whose every page gets a two-column header table, a "Seite N / total" footer and
 * a green frame, all drawn by this page event. createDocument loads a logo if none is set, builds
 * the header table, enlarges the top margin to fit it, opens the document and adds body text.
 * Opening the document triggers onOpenDocument, which loads the footer font. onEndPage then draws
 * on each page and shares one page-number template, which onCloseDocument fills with the total
 * page count once all pages exist.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;

import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.pdf.PdfTools;
import app.util.BrowserLauncher;
import app.util.IOUtil;

/** Adding headers (header table) and (dynamic) watermarks (template pictures and text).
 * (Use header/footer below for static pictures.)
 */
public class HeaderWatermark extends PdfPageEventHelper {

	/**
	 * Distance from the top page edge to the header table; it is also part of the enlarged top
	 * margin.
	 */
	private float headerGap = 20f;

	private PdfGState gState;

	/**
	 * The template with the total number of pages.
	 */
	private PdfTemplate pageNumberTemplate;

	private BaseFont baseFont;

	/**
	 * Footer font size, used both for the visible text and for the total written into the
	 * template.
	 */
	private float fontSize = 10f;
	private PdfPTable headerTable;
	private Image logo;
	private Image image;

	/**
	 * @param args the output PDF
	 */
	public void createDocument(String[] args) {
		// Only the first argument is read, as the output path.
		String outPath = args[0];
		Document document = new Document(PageSize.A4);
		FileOutputStream fos = null;
		PdfWriter writer = null;
		try {
			fos = new FileOutputStream(outPath);
			writer = PdfWriter.getInstance(document, fos);
			writer.setPageEvent(this);
			float headerHeight = 0;
			if (logo == null) {
				ImageIcon imageEntry = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_ico.gif");
				if (imageEntry != null) {
					java.awt.Image awtImagen = imageEntry.getImage();
					if (awtImagen != null) {
						try {
							this.logo = Image.getInstance(awtImagen, null);
						} catch (Exception ex) {
							System.out.println("ERR_164725461868a.catched: " + ex);
						}
					}
				}
			}

			headerTable = new PdfPTable(2);
			Phrase phHeader = new Phrase();
			float lineHeight1 = 0;
			Font cFont = FontFactory.getFont(FontFactory.TIMES_ROMAN, 16, Font.BOLD, BaseColor.BLUE);
			// With leading factor 1.0 the calculated leading equals the font size, so this line
			// counts 16 points.
			lineHeight1 = lineHeight1 + cFont.getCalculatedLeading(1.0f);
			Chunk chunk = new Chunk("My Company\n", cFont);
			phHeader.add(chunk);
			//
			float lineHeight2 = 0;
			Font hFont = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.NORMAL, BaseColor.RED);
			// Cannot calculate total height, because leading depends
			// on wrapping of the text.
			// So we set a fixed number of three lines.
			lineHeight2 = lineHeight2 + 3 * hFont.getCalculatedLeading(1.0f);
			chunk = new Chunk("My Address 111\nMy Address 2222\n3333333333", hFont);
			phHeader.add(chunk);
			// Only a thin bottom border stays, drawing a rule under the header.
			headerTable.getDefaultCell().setBorderWidth(0.0f);
			headerTable.getDefaultCell().setBorderWidthBottom(0.1f);
			headerTable.addCell(phHeader);
			// Applies only to cells added after this line, so the logo column is right-aligned and
			// the text column stays left.
			headerTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
			Chunk logoChunk = null;
			if (logo != null) {
				logoChunk = new Chunk(logo, 0, 0);
				Phrase phaseIcon = new Phrase(logoChunk);
				headerTable.addCell(phaseIcon);
			} else
				headerTable.addCell("");
			float dha1 = document.leftMargin();
			float dha2 = document.rightMargin();
			float dha3 = document.topMargin();
			float dha4 = document.bottomMargin();
			// A missing logo counts as -1 so the text height wins; for example, with a 60-point
			// logo the header height is max(52, 60) = 60.
			headerHeight = Math.max(lineHeight1 + lineHeight2, (logo != null ? logo.getHeight() : -1f));
			if (headerHeight > 0)
				dha3 = headerHeight + headerGap + 5f; // hard coded extra gap
			// Margins must be set before open, because the first page takes its margins when the
			// document opens.
			document.setMargins(dha1, dha2, dha3, dha4);
			document.open();

			String text = "some padding text ";
			for (int ii = 0; ii < 10; ii++) {
				// Ten doublings give 2^10 = 1024 copies of the phrase, enough to span several
				// pages.
				text += text;
			}
			Paragraph entry = new Paragraph(text);
			entry.setAlignment(Paragraph.ALIGN_JUSTIFIED);
			document.add(entry);
			System.out.println("Finished.");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing the document first fires onCloseDocument, which fills the total-pages
			// template before the writer and stream are closed.
			PdfTools.closeDocument(document);
			PdfTools.closeWriter(writer);
			IOUtil.Instance().close(fos);
		}
	} // method createDocument()

	/**
	 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onOpenDocument(
	 * com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
	 */
	@Override
	public void onOpenDocument(PdfWriter writer, Document document) {
		try {
			// Created once per document; onEndPage and onCloseDocument both depend on it being set
			// before the first page ends.
			baseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
		} catch (Exception ex) {
			throw new ExceptionConverter(ex);
		}
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		writer.getDirectContent().saveState();
		PdfContentByte cb = writer.getDirectContent();
		Rectangle pageSize = document.getPageSize();
		float dms1 = pageSize.getWidth();
		float dms2 = pageSize.getHeight();
		float dms3 = document.left();
		float dms4 = document.right();
		headerTable.setTotalWidth(dms4 - dms3);
		// The table spans the text width between the margins, and its top edge sits headerGap
		// points below the page top.
		headerTable.writeSelectedRows(0, -1, dms3, dms2 - headerGap, cb);
		cb = writer.getDirectContent();
		int pageN = writer.getPageNumber();
		if (pageNumberTemplate == null) {
			// The template is created on the first page end and reused on all later pages, so the
			// total written at close appears in every footer.
			pageNumberTemplate = cb.createTemplate(100, 100);
			// The box reaches 20 points below and left of the origin, so text drawn at (0,0) is
			// not clipped at its lower edge.
			pageNumberTemplate.setBoundingBox(
					new Rectangle(-20, -20, 100, 100));
		}

		// Fuß »Seite  1/  4«
		float dl1 = document.left();
		float dl2 = document.right();
		float dl3 = document.bottom();
		boolean pageRight = (pageN & 1) == 1;
		int pageNr1 = pageN;
		String text = "Seite " + pageNr1 + " / ";
		float textWidth = baseFont.getWidthPoint(text, fontSize);
		// The footer baseline lies 30 points below the bottom of the text area.
		float textY = dl3 - 30f;
		cb.beginText();
		cb.setFontAndSize(baseFont, fontSize);
		if (pageRight && 0 != 0) { // left-aligned variant, disabled
			cb.setTextMatrix(dl1, textY);
			cb.showText(text);
			cb.endText();
			cb.addTemplate(pageNumberTemplate, dl1 + textWidth, textY);
		} else {
			// One digit's width is reserved; the label ends that far left of the right margin and
			// the total starts there.
			float addNull=baseFont.getWidthPoint("0",fontSize);
			cb.setTextMatrix(dl2-textWidth-addNull,textY);
			cb.showText(text);
			cb.endText();
			cb.addTemplate(pageNumberTemplate,dl2-addNull,textY);
		}

		// Zeichnen Page Frame
		cb = writer.getDirectContent();
		cb.saveState();
		cb.setColorStroke(BaseColor.GREEN);
		cb.setLineWidth(1f);
		Rectangle pageSize1 = document.getPageSize();
		float dz1 = pageSize1.getWidth() - 40f;
		float dz2 = pageSize1.getHeight() - 40f;
		// The frame is inset 20 points from each page edge.
		cb.rectangle(20f, 20f, dz1, dz2);
		cb.stroke();
		cb.restoreState();
		writer.getDirectContent().restoreState();
	}

	@Override
	public void onStartPage(PdfWriter writer, Document document) {
	}

	@Override
	public void onCloseDocument(PdfWriter writer, Document document) {
		int pageN = writer.getPageNumber();
		pageNumberTemplate.beginText();
		pageNumberTemplate.setFontAndSize(baseFont, fontSize);
		pageNumberTemplate.setTextMatrix(0, 0);
		// At close the writer's page number already points one past the last page, hence the minus
		// one.
		pageNumberTemplate.showText("" + (pageN - 1));
		pageNumberTemplate.endText();
	}

	public static void main(String[] args) {
		HeaderWatermark testWatermark = new HeaderWatermark();
		String outpath = "headers_and_watermarks_test.pdf";
		testWatermark.createDocument(new String[] { outpath });
		// The browser is opened only after createDocument has closed the file.
		BrowserLauncher.openInBrowser(outpath);
	} // method main()
}
