/*
 * Static helpers around iText for building and merging PDFs. They draw a footer row with a filled
 * gap, measure text, read page sizes, set document metadata, extract pages, concatenate files with
 * bookmarks, create file-link anchors and build a font mapper. PdfExporter uses createFontMapper
 * and addDocumentInfo, and concatenatePdfs calls addDocumentInfo on its merged document. The
 * file-based methods open their own readers and streams, close them in finally, print the errors
 * they catch, and return null or false.
 */
package selrotia.pdfutil;

import com.itextpdf.awt.DefaultFontMapper;
import com.itextpdf.awt.FontMapper;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.pdf.PdfTools;
import app.util.EnvironmentProperties;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version;

public final class PdfUtil
{
	public final static int DEFAULT = 111;
	public final static int ALT     = 222;

	public static void drawFooterRow(PdfContentByte cb, float bottomLine,
	                                 float leftX, float rightX,
	                                 String gapUnit,
	                                 Font gapUnitFont,
	                                 Phrase leftCont, Phrase rightCont,
	                                 PdfAction action)
	{
		// Both phrases are measured first to know the space between them. Example: leftX 36,
		// rightX 559, a left phrase 100 wide and a right one 20 wide leave 403 points.
		float wLeft  = ColumnText.getWidth(leftCont);
		float wRight = ColumnText.getWidth(rightCont);
		float freeWidth = rightX - leftX - wRight - wLeft;

		{// 1) Linker Content
			ColumnText.showTextAligned(cb,
				Element.ALIGN_LEFT,
				leftCont,
				leftX, bottomLine, 0);
		}
		if (gapUnit != null)
		{// 2) Luecke mit gapUnit auffuellen
			// A gapUnit without a font is measured and drawn in a default Font.
			Font uf = (gapUnitFont != null) ? gapUnitFont : new Font();
			// The count is truncated, so a 2.5-point unit in 403 points repeats 161 times, with
			// the remainder beside the left content. A zero or negative free width draws no
			// filler.
			int perGap = (int) ((freeWidth) /
			    ColumnText.getWidth(new Phrase(gapUnit, uf)));
			if (perGap > 0)
			{
				StringBuffer sbb = new StringBuffer();
				for (int ni = 0; ni < perGap; ni++)
				{
					sbb.append(gapUnit);
				}
				// Right-aligned at the start of the right content, so the filler ends flush
				// against it.
				ColumnText.showTextAligned(cb,
					Element.ALIGN_RIGHT,
					new Phrase(sbb.toString(), uf),
					rightX - wRight, bottomLine, 0);
			}
		}
		{// 3) Rechter Content
			ColumnText.showTextAligned(cb,
				Element.ALIGN_RIGHT,
				rightCont,
				rightX, bottomLine, 0);
		}
		if (action != null)
		{
			// The link area covers the whole row, from the baseline up 12 points, whatever the
			// font sizes are.
			cb.setAction(action, leftX, bottomLine, rightX, bottomLine + 12);
		}
	}

	/** get the width of the text in points */
	public static float getTextWidth(String text, Font font) {
		// Returns 0 for a null font, empty text or a Font without a BaseFont; otherwise it is the
		// BaseFont's width at the font's size.
		float x = 0f;
		if (font == null) {
			return x;
		}
		if ((text == null) || (text.length() < 1)) {
			return x;
		}
		BaseFont bf = font.getBaseFont();
		if (bf == null) {
			return x;
		}
		x = bf.getWidthPoint(text, font.getSize());
		return x;
	}

	/**
	 * get the cap height of the font at its size
	 */
	public static float getTextCapHeight(String text, Font font) {
		// Gives 0 in the same null, empty and missing-BaseFont cases as getTextWidth; otherwise
		// the CAPHEIGHT descriptor scaled to the font size.
		float x = 0f;
		if (font == null) {
			return x;
		}
		if ((text == null) || (text.length() < 1)) {
			return x;
		}
		BaseFont bf = font.getBaseFont();
		if (bf == null) {
			return x;
		}
		// The text is only checked for being non-empty.
		x = bf.getFontDescriptor(BaseFont.CAPHEIGHT, font.getSize());
		return x;
	}

