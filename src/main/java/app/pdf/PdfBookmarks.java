package app.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

/**
 * manage bookmarks in a pdf document
 * <p>
 * bookmarks of type list of: map of (String, Object): Title, Action=GoTo, Page=1, Kids=list of maps (recursively)
 * pdf-pages are numbered from 1 ..
 *
 */
public class PdfBookmarks {

	
	/**
	 * describe bookmarks as text, one line per top-level bookmark: number, page and title;
	 * kids are visited but not added to the text
	 * @param bookmarks
	 * @return text of the bookmarks
	 */
	public static String bookmarksToText(List<HashMap<String, Object>> bookmarks) {
	    // Lines are separated by StringUtil.LSEP, with no separator before the first line.
	    StringBuilder bf = new StringBuilder();
	    int nSeries = (bookmarks != null) ? bookmarks.size() : 0;
	    for (int nd = 0; nd < nSeries; ++nd) {
	        if (nd > 0) bf.append(StringUtil.LSEP);
	        HashMap<String, Object> page = bookmarks.get(nd);
	        if (page == null) continue;
	        String title = StringUtil.toString(page.get("Title"), false, ""); 
	        // The "Page" entry starts with the page number followed by a destination such as "3
	        // XYZ 0 842 0"; its first space-separated token is parsed, and a missing or
	        // non-numeric value gives null.
	        Integer pgNum = NumberUtil.convertTo_Integer(StringUtil.getElementChecked(StringUtil.toString(page.get("Page"), false, "").split(" "), 0, null), (Integer)null);
	        bf.append(nd + " Bookmark: page: " + pgNum + ": title: " + title);
	        // maybe kids
	        List kids = (List) page.get("Kids");
	        // The kids' result is discarded, so nested bookmarks never appear in the text.
	        bookmarksToText(kids);
		}
	    return bf.toString();
	}

	
	/**
	 * compose bookmarks as list of maps as described using pdf-page number even document no-page
	 * @param pdfPath
	 * @param title use "Seite" if missing
	 * @return bookmarks of type list of maps for pdf-pages
	 */
	public static List<HashMap<String, Object>> createPageBookmarks(String pdfPath, String title) {
		List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		// A null path gives an empty list, never null.
		if (pdfPath == null) return result; // empty
		
		title = (title != null) ? title : "Seite"; // reasonable default
		PdfReader reader = null;
		PdfCopy copy = null;
		Document document = null;
		FileInputStream isData = null;
   		ByteArrayOutputStream osData = null;
		try {
			isData = new FileInputStream(pdfPath);
			reader = new PdfReader(isData);
   			int nFiles = reader.getNumberOfPages();
   			int height = 0;
   			int width = 0;
   			for (int inx = 0; inx < nFiles; inx++) {
   				int pageNum = inx+1;
   		    	if (inx == 0) {
   		    		document = new Document(reader.getPageSizeWithRotation(1));
   		    		osData = new ByteArrayOutputStream();
   		    		// The copy only supplies imported pages for their dimensions; its output stays
   		    		// in memory and is discarded.
   		    		copy = new PdfCopy(document, osData); // holds pdf in memory
   		    		// step 3: we open the document
   		            document.open();
   		    	}
   		    	// step 4: we add content
   				PdfImportedPage importedPage = copy.getImportedPage(reader, pageNum);
   				// get page-dimension
   				height = (int)importedPage.getHeight();
   				width = (int)importedPage.getWidth();
   				int rotation = importedPage.getRotation();
   				// For rotation 90 or 180 the width is used as the top coordinate, otherwise the
   				// height.
   				int yPos = (rotation == 90 || rotation == 180) ? width : height;
   				HashMap<String, Object> mPageInfo = new HashMap<String, Object>();
   				mPageInfo.put("Action", "GoTo");
   				// The destination points to the top-left of the page with zoom 0; e.g. page 2 with
   				// height 842 gives "2 XYZ 0 842 0".
   				mPageInfo.put("Page", String.valueOf(pageNum) + " XYZ 0 " + yPos + " 0");
   				// Titles are numbered with the 1-based page number, e.g. "Seite 1".
   				mPageInfo.put("Title", title + " " + String.valueOf(pageNum));
   		        result.add(mPageInfo);
   			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// On error the bookmarks collected so far are returned, so the list may be partial.
			return result;
		}
		finally {
		   	PdfTools.closeDocument(document);
		   	PdfTools.closeDocWriter(copy);
		   	PdfTools.closeReader(reader);
		   	IOUtil.Instance().close(isData);
		}
		return result;
	}

	/**
	 * write bookmarks into pdf file
	 * @param inpFile
	 * @param outFile
	 * @param listBookmarks
	 * @return written file or null if write error or parameter error
	 */
	public static File writeBookmarks(String inpFile, String outFile, List<HashMap<String, Object>> listBookmarks) {
		File result = null;
		if (inpFile == null) return result;
		if (outFile == null) return result;;
		if (listBookmarks == null) return result;;

		FileInputStream in = null;
		PdfReader reader = null;
		FileOutputStream out = null;
		PdfStamper stamper = null;
		try {
			in = new FileInputStream(inpFile);
			reader = new PdfReader(in);
			out = new FileOutputStream(outFile);
			stamper = new PdfStamper(reader, out);
			stamper.setOutlines(listBookmarks);
			// The stamper must be closed to write the output; closing it again in the finally
			// block follows the successful close.
			stamper.close();
			reader.close();
			// result is set only after the stamper closed without error, so null signals a failed
			// write.
			result = new File(outFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			return result; 
		} finally {
			PdfTools.closeStamper(stamper);
			IOUtil.Instance().close(out);
			PdfTools.closeReader(reader);
			IOUtil.Instance().close(in);
		}
		return result;
	}
	
}
