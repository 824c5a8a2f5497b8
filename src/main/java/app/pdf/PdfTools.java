/*
 * Static helpers that read, combine and stamp PDF files by path with iText, plus margin and
 * Roman-numeral utilities. The file-producing methods open input streams and readers, write
 * through a stamper, writer or PdfConcatenate, and return a File for the output path, or null when
 * inputs are missing or an exception occurs. Exceptions are printed rather than thrown, and every
 * finally block releases resources through the null-tolerant close helpers here. stampImage and
 * isLandscape read page sizes through getPageSize, and margin arrays follow the order left, right,
 * top, bottom.
 */
package app.pdf;

import com.itextpdf.text.DocWriter;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfConcatenate;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.StringUtil;

public class PdfTools {
	
	/**
	 * Returns a File for the XML path only after the export finishes; any exception, including a
	 * missing input, yields null.
	 */
	public static File exportBookmarksToXml(String inputPdfPath, String outputXmlPath) {
		File outputXmlFile = null;

		FileInputStream is = null;
		PdfReader reader = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(inputPdfPath);
			reader = new PdfReader(is);
			List list = SimpleBookmark.getBookmark(reader);
			// The FileOutputStream opened here is closed in the finally block.
			os = new FileOutputStream(outputXmlPath);
			// The final true flag asks iText to escape characters outside ASCII in the exported
			// XML.
			SimpleBookmark.exportToXML(list, os,
					"ISO8859-1", true);
			outputXmlFile = new File(outputXmlPath);
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			IOUtil.Instance().close(os);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(is);
		}
		return outputXmlFile;
	}

	
	/**
	 * These close helpers do nothing for null, so finally blocks can release whatever was opened
	 * before a failure; closeStamper alone swallows exceptions from close.
	 */
	public static void closeReader(PdfReader reader) {
		if (reader != null) {
			reader.close();
		}
	}

	public static void closeStamper(PdfStamper stamper) {
		if (stamper != null) {
			try {
				stamper.close();
			} catch (Exception t) {
			}
		}
	}

	public static void closeWriter(PdfWriter w) {
		if (w != null) {
			w.close();
		}
	}

	public static void closeDocument(Document d) {
		if (d != null) {
			d.close();
		}
	}

	public static void closeConcatenate(PdfConcatenate concatenate) {
		if (concatenate != null) {
			concatenate.close();
		}
	}

	public static void closeDocWriter(DocWriter docWriter) {
		if (docWriter != null) {
			docWriter.close();
		}
	}

	/**
	 * A null list counts as empty, and null entries are skipped.
	 */
	public static void closeReaders(List<PdfReader> pdfReaders) {
		PdfReader reader;
		int count = (pdfReaders != null ? pdfReaders.size() : 0);
		for (int i = 0; i < count; i++) {
			reader = pdfReaders.get(i);
			if (reader != null) {
				reader.close();
			}
		}
	}

	public static void closeStreams(List<FileInputStream> pdfStreams) {
		FileInputStream is;
		int count = (pdfStreams != null ? pdfStreams.size() : 0);
		for (int i = 0; i < count; i++) {
			is = pdfStreams.get(i);
			IOUtil.Instance().close(is);
		}
	}

	/**
	 * Parallel tables in ascending order, with the subtractive pairs such as 4 and 900 included so
	 * a greedy walk emits them directly.
	 */
	private static final int[] romanValues = { 1, 4, 5, 9, 10, 40, 50, 90, 100,
			400, 500, 900, 1000 };
	private static final String[] romanSymbols = { "I", "IV", "V", "IX", "X",
			"XL", "L", "XC", "C", "CD", "D", "CM", "M" };

	/**
	 * Walks the tables from largest to smallest and appends each symbol while it fits; 14 gives X,
	 * leaving 4, then IV, so XIV. Zero or a negative value returns an empty string.
	 */
	public static String toRoman(int value, boolean lowercase) {
		String s = "";
		int v = value;
		for (int i = romanValues.length - 1; i >= 0; i--) {
			while (romanValues[i] <= v) {
				s += romanSymbols[i];
				v -= romanValues[i];
			}
		}
		s = lowercase ? s.toLowerCase() : s;
		return s;
	}

	/**
	 * Copies the input to the output path with extra viewer preferences; returns null for a null
	 * path or on any exception.
	 */
	public static File addViewerPreferences(String inputPdfPath,
			String outputPdfPath, List<PdfName[]> preferences) {
		File outputPdfFile = null;

		if (inputPdfPath == null) {
			return outputPdfFile;
		}
		if (outputPdfPath == null) {
			return outputPdfFile;
		}

		FileInputStream is = null;
		PdfReader reader = null;
		PdfStamper stamper = null;
		FileOutputStream os = null;
		try {

			is = new FileInputStream(inputPdfPath);
			reader = new PdfReader(is);

			os = new FileOutputStream(outputPdfPath);
			stamper = new PdfStamper(reader, os);

			int count = (preferences != null ? preferences.size() : 0);
			PdfName[] p;
			PdfName p1;
			PdfName p2;
			int _count;
			for (int i = 0; i < count; i++) {
				p = preferences.get(i);
				// Each entry is a key and value pair; entries shorter than two or holding a null
				// are skipped, and elements after index 1 are ignored.
				_count = (p != null ? p.length : 0);
				if (_count < 2) {
					continue;
				}
				p1 = p[0];
				p2 = p[1];
				if ((p1 != null) && (p2 != null)) {
					stamper.addViewerPreference(p1, p2);
				}
			}

			stamper.close();
			outputPdfFile = new File(outputPdfPath);
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(os);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(is);
		}
		return outputPdfFile;
	}

	/**
	 * Joins the given files into a new temporary PDF, optionally rebuilding one outline from each
	 * file's bookmarks or titles; an empty or null list returns null without creating anything.
	 */
	@SuppressWarnings("unchecked")
	public static File concatenate(List<String> pdfPaths, List<String> titles,
			boolean keepBookmarks, boolean consolidateDestinations) {
		File outputFile = null;

		int count = (pdfPaths != null ? pdfPaths.size() : 0);
		if (count < 1) {
			return outputFile;
		}
		String outputPdfPath = File_Util
				.Instance()
				.createTempFilePath("tmp_", "_concat", "pdf", true);

		FileOutputStream fos = null;
		PdfConcatenate pdfConcatenate = null;
		FileInputStream pdfStream = null;
		PdfReader pdfReader = null;
		try {

			fos = new FileOutputStream(outputPdfPath);
			pdfConcatenate = new PdfConcatenate(fos);

			// concatenate the input files
			String f;
			List<HashMap<String, Object>> outlines = new ArrayList<HashMap<String, Object>>();
			int num_offset = 0;
			for (int i = 0; i < count; i++) {

				// A null path is skipped, but i still advances, so titles stay matched to paths by
				// index.
				f = pdfPaths.get(i);
				if (f == null) {
					continue;
				}
				// Only one reader and stream stay open at a time; the previous pair is released
				// before opening the next file.
				PdfTools.closeReader(pdfReader);
				IOUtil.Instance().close(pdfStream);
				pdfStream = new FileInputStream(f);
				// The previous reader and stream are closed before being replaced. The last pair
				// is closed in the finally block.
				pdfReader = new PdfReader(pdfStream);
				if (consolidateDestinations) {
					// Turns named destinations into explicit ones before the pages are copied into
					// the output.
					pdfReader.consolidateNamedDestinations();
				}

				// track page numbers for bookmarks
				int num_pages_of_doc = pdfReader.getNumberOfPages();

				// handle bookmarks, get bookmarks from pdf, or create a
				// bookmark for the entire doc
				if (keepBookmarks) {
					String title = StringUtil
							.getListElementOrDefault(titles, i, "");
					List<HashMap<String, Object>> bookmarks = SimpleBookmark
							.getBookmark(pdfReader);
					if (bookmarks != null && bookmarks.size() > 0) {
						// Yes, Add
						if (num_offset > 0) {
							SimpleBookmark.shiftPageNumbers(bookmarks,
									num_offset, null);
						}
						outlines.addAll(bookmarks);
					} else if (title != null && title.length() > 0) {
						// No, add a new bookmark for this document
						List<HashMap<String, Object>> kids = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> bookmark = new HashMap<String, Object>();
						// A title bookmark opens the first page of its file; after a 3-page file
						// this is "4 Fit".
						bookmark.put("Page", "" + (num_offset + 1) + " Fit");
						bookmark.put("Title", title);
						bookmark.put("Action", "GoTo");
						outlines.add(bookmark);
						outlines.addAll(kids);
					}
				}

				// add pages to output pdf
				pdfConcatenate.addPages(pdfReader);

				// setup bookmarks page offset
				num_offset += num_pages_of_doc;
			}

			// add all the combined bookmarks
			if (keepBookmarks) {
				// The outline is set once, after every file has been added, so it holds all
				// shifted entries in file order.
				PdfWriter writer = pdfConcatenate.getWriter();
				writer.setOutlines(outlines);
			}

			outputFile = new File(outputPdfPath);
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			PdfTools.closeConcatenate(pdfConcatenate);
			IOUtil.Instance().close(fos);
			PdfTools.closeReader(pdfReader);
			IOUtil.Instance().close(pdfStream);
		}

		return outputFile;
	}

	/**
	 * Writes a one-page PDF of the given size; a null path gets a temporary one, and a null size
	 * returns null.
	 */
	public static File createBlankPdf(Rectangle pageSize, String outputPdfPath) {
		File outputFile = null;

		if (pageSize == null) {
			return outputFile;
		}

		if (outputPdfPath == null) {
			outputPdfPath = File_Util.Instance().createTempFilePath("EMPTY_",
					null, ".pdf", true);
		}
		Document document = new Document(pageSize);

		// Inside page area
		Rectangle p = document.getPageSize();
		float pw = p.getWidth();
		float ph = p.getHeight();
		float marginTolerance = 2f;
		float pwi = pw - document.leftMargin() - document.rightMargin()
				- marginTolerance;
		float phi = ph - document.topMargin() - document.bottomMargin()
				- marginTolerance;

		FileOutputStream os = null;
		PdfWriter writer = null;
		try {
			os = new FileOutputStream(outputPdfPath);
			writer = PdfWriter.getInstance(document, os);
			document.open();
			// A single-space paragraph gives the document content so a page is actually written.
			document.add(new Paragraph(" "));
			outputFile = new File(outputPdfPath);

		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			// The document is closed before the writer and stream it writes through.
			PdfTools.closeDocument(document);
			PdfTools.closeWriter(writer);
			IOUtil.Instance().close(os);
		}
		return outputFile;
	}

	/**
	 * Overlays page 1 of the image PDF onto page 1 of the input, scaled to fit inside the margins
	 * and aligned to the top-left of that area.
	 */
	public static File stampImage(String inputPdfPath, String imgPdfPath,
			String outputPdfPath, float[] margins) {
		File outputFile = null;

		if (inputPdfPath == null || inputPdfPath.length() < 1) {
			return outputFile;
		}
		if (imgPdfPath == null || imgPdfPath.length() < 1) {
			return outputFile;
		}
		if (outputPdfPath == null) {
			outputPdfPath = File_Util.Instance().createTempFilePath("STMP_",
					null, ".pdf", true);
		}

		// Input pdf
		Rectangle p = PdfTools.getPageSize(inputPdfPath, 1);
		if (p == null) {
			return outputFile;
		}

		// Margins
		float[] m = margins;
		float marginTolerance = 2f;
		float mL, mR, mT, mB;
		// Margins are read in the order left, right, top, bottom; a shorter or null array falls
		// back to a new Document's defaults for this page size.
		if (m != null && m.length >= 4) {
			mL = m[0];
			mR = m[1];
			mT = m[2];
			mB = m[3];
		} else {
			Document document = new Document(p);
			mL = document.leftMargin();
			mR = document.rightMargin();
			mT = document.topMargin();
			mB = document.bottomMargin();
		}

		// Inside page area
		float pw = p.getWidth();
		float ph = p.getHeight();
		float pwi = pw - mL - mR - marginTolerance;
		float phi = ph - mT - mB - marginTolerance;

		// Input pdf image
		p = PdfTools.getPageSize(imgPdfPath, 1);
		if (p == null) {
			return outputFile;
		}

		// determine scaling
		float imgW = p.getWidth();
		float imgH = p.getHeight();
		float widthFactor = pwi / imgW;
		float heightFactor = phi / imgH;
		// The smaller factor keeps both sides inside the area; with a 612 × 792 page, margins of
		// 36 and a 1076 × 718 image, the area is 538 × 718, giving factors 0.5 and 1, so the image
		// becomes 538 × 359.
		float adjust = Math.min(widthFactor, heightFactor);
		// Images are only shrunk, never enlarged beyond their own size.
		if (adjust > 1.0) {
			adjust = 1.0f;
		}
		imgW = imgW * adjust;
		imgH = imgH * adjust;

		FileInputStream pdfStream = null;
		PdfReader pdfReader = null; // input pdf
		FileOutputStream stampedOs = null;
		PdfStamper stamper = null;

		FileInputStream imgStream = null;
		PdfReader imgReader = null; // input pdf, images
		PdfImportedPage imgPage = null;
		try {
			pdfStream = new FileInputStream(inputPdfPath);
			pdfReader = new PdfReader(pdfStream);

			stampedOs = new FileOutputStream(outputPdfPath);
			stamper = new PdfStamper(pdfReader, stampedOs);

			// stamp the first page with the first page of the image pdf
			imgStream = new FileInputStream(imgPdfPath);
			imgReader = new PdfReader(imgStream);
			imgPage = stamper.getImportedPage(imgReader, 1);

			PdfContentByte pcb = stamper.getOverContent(1);
			// The bottom edge is placed so the top meets the area's top; in the example y = 36 +
			// 718 − 359 = 395, and 395 + 359 = 754.
			pcb.addTemplate(imgPage, adjust, 0, 0, adjust, mL, mB + phi - imgH);

			stamper.close();
			outputFile = new File(outputPdfPath);
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(stampedOs);
			PdfTools.closeReader(pdfReader);
			PdfTools.closeReader(imgReader);
			IOUtil.Instance().close(pdfStream);
			IOUtil.Instance().close(imgStream);
		}

		return outputFile;
	}

	/* ********** Utility Methods ********** */

	public static int countPages(String pdfPath) {
		// Returns 0 for a null or empty path and on any read failure, so 0 does not tell an empty
		// file from an error.
		int pageCount = 0;

		if (pdfPath == null || pdfPath.length() < 1) {
			return pageCount;
		}

		FileInputStream pdfStream = null;
		PdfReader pdfReader = null;
		try {
			pdfStream = new FileInputStream(pdfPath);
			pdfReader = new PdfReader(pdfStream);
			pageCount = pdfReader.getNumberOfPages();
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			PdfTools.closeReader(pdfReader);
			IOUtil.Instance().close(pdfStream);
		}

		return pageCount;
	}

	/**
	 * Page numbers start at 1 and the size accounts for page rotation; an IOException yields null.
	 */
	public static Rectangle getPageSize(String pdfPath, int pageNumber) {
		Rectangle rect = null;
		FileInputStream doc = null;
		PdfReader reader = null;
		try {
			doc = new FileInputStream(pdfPath);
			reader = new PdfReader(doc);
			rect = reader.getPageSizeWithRotation(pageNumber);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(doc);
		}
		return rect;
	}

	public static void copyMargins(Document src, Document dest) {
		if (src == null || dest == null) {
			return;
		}
		dest.setMargins(src.leftMargin(), src.rightMargin(), src.topMargin(),
				src.bottomMargin());
	}

	/**
	 * Each delta is added to the source margin, so negative values shrink the destination margin.
	 */
	public static void copyMarginsWithOffset(Document src, Document dest,
			float marginLeftDelta, float marginRightDelta,
			float marginTopDelta, float marginBottomDelta) {
		if (src == null || dest == null) {
			return;
		}
		dest.setMargins(src.leftMargin() + marginLeftDelta,
				src.rightMargin() + marginRightDelta, src.topMargin()
						+ marginTopDelta, src.bottomMargin()
						+ marginBottomDelta);
	}

	/**
	 * Returns left, right, top, bottom; a null document yields the defaults of a new Document.
	 */
	public static float[] getMargins(Document document) {
		Document d = document;
		if (d == null) {
			d = new Document();
		}
		float mL = d.leftMargin();
		float mR = d.rightMargin();
		float mT = d.topMargin();
		float mB = d.bottomMargin();
		return new float[] { mL, mR, mT, mB };
	}

	/**
	 * Returns false and changes nothing unless at least four values are given; extra values are
	 * ignored.
	 */
	public static boolean setMargins(Document document, float[] margins) {
		if (document == null) {
			return false;
		}
		if (margins == null || margins.length < 4) {
			return false;
		}
		document.setMargins(margins[0], margins[1], margins[2], margins[3]);
		return true;
	}

	/**
	 * Judged from page 1 only, with rotation applied; a square page or a missing file counts as
	 * not landscape.
	 */
	public static boolean isLandscape(String pdfPath) {
		boolean isLandscape = false;

		if (pdfPath == null) {
			return isLandscape;
		}

		// Input pdf
		Rectangle p = PdfTools.getPageSize(pdfPath, 1);
		if (p == null) {
			return isLandscape;
		}

		// landscape flag
		if (p.getWidth() > p.getHeight()) {
			isLandscape = true;
		}

		return isLandscape;
	}

}