	/**
	 * pNo is 1-based, and the size reflects the page rotation, so a page rotated 90 degrees
	 * reports width and height swapped. Null comes back on an IOException.
	 */
	public static Rectangle getPageSize(String pdfPath, int pNo) {
		Rectangle r = null;
		FileInputStream fis = null;
		PdfReader reader = null;
		try {
			fis = new FileInputStream(pdfPath);
			reader = new PdfReader(fis);
			r = reader.getPageSizeWithRotation(pNo);
		}
		catch (IOException ioEx) {
			ioEx.printStackTrace();
		}
		finally {
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(fis);
		}
		return r;
	}

	/**
	 * Dokument-Infos setzen
	 */
	public static void addDocumentInfo(Document doc, String title,
	                                   String subjectDescription,
	                                   String keywords)
	{
		if (doc == null) {
			return;
		}
		// An unopened document only triggers a console note; the metadata calls still run.
		if (!doc.isOpen())
		{
			System.out.println("PdfUtil.addDocumentInfo() doc_is_not_open");
		}
		// 1) Titel
		title = StringUtil.toString(title, true, "");
		doc.addTitle(title);
		// 2) Author
		doc.addAuthor(System.getProperty("user.name"));
		String selrotia_Version;
		{// 3) Thema
			// The default subject joins the window title and the localized report label with " -
			// ". A non-empty subjectDescription replaces it, but selrotia_Version is still needed
			// for the creator entry.
			String report_Title  = SelroTiaMsg.Instance().Get("&report.Report");
			selrotia_Version = SelroTia_Version.Instance().getWindowTitle();
			String selrotia_Report_Title = selrotia_Version + " - " + report_Title;
			String descr = selrotia_Report_Title;
			if ((subjectDescription != null) &&
			    (subjectDescription.length() > 0))
			{
				descr = subjectDescription;
			}
			descr = StringUtil.toString(descr, true, "");
			doc.addSubject(descr);
		}
		{// 4) Keywords
			keywords = StringUtil.toString(keywords, true, "");
			// The keywords are written wrapped in single quotes.
			doc.addKeywords("'" + keywords + "'");
		}
		// 5) Zeitpunkt
		doc.addCreationDate();
		// 6) Ersteller
		doc.addCreator(selrotia_Version);
	}

	public static String getEmptyText() {
		return "";
	}

	/**
	 * pNos is a range string as read by PdfReader.selectPages, for example "1-3,5"; only those
	 * pages reach destPdf.
	 */
	public static boolean extractPages(String srcPdf, String destPdf,
	                                   String pNos)
	{
		boolean ok = false;
		FileInputStream fis = null;
		PdfReader reader = null;
		FileOutputStream fos = null;
		PdfStamper stamper = null;

		try {
			fis = new FileInputStream(srcPdf);
			reader = new PdfReader(fis);
			{
				int n = reader.getNumberOfPages();
			}

			reader.selectPages(pNos);
			fos = new FileOutputStream(destPdf);

			stamper = new PdfStamper(reader, fos);
			// Closed here so the output is complete before ok is set; any failure is printed and
			// leaves ok false.
			stamper.close();
			ok = true;
		}
		catch (Exception ex) {
			System.out.println("ERR_164820773036d: " + ex);
		}
		finally {
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(fis);
		}
		return ok;
	}

