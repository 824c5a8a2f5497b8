/*
 * Builds a two-column header and stamps it at the top of each page of an existing PDF: the company
 * title and address lines go on the left, a logo on the right. buildHeader must run first, because
 * it creates the table, enlarges the document's top margin by the header height and keeps the
 * Document. writeHeader and stampHeader both rely on that Document. stampHeader copies the source
 * PDF to the target and, for each page, sets the kept Document's page size to that page's size.
 * writeHeader can then place the table between the page's margins, just below the top edge.
 */
package selrotia.prozessdokuitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import app.gui.ColorMgr;
import app.pdf.PdfTools;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version;
import selrotia.pdfutil.PdfUtil;
import selrotia.util.PdfImageUtil;

/** Builds a header table (company, address, logo) and stamps it onto the pages of a pdf file.
 */
class HeaderStamper {
    private static final boolean debug = false;
	
	private PdfPTable headerTable;

	private Image logo;
	/**
	 * Gap in points between the top page edge and the header. It is also added to the top margin,
	 * on top of the header height.
	 */
	private float headerMargin = 15f;
	private Font titleFont = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.BOLD);
	private Font addressFont= FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);
	private Font bodyFont = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);


	/**
	 * Set by buildHeader and reused by stampHeader, which changes its page size for each stamped
	 * page. stampHeader returns false while this is still null.
	 */
	private Document document;
	float headerHeight;

	/**
	 * Creates the header table for the given document, widens the document's top margin to fit the
	 * table and keeps the document for stamping. A null document leaves everything unchanged.
	 */
	public void buildHeader(Document document, int mode, String address1, Map exportProps) {
		if (document == null) {
			return;
		}
		boolean testIsTurtleExport = MapUtil.evalTo_boolean(exportProps, "ISTURTLEEXPORT", false);
		TsProperties tpro = SelroTiaProps.Instance().getProjectProps();
		// if company is null the window title is used as title
		float titleLen = 0f;
		// The logo is loaded once per instance and reused by later calls. If it cannot be loaded,
		// the right cell stays empty and its column share below is 0.
		if (logo == null) {
			logo = PdfImageUtil.loadReportHeaderImage();
		}
		
		float logoWidth = (logo != null)? logo.getScaledWidth(): 0f;
		float logoHeight = (logo != null)? logo.getScaledHeight(): 0f;
		
		headerTable = new PdfPTable(2);

		Phrase phr = new Phrase();
		
		String window_title = SelroTia_Version.Instance().getWindowTitle();
		String company = tpro.getProperty("REPORT.HEADER.COMPANY", null);
		String colNotEmpty = tpro.getProperty("REPORT.HEADER.COMPANY.COLOR", null);
		Color color = ColorMgr.Instance().parse(colNotEmpty, null);
		// The colour is applied to this instance's font only when the property parses. A missing
		// property therefore keeps the colour set by an earlier call.
		if (color != null && titleFont != null) {
			BaseColor pdfColor = new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
			titleFont.setColor(pdfColor);
		}
		// Falls back to the window title when no company property is set. Trailing newlines are
		// trimmed and then one newline is appended, so the address lines start on a new line.
		company = StringUtil.trimTrailingCharDefault((company != null)? company: window_title, '\n');
		company = (company != null && company.length() > 0)? company: "";
		company += "\n";
		phr.add(new Chunk(company, titleFont));
		titleLen = Math.max(titleLen, PdfUtil.getTextWidth(company, titleFont));
		
		// Null and empty entries are dropped below. With address1 null, only the single-space line
		// remains, which leaves a blank line under the title.
		String[] infos = {" ", address1, null};
		colNotEmpty  = tpro.getProperty("REPORT.HEADER.ADDRESS.COLOR", null);
		color = ColorMgr.Instance().parse(colNotEmpty, null);

		if (color != null && addressFont != null) {
			BaseColor pdfColor = new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
			addressFont.setColor(pdfColor);
		}
		
		int len = (infos != null)? infos.length: 0;
		if (len > 0) {
		  	ArrayList notEmptyList = new ArrayList();
			for (int i=0; i<len; i++) {
				String mess = infos[i];
				if (mess != null && mess.length() > 0) {
				  	notEmptyList.add(mess);
				}
			}
			int sizeSh = notEmptyList.size();
			if (sizeSh > 0) {
				StringBuffer mergeSb = new StringBuffer();
				for (int i=0; i< sizeSh; i++) {
					if (i > 0) {
						mergeSb.append("\n");
					}
					String mess = (String)notEmptyList.get(i);
					mergeSb.append(mess);
					titleLen =  Math.max(titleLen, PdfUtil.getTextWidth(mess, addressFont));
				}
				String mers_b = mergeSb.toString();
				phr.add(new Chunk(mers_b, addressFont));
			} // infos > 0
		}
		PdfPCell cellLeft = new PdfPCell(phr);
		cellLeft.setBorderWidth(-1f);
		headerTable.addCell(cellLeft);

		PdfPCell cellRight= new PdfPCell();
		if (logo != null) {
			logo.setAlignment(Image.ALIGN_CENTER);
			cellRight.setImage(logo);
			cellRight.setFixedHeight(logoHeight);
		}
		cellRight.setBorderWidth(-1f);
		cellRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cellRight.setVerticalAlignment(Element.ALIGN_TOP);
		headerTable.addCell(cellRight);

		// calculate the height of header-table
		float headerRight = document.rightMargin();
		float headerLeft = document.leftMargin();
		float headerTop = document.topMargin();
		float headerBottom = document.bottomMargin();
		Rectangle pagesize = document.getPageSize();
		float pageWidth = pagesize.getWidth();
		float pageHeight = pagesize.getHeight();
		int rotation = pagesize.getRotation();

		if (rotation == 90 || rotation==180) {
			float tmp= pageWidth;
			pageWidth = pageHeight;
			pageHeight = tmp;
		}
		// Example: an A4 page 595 points wide with 36-point left and right margins gives a body
		// width of 523.
		float bodyWidth = pageWidth - headerRight - headerLeft;

		headerTable.setTotalWidth(bodyWidth);
		headerHeight = headerTable.calculateHeights();
		// The top margin becomes the header height plus headerMargin, so content laid out with
		// this document starts below the header. The other margins stay as they were.
		document.setMargins(
				headerLeft, headerRight,
				headerHeight + headerMargin, headerBottom
				);
			this.document = document;
		try {
            // The logo column gets the logo's share of the body width, in percent. A 100-point
            // logo on a 500-point body gives izm 20 and relative widths of 80 and 20.
            float izm = (float)(logoWidth * 100.0/bodyWidth);
            float[] widthsf = { (float)(100.0 - izm), izm };
			headerTable.setWidths(widthsf);
			headerTable.getAbsoluteWidths();
		} catch(DocumentException e) {
			System.out.println("ERR_164725461868header: " + e);	
		}
	}

	/**
	 * Draws the header table onto the given content. A non-null writer replaces cb with its direct
	 * content. The method uses headerTable, so buildHeader must have run first.
	 */
	public void writeHeader(PdfWriter writer, Document document, PdfContentByte cb) {
		if (document == null) {
			return;
		}
		if (writer != null) {
			cb = writer.getDirectContent();
		}
		if (cb == null) {
			return;
		}
		Rectangle pagesize = document.getPageSize();
		pagesize.getWidth();
		float pageHeight = pagesize.getHeight();
		float x = document.left();
		float right = document.right();
		float width = right - x;
		// The table is resized to the span between the document's left and right edges, which
		// follow the margins and the most recently set page size.
		headerTable.setTotalWidth(width);
		// y is the top of the table: with a page height of 842, the rows start at 827.
		float y = pageHeight - headerMargin;
		// A row range of 0 to -1 writes all rows.
		headerTable.writeSelectedRows(0, -1, x, y, cb);
	}

	/**
	 * Copies path_src to path_target with the header drawn on each page. Returns true only when
	 * the stamper closed without an exception. Returns false if either path is null or if
	 * buildHeader has not yet set the document. A hideExceptions value above 1 also prints the
	 * stack trace.
	 */
	public boolean stampHeader(String path_src, String path_target, int hideExceptions) {
		if (path_src == null || path_target == null || document == null) {
			return false;
		}
		boolean result = false;
		FileInputStream inputStream = null;
		PdfReader reader = null;
		FileOutputStream outputStream = null;
		PdfStamper stamper = null;
		try {
			inputStream = new FileInputStream(path_src);
			reader = new PdfReader(inputStream);
			outputStream = new FileOutputStream(path_target);
			stamper = new PdfStamper(reader, outputStream);
			int pageCount = reader.getNumberOfPages();
			int[] pageNumHolder= new int[1]; // has single element
			for (int i = 0; i < pageCount; i++) {
				int currentPage = i + 1;
				pageNumHolder[0] = currentPage;
				// Under-content is drawn beneath the existing page content, so the page's own
				// marks stay on top of the header.
				PdfContentByte pcb = stamper.getUnderContent(currentPage);
				if (pcb == null) {
					continue;
				}
				Rectangle pagesize = reader.getPageSizeWithRotation(currentPage);
				int rotation = pagesize.getRotation();
				// Sets the shared document to this page's size, so the left edge, right edge and
				// page height used in writeHeader fit each page even when page sizes differ.
				document.setPageSize(pagesize);
				writeHeader(null, document, pcb);
			}
			// Closing the stamper writes the target file; result becomes true only after that
			// succeeds.
			stamper.close();
			result = true;
		} catch(Exception e) {
			System.out.println("ERR_233753224106header: " + e);
			if (hideExceptions > 1) {
				e.printStackTrace();
			}
		} finally {
			// Cleanup runs in every case, so the streams and the reader are released even when
			// opening or stamping fails.
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(outputStream);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(inputStream);
		}
		return result;
	}

} // class HeaderStamper
