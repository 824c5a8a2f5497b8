package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pdf.PdfTools;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.pdfutil.PdfUtil;

/**
 * Helper class for creating a Table of Contents.
 */
class TableOfContents extends PageNumberHelper {

	private static boolean debug = false;

	private float textWidth;
	private float textHeight;
	private float dotWidth;
	private String dotLeader;
	private double usableWidth;
	private PdfWriter writer;
	private Document document;
	private PdfPTable table;

	/**
	 * Row heights of the generated table, reused on the second pass
	 */
	List<String> rowHeights;

	private boolean useStoredRowHeights;
	private int rowCounter;
	private int pageOffset2;

	/**
	 * Generate the Table Of Contents document together with the outlines.
	 * 
	 * @param params
	 *            doc info parameters
	 * @param errorLevel
	 *            the error reporting level: 1 = log, 2 = log+stacktrace
	 * @return boolean true, if everything was fine
	 */
	public boolean generate(Map params, int errorLevel) {
		// Returned only after the table and outlines were written without an exception; any
		// failure leaves it false and the error is printed instead of thrown.
		boolean result = false;
		String outPath = MapUtil.evalTo_String(params, "OUTPATH", null);
		String inPath = MapUtil.evalTo_String(params, "INPATH", null);
		Document document1 = (Document) MapUtil.getInstance(params, "TMPDOC",
				Document.class, null);
		String pageSizeString = MapUtil.evalTo_String(params, "PAGESIZE", null);
		List outlineList = (List) MapUtil.getInstance(params, "BOOKMARKLIST",
				List.class, null);
		// Second pass flag: when true, each row gets the height measured on the first pass and
		// titles get the dot leader appended.
		this.useStoredRowHeights = MapUtil
				.evalTo_boolean(params, "STEP2", false);
		this.rowHeights = (List) MapUtil.getInstance(params, "ROWHEIGHTLIST",
				List.class, null);
		// Positive offset means the entries' page numbers are shifted up by it in the outline list
		// and shifted back down when printed.
		this.pageOffset2 = MapUtil.getInt(params, "PAGEOFFSET", 0);
		/* 
		 * This part adds an outline for the ToC itself.
		 */
		List headerList = new ArrayList();
		// A single outline entry pointing at page 1 with "Fit" view; only this list, not the
		// source bookmarks, ends up as the outlines of the ToC file.
		Map headerMap = new HashMap(); // 1st outline (for ToC) to be added
		headerMap.put("Page", "1 Fit");
		headerMap.put("Title",
				SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis"));
		headerMap.put("Action", "GoTo");
		headerList.add(headerMap);
		FileOutputStream fos = null;
		PdfWriter newWriter = null;
		Document newDocument = null;
		FileInputStream fis = null;
		PdfReader oldPdfReader = null;
		try {
			// step 1: creation of a document-object
			newDocument = new Document();
			newDocument.setPageSize(PageSizes.Instance().getPageSize(pageSizeString));
			PdfTools.copyMargins(document1, newDocument);
			// step 2: creation of the writer
			fos = new FileOutputStream(outPath);
			newWriter = PdfWriter.getInstance(newDocument, fos);

			newWriter.setPageEvent(this); // required for page numbers

			this.writer = newWriter;
			// step 3: we open the document
			newDocument.open();
			String title = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
			Chunk chunk = new Chunk(title, PdfReportBase.bodyFont);
			Paragraph paragraph1 = new Paragraph();
			paragraph1.add(chunk);
			paragraph1.add(Chunk.NEWLINE);
			paragraph1.add(Chunk.NEWLINE);
			newDocument.add(paragraph1);
			this.document = newDocument;
			// step 4: we add content
			if (outlineList == null) {
				fis = new FileInputStream(inPath);
				oldPdfReader = new PdfReader(fis); // old doc
				oldPdfReader.consolidateNamedDestinations();
				int oldPageCount = oldPdfReader.getNumberOfPages();
				outlineList = SimpleBookmark.getBookmark(oldPdfReader);
				PdfTools.closeReader(oldPdfReader);
				IOUtil.Instance().close(fis);
			}
			if (outlineList != null) {
				int size = outlineList.size();
				// shift page numbers by the page offset,
				// this affects the outlinelist
				if (pageOffset2 != 0) {
					SimpleBookmark.shiftPageNumbers(outlineList, pageOffset2,
							null);
				}
			}
			Font fs = PdfReportBase.subheadingFont;
			// computed but not applied to the entries
			Font debugFont = debug ? PdfReportBase.blueSubheadingFont : fs;
			// compute page layout parameters
			computeLayout(fs);
			// add entries
			float indent = 0;
			// Two columns: title with dot leader, then right-aligned page number.
			table = new PdfPTable(2);
			addEntries(outlineList, fs, indent);
			newDocument.add(table);

			// Heights are collected after the table was laid out into the document, so they
			// reflect real wrapping; a caller can feed them back as ROWHEIGHTLIST with STEP2.
			ArrayList rows = table.getRows();
			int rowCount = rows != null ? rows.size() : 0;
			this.rowHeights = new ArrayList();
			for (int ii = 0; ii < rowCount; ii++) {
				PdfPRow row = (PdfPRow) rows.get(ii);
				float rHeight = row.getMaxHeights();
				rowHeights.add(String.valueOf(rHeight));
				ii = ii + 0; // dummy statement for debugging
			}
			// Set before the document closes in the finally block, since outlines are written on
			// close.
			newWriter.setOutlines(headerList);
			result = true;
		} catch (Exception ex) {
			System.out.println("ERR_164630196411toc: " + ex);
			if (errorLevel > 1)
				ex.printStackTrace();
		} finally {
			// close up
			PdfTools.closeDocument(newDocument);
			PdfTools.closeWriter(newWriter);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(oldPdfReader);
			IOUtil.Instance().close(fis);
		}
		return result;
	} // method generate()

	/**
	 * Compute the required dot leaders to have a table
	 * with right justified page numbers.
	 * 
	 * @param fontEntry
	 */
	private void computeLayout(Font fontEntry) {
		float margin1 = document.leftMargin();
		float margin2 = document.rightMargin();
		float margin3 = document.topMargin();
		float margin4 = document.bottomMargin();
		Rectangle pageSize = document.getPageSize();
		int rotation=pageSize.getRotation();
		float pageWidth = pageSize.getWidth();
		float pageHeight = pageSize.getHeight();
		// Text box is the page size minus margins; textHeight is kept but not used for the leader.
		textWidth = pageWidth - margin1 - margin2;
		textHeight = pageHeight - margin3 - margin4;
		// usable space for the dots, this ensures, that they don't
		// touch the right margin
		dotWidth = PdfUtil.getTextWidth(" .", fontEntry);
		// Using 94% of the width, matching the title column proportion, so the dots stay short of
		// the page number column; e.g. 500pt text width and 5pt per " ." gives 94 repetitions.
		usableWidth = textWidth * 0.94d;
		// The leader is deliberately longer than the title column can hold beside a title; cells
		// wrap the overflow, which is why fixed row heights from the first pass are applied on the
		// second.
		int count = NumberUtil
				.roundToInteger(usableWidth / dotWidth);
		StringBuffer sb = new StringBuffer();
		for (int ii = 0; ii < count; ii++) {
			sb.append(" .");
		}
		this.dotLeader = sb.toString();
	}

	/**
	 * Add the entries of an outline list, the kids indented below their parent.
	 * 
	 * @param subOutlineList
	 * @param fontEntry
	 * @param indent
	 * @throws DocumentException
	 */
	private void addEntries(List subOutlineList, Font fontEntry, float indent)
			throws DocumentException {
		// Null or empty outline list adds nothing; recursion stops at entries without "Kids".
		int mapCount = subOutlineList != null ? subOutlineList.size() : 0;
		for (int mIdx = 0; mIdx < mapCount; mIdx++) {
			Map outline = (Map) subOutlineList.get(mIdx);
			addEntry(outline, fontEntry, indent);

			String aTitle = (String) outline.get("Title");
			String action = (String) outline.get("Action");
			String aPage = (String) outline.get("Page");
			int pageNr = parsePageNumber(outline); // for shifting (no use)
			List subOutlineList2 = (List) outline.get("Kids");
			int kidsCount = subOutlineList2 != null ? subOutlineList2.size()
					: 0;
			if (kidsCount > 0) {
				// Kids are indented by the width of the parent's number prefix up to and including
				// ". " (e.g. "2. "), or 15pt when the title has no such prefix.
				float dotWidth2 = 15; // hard coded indent value
				int pos1 = StringUtil.indexOf(aTitle, ". ");
				if (pos1 > -1) {
					String sub = StringUtil.substring(aTitle, 0, pos1
							+ ". ".length());
					dotWidth2 = PdfUtil.getTextWidth(sub, fontEntry);
				}
				addEntries(subOutlineList2, fontEntry, indent + dotWidth2);
			}
			int tt = 0; // for debugging
		}
	}

	/**
	 * Add a single entry (title and page number) to the table of contents.
	 * 
	 * @param outline
	 * @param fontEntry
	 * @param indent
	 * @throws DocumentException
	 */
	private void addEntry(Map outline, Font fontEntry, float indent)
			throws DocumentException {
		String aTitle = (String) outline.get("Title");
		String action = (String) outline.get("Action");
		String aPage = (String) outline.get("Page");
		int pageNr = parsePageNumber(outline);
		// Page counter offset
		pageNr = pageNr - pageOffset2;
		String pageNumber2 = String.valueOf(pageNr);

		float dotWidth2 = 0;
		int pos1 = StringUtil.indexOf(aTitle, ". ");
		if (pos1 > -1) {
			String sub = StringUtil.substring(aTitle, 0, pos1
					+ ". ".length());
			dotWidth2 = PdfUtil.getTextWidth(sub, fontEntry);
		}
		// Widths are reapplied for every entry; the same proportions each time, so the table
		// layout is unchanged.
		float[] entryProportions = { 0.94f, 0.06f };
		table.setWidths(entryProportions);
		table.setWidthPercentage(100f);

		PdfPCell defaultCell = table.getDefaultCell();
		// Negative width suppresses the cell borders unless debug is on.
		defaultCell.setBorderWidth(-1f);
		if (debug)
			defaultCell.setBorderWidth(1f);
		defaultCell.setPaddingBottom(2); // default: 2
		defaultCell.setPaddingTop(2); // default: 2
		defaultCell.setPaddingLeft(0);
		defaultCell.setPaddingRight(0);
		defaultCell.setNoWrap(false);
		defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		defaultCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		// Row index comes from rowCounter, which advances once per entry in outline order, so the
		// stored list must have been produced from the same outline in the same order; missing or
		// unparsable values fall back to 15pt.
		if (useStoredRowHeights) {
			String heightString = (String) ListUtil.getElementChecked(
					rowHeights, rowCounter);
			float height1 = NumberUtil.convertTo_float(heightString, 15);
			defaultCell.setFixedHeight(height1);
		}
		defaultCell.setIndent(indent);
		// Wrapped lines continue past the numbering prefix so continuation text lines up with the
		// title text.
		defaultCell.setFollowingIndent(dotWidth2 + indent);

		if (debug)
			defaultCell.setBackgroundColor(BaseColor.YELLOW);
		Phrase phrase1 = new Phrase();
		if (useStoredRowHeights) {
			aTitle = aTitle + dotLeader;
		}
		phrase1.add(new Chunk(aTitle, fontEntry));
		table.addCell(phrase1);

		if (debug)
			defaultCell.setBackgroundColor(BaseColor.GREEN);

		defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		defaultCell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
		// Page numbers must stay on one line at the bottom of the row, aligned with the last
		// leader line.
		defaultCell.setNoWrap(true); // avoid move 2 next line
		Phrase phrase2 = new Phrase();
		phrase2.add(new Chunk(pageNumber2, fontEntry));
		table.addCell(phrase2);
		rowCounter = rowCounter + 1;
	}

	/**
	 * Parse the page number in the outline Map.
	 * 
	 * @param outline
	 * @return the page number
	 */
	private int parsePageNumber(Map outline) {
		// Defaults to page 1 when the entry is null, has no "Page", or its first token is not a
		// non-negative number; "Page" looks like "12 Fit", the number is the part before the first
		// space.
		int result = 1;
		if (outline == null)
			return result;
		String page = (String) outline.get("Page");
		if (page != null) {
			page = page.trim();
			int p = page.indexOf(' ');
			if (p < 0)
				p = page.length();
			String s = page.substring(0, p);
			int pageNumber = NumberUtil.convertTo_int(s, -1);
			if (pageNumber > -1)
				result = pageNumber;
		}
		return result;
	}
}