	/**
	 * filePaths must hold only Strings, since the copy is converted to a String array. destPath is
	 * appended as the last element, which concatenatePdfs treats as the target, and the caller's
	 * list stays unchanged.
	 */
	public static boolean concatenatePdfList(List filePaths,
	                                         String destPath,
	                                         String title,
	                                         String subjectDescription,
	                                         String keywords,
	                                         List outlines,
	                                         boolean extract,
	                                         int traceLevel)
	{
		if (filePaths == null) {
			return false;
		}
		if ((destPath == null) || (destPath.length() < 1)) {
			return false;
		}

		ArrayList aList = new ArrayList();
		aList.addAll(filePaths);
		aList.add(destPath);

		boolean ok = concatenatePdfs((String[]) aList.toArray(
			new String[aList.size()]),
			title, subjectDescription, keywords, outlines, extract,
			traceLevel);
		return ok;
	}

	/**
	 * args: the input PDFs followed by the destination PDF
	 */
	public static boolean concatenatePdfs(String[] args,
	                                      String title,
	                                      String subjectDescription,
	                                      String keywords,
	                                      List outlines, boolean extract,
	                                      int traceLevel)
	{
		boolean ok = false;
		int len = (args != null) ? args.length : 0;
		if (len < 2) {
			System.out.println("error: arguments: in_pdf1 [in_pdf2 ...] dest_pdf");
			return false;
		}
		// A missing ".pdf" suffix is added to the destination here and to each input path in the
		// loop.
		String destPdf = args[len - 1];
		if (!StringUtil.endsWith(destPdf, ".pdf")) {
			destPdf += ".pdf";
		}
		// The merge is written to a temp file first, and the destination is replaced only after
		// success, so a failed merge leaves an existing destination untouched.
		String tempName = "easyturtle/RU_CCT";
		File tempFile = File_Util.Instance().createTempFile(tempName, (String) null,
			".pdf");
		if (tempFile == null) {
			return false;
		}
		String tempPath = tempFile.getPath();
		tempPath = File_Util.Instance().resolveCanonicalPath(tempPath, null,
			true, 1);
		if (tempPath == null) {
			return false;
		}
		File tempFile2 = null;
		if (tempPath != null) {
			tempFile2 = new File(tempPath);
		}
		if (tempFile2 == null) {
			return false;
		}
		Document document = null;
		FileOutputStream fos = null;
		PdfSmartCopy copy = null;
		List readers = new ArrayList();
		List streams = new ArrayList();
		try {
			int totalPages = 0;
			int len2 = len - 1;
			List bookmarks = new ArrayList();
			for (int i = 0; i < len2; i++) {
				String pdfFilePath = args[i];
				if (!StringUtil.endsWith(pdfFilePath, ".pdf")) {
					pdfFilePath += ".pdf";
				}
				// Unreadable inputs are skipped silently; if none can be read, no document is made
				// and the result is false.
				if (File_Util.Instance().isReadableFile(pdfFilePath)) {
					FileInputStream fis = new FileInputStream(pdfFilePath);
					PdfReader reader = new PdfReader(fis);
					readers.add(reader);
					streams.add(fis);
					// Named destinations are resolved before copying, so local links in the copied
					// pages still reach their pages.
					reader.consolidateNamedDestinations();
					int n = reader.getNumberOfPages();
					if (!extract) {
						List bookmark = SimpleBookmark.getBookmark(reader);
						if (bookmark != null) {
							// Bookmarks are shifted by the pages already copied. Example: after a
							// 3-page first file, a bookmark to page 1 of the second file points to
							// page 4.
							if (totalPages != 0) {
								SimpleBookmark.shiftPageNumbers(bookmark,
									totalPages, null);
							}
							bookmarks.addAll(bookmark);
						}
					}
					totalPages += n;
					// The first readable input creates the document with the size of its first
					// page, and the metadata is added only once.
					if (document == null) {
						document = new Document(reader.
						    getPageSizeWithRotation(1));
						fos = new FileOutputStream(tempFile2);
						copy = new PdfSmartCopy(document, fos);
						copy.setViewerPreferences(PdfWriter.
						    PageModeUseOutlines);
						if (title == null) {
							title = "";
						}
						document.open();
						PdfUtil.addDocumentInfo(document, title,
							subjectDescription, keywords);
					}
					// i2 is incremented before use, so pages 1 to n are imported in order,
					// matching iText's 1-based page numbers.
					for (int i2 = 0; i2 < n; ) {
						++i2;
						copy.addPage(copy.getImportedPage(reader, i2));
					}
					PRAcroForm form = reader.getAcroForm();
					if (form != null) {
						copy.copyAcroForm(reader);
					}
					// Each reader is closed as soon as its pages are copied; the list is closed
					// again in finally.
					PdfTools.closeReader(reader);
				}
			}
			if (copy != null) {
				// Outlines passed in take priority when non-empty. Otherwise the collected
				// bookmarks are used; these stay empty when extract is true. With neither,
				// outlines are cleared.
				boolean ok2 = (outlines != null) && (outlines.size() > 0);

				if (ok2) {
					copy.setOutlines(outlines);
				}
				else if (bookmarks.size() > 0) {
					copy.setOutlines(bookmarks);
				}
				else {
					copy.setOutlines(null);
				}
			}
			ok = (copy != null);
		}
		catch (Exception ex) {
			System.out.println("ERR_164820773036concatenate: " + ex);
			// A traceLevel above 1 adds the stack trace to the printed message.
			if (traceLevel > 1) {
				ex.printStackTrace();
			}
		}
		finally {
			PdfTools.closeDocument(document);
			PdfTools.closeDocWriter(copy);
			IOUtil.Instance().close(fos);
			PdfTools.closeReaders(readers);
			PdfTools.closeStreams(streams);
		}
		if (ok) {
			int len3 = 0;
			File destFile = new File(destPdf);
			// An existing destination is deleted before the temp file is renamed onto it. If the
			// delete fails, the merged result stays only in the temp file and false is returned.
			if (destFile.exists()) {
				ok = File_Util.Instance().deleteFile(destFile,
					traceLevel);
			}
			if (ok) {
				ok = File_Util.Instance().renameFile(tempFile2, destFile,
					true, traceLevel);
			}
		}
		return ok;
	}


  /**
   * Anchor(path, font)
   */
	public static Anchor createFileAnchor(String path, Font font) {
		boolean rc = false;
		// Without a font, 12-point Helvetica is used; the anchor's text and its name are both the
		// path.
		Font f = (font != null) ? font : FontFactory.getFont("Helvetica", 12);
		Anchor link = new Anchor(path, f);

		link.setName(path);
		String p = link.getName();

		if (rc == false) {
			File fileLink = new File(path);
			String uString = URLUtil.fileToUrlString(fileLink, 0);
			if (uString != null) {
				link.setReference(uString);
				rc = true;
			}
		}
		if (rc == false) {
			String p2 = File_Util.Instance().getCanonicalPath(path, false, 0);

			String urlText = "file:///" + p2;
			link.setReference(urlText);
		}
		if (rc == false) {
			String path2 = File_Util.Instance().getCanonicalPath(path, true,
				0);
			link.setReference(path2);
		}
		return link;
	}

	public static FontMapper createFontMapper() {
		FontMapper mapper = new DefaultFontMapper();

		// registerDirectories feeds FontFactory's own registry. Only the SystemRoot Fonts
		// directory is inserted into the returned mapper, and only when that property is
		// non-empty.
		FontFactory.registerDirectories();
		int nFontsAdded = 0;

		EnvironmentProperties sp = EnvironmentProperties.getInstance();
		String sysRoot = sp.getProperty2("SystemRoot", null, true);
		if ((sysRoot != null) && (sysRoot.length() > 0)) {
			sysRoot += File.separator + "Fonts";
			nFontsAdded = ((DefaultFontMapper) mapper).insertDirectory(sysRoot);
		}
		return mapper;
	}
}
