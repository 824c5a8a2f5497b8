package app.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.pdfutil.PdfUtil;
import selrotia.reportitext.PageSizes;

/** 
 * Support for reading PDF bookmarks and for inserting a table of contents,
 * built from the existing bookmarks, at the start of a file.
 */
public class BookmarkToc
{
	/** Extra space above the TOC entries is applied when positive. */
	public static float extraTopSpace = 0.0F;
	
	/** tocPageCount (int) */
	public static int tocPageCount = 0;
	
	/** constructor */
	public BookmarkToc()
	{	super();
	}
	
	/** printBookmarks */
	public static void printBookmarks(String inpPdf)
	{	TreeMap<Integer,List<BookmarkEntry>> ind = BookmarkToc.readBookmarksByPage(inpPdf);
		Set<Integer> keys = ind.keySet();
		for(Integer key : keys)
		{	List<BookmarkEntry> vals = ind.get(key);
			System.out.println(key+" : "+vals);
		}
	}
	
	/**
	 * readBookmarksByPage<br/>
	 * @param inpPdf (String) Path to PDF to be read.
	 * @return Read-in bookmarks indexed by page number.
	 */
	public static TreeMap<Integer,List<BookmarkEntry>> readBookmarksByPage(final String inpPdf)
	{	TreeMap<Integer,List<BookmarkEntry>> indexPgM = new TreeMap<Integer,List<BookmarkEntry>>();
		FileInputStream inStrm = null; PdfReader reader = null;
		try
		{	inStrm = new FileInputStream(inpPdf); reader = new PdfReader(inStrm);
			List<HashMap<String,Object>> bm = SimpleBookmark.getBookmark(reader);
			BookmarkToc.collectEntries(bm, indexPgM);
		}
		catch(IOException xc) { xc.printStackTrace(); }
		finally { PdfTools.closeReader(reader); IOUtil.Instance().close(inStrm); }
		return indexPgM;
	}
	
	private static void collectEntries(List<HashMap<String,Object>> bm, TreeMap<Integer,List<BookmarkEntry>> indexPgM)
	{	int bmSz;
		// A null list counts as empty.
		bmSz = bm!=null ? bm.size() : 0;
		for(int cnti=0;cnti<bmSz;cnti++)
		{	HashMap<String,Object> be = bm.get(cnti); if(be==null) continue;
			String title = StringUtil.toString(be.get("Title"),false,"");
			String pageNum = StringUtil.toString(be.get("Page"),false,"");
			
			BookmarkEntry entry = new BookmarkEntry();
			entry.title = title; entry.pageLabel = pageNum;
			// The first space-separated token of "Page" is the key, as "3" from "3 XYZ 0 792 0";
			// when it does not parse, page 1 is used.
			Integer key = NumberUtil.convertTo_Integer(StringUtil.getElementChecked(pageNum.split(" "), 0, null), NumberUtil.INTEGER_ONE);
			List<BookmarkEntry> klst = indexPgM.get(key);
			if(klst==null)
			{	klst = new ArrayList<BookmarkEntry>();
				indexPgM.put(key, klst);
			}
			klst.add(entry);
			
			List<HashMap<String,Object>> txb = (List<HashMap<String,Object>>) be.get("Kids");
			// Kids are collected into the same map, so nesting is flattened by page.
			if(txb!=null) BookmarkToc.collectEntries(txb, indexPgM);
		}
		return;
	}
	
	/**
	 * shiftBookmarkPages
	 * Returns a flat copy of the bookmarks with their page numbers shifted; kids follow their parent.
	 * @param inputBmarks Bookmarks to copy.
	 * @param pageOffset Value added to each page number.
	 * @return The shifted copies.
	 */
	public static List<HashMap<String,Object>> shiftBookmarkPages(List<HashMap<String,Object>> inputBmarks, final int pageOffset)
	{	List<HashMap<String,Object>> outputBmarks = new ArrayList<HashMap<String,Object>>();
		int bmSz = inputBmarks!=null ? inputBmarks.size() : 0;
		for(int cnti=0;cnti<bmSz;cnti++)
		{	HashMap<String,Object> be = inputBmarks.get(cnti); if(be==null) continue;
			String title = StringUtil.toString(be.get("Title"),false,"");
			String pageNum = StringUtil.toString(be.get("Page"),false,"");
			String action = StringUtil.toString(be.get("Action"),false,"");
			
			HashMap<String,Object> entry = new HashMap<String,Object>(); outputBmarks.add(entry);
			entry.put("Title", title);
			entry.put("Page", pageNum);
			entry.put("Action", action);
			String psgs[] = pageNum.split(" ");
			int psgsSz = psgs!=null ? psgs.length : 0;
			// A page that does not parse leaves the entry with its original "Page" string.
			Integer pgNum_int = NumberUtil.convertTo_Integer(StringUtil.getElementChecked(psgs, 0, null), (Integer)null);
			if(pgNum_int!=null)
			{	int pageNumValue_int = pgNum_int.intValue();
				int newPageNum = pageNumValue_int + pageOffset;
				StringBuilder newPageNum_sb = new StringBuilder();
				for(int cnt=0;cnt<psgsSz;cnt++)
				{	if(cnt>0) newPageNum_sb.append(" "); 
					// Only the first token is replaced; the view parameters after it are kept as
					// they are.
					if(cnt==0) newPageNum_sb.append(newPageNum);
					else newPageNum_sb.append(psgs[cnt]);
				}
				entry.put("Page", newPageNum_sb.toString());
			}
			
			@SuppressWarnings("unchecked")
			List<HashMap<String,Object>> txb = (List<HashMap<String,Object>>) be.get("Kids");
			// Kids come straight after their parent in the flat result, not as nested "Kids".
			if(txb!=null) outputBmarks.addAll(BookmarkToc.shiftBookmarkPages(txb, pageOffset));
		}
		return outputBmarks;
	}
	
	/**
	 * addTitleEntry
	 * Adds a top-level bookmark leading to the new table of contents page.
	 * @param targetBmarks Bookmarks to prepend to; nothing is added when empty.
	 * @param tocTitle Title of the new bookmark; nothing is added when blank.
	 * @param targetPageHeight Height of the target page.
	 * @param tocPageNum Page the new bookmark leads to.
	 */
	public static void addTitleEntry(List<HashMap<String,Object>> targetBmarks, String tocTitle, int targetPageHeight, int tocPageNum)
	{	int cSz = targetBmarks!=null ? targetBmarks.size() : 0;
		// An empty or null list gets no title entry, even when a title is given.
		if(cSz<1) return;
		if(tocTitle==null||tocTitle.length()<1) ;
		else
		{	HashMap<String,Object> destPage = new HashMap<String,Object>();
			destPage.put("Action", "GoTo");
			destPage.put("Page", String.format("%d Fit",tocPageNum));
			destPage.put("Title", tocTitle);
			targetBmarks.add(0, destPage);
		}
		return;
	}
	
	/** keepPagedEntries - returns the top-level entries having a non-blank page */
	private static List<HashMap<String,Object>> keepPagedEntries(List<HashMap<String,Object>> inputBmarks)
	{	
		List<HashMap<String,Object>> outputBmarks = new ArrayList<HashMap<String,Object>>();
		int bmSz = inputBmarks!=null ? inputBmarks.size() : 0;
		for(int cnti=0;cnti<bmSz;cnti++)
		{	HashMap<String,Object> be = inputBmarks.get(cnti); if(be==null) continue;
			
			String pageNum = StringUtil.toString(be.get("Page"),false,"");
			// Only top-level entries with a non-blank page are kept; entries with blank pages are
			// dropped along with their kids.
			if(pageNum!=null&&pageNum.length()>=1)
			{	outputBmarks.add(be);
				List<HashMap<String,Object>> txb = (List<HashMap<String,Object>>) be.get("Kids");
				BookmarkToc.keepPagedEntries(txb);
			}
		}
		return outputBmarks;
	}
	
	
	/**
	 * writeBookmarksFromPage
	 * @param inpPdf Source: File having bookmarks to be copied.
	 * @param outPdf Destination: File to be created and written with pruned bookmarks of source.
	 * @param fromPage Number of leading pages of the source to leave out.
	 * @return (File outputFile) outPdf if created; null on any error.
	 */
	public static File writeBookmarksFromPage(final String inpPdf, final String outPdf, int fromPage)
	{	File outputFile = null;
		FileInputStream inStrm = null; FileOutputStream outStrm = null;
		PdfReader reader = null; PdfStamper stamper = null;
		try
		{	inStrm = new FileInputStream(inpPdf); reader = new PdfReader(inStrm);
			reader.getNumberOfPages();
			// fromPage 2 gives "3-end", dropping the first two pages.
			String pageRangeStr = String.format("%d-end", fromPage+1);
			reader.selectPages(pageRangeStr);
			List<HashMap<String,Object>> bm = BookmarkToc.keepPagedEntries(SimpleBookmark.getBookmark(reader));
			outStrm = new FileOutputStream(outPdf); stamper = new PdfStamper(reader, outStrm);
			stamper.setOutlines(bm);
			stamper.close();
			outputFile = new File(outPdf);
		} catch(Exception xc) { xc.printStackTrace(); }
		finally
		{	PdfTools.closeStamper(stamper); IOUtil.Instance().close(outStrm);
			PdfTools.closeReader(reader); IOUtil.Instance().close(inStrm);
		}
		return outputFile;
	}
	
	private static void drawPageNumber(PdfContentByte pcb, int pgNum, Font font)
	{	String roman = PdfTools.toRoman(pgNum, false);
		String text = "- "+roman+" -";
		Chunk chunk = new Chunk(text, font);
		Phrase phrase = new Phrase(chunk);
		Rectangle docRectangle = pcb.getPdfDocument().getPageSize();
		float dw = docRectangle.getWidth();
		float dh = docRectangle.getHeight();
		final float halfWidth = dw / 2.0F;
		final float fontSize = font.getSize();
		final float defaultCenterX = PageSizes.a4Size.getWidth() / 2.0F;
		final float defaultHeight = PageSizes.a4Size.getHeight();
		// Centered on the default page width at a baseline one font size above the bottom, not on
		// this page's own width.
		ColumnText.showTextAligned(pcb, Element.ALIGN_CENTER, phrase, defaultCenterX, fontSize, 0.0F);
	}
	
	//////////= PAGE GENERATION =/////////////////////////////////////////////////
	
	/**
	 * createPageReader
	 * Renders the given text into a one-page PDF and opens it for reading.
	 * @return The reader, or null if rendering failed.
	 */
	private static PdfReader createPageReader(final String strToPut, Font font, DocumentInfo docInfo, boolean applyExtraTopSpace)
	{	PdfReader retval = null;
		ByteArrayOutputStream txtStrm = BookmarkToc.renderTextPdf(strToPut, font, docInfo, applyExtraTopSpace);
		if(txtStrm==null) { return retval; }
		byte pageBuff[] = txtStrm.toByteArray();
		try { retval = new PdfReader(pageBuff); } catch(IOException xc) { xc.printStackTrace(); }
		return retval;
	}
	
	/**
	 * renderTextPdf
	 * Writes the given text, or an empty page if text or font is missing, into an in-memory PDF.
	 * @return The PDF bytes, or null on a document error.
	 */
	private static ByteArrayOutputStream renderTextPdf(String strToPut, Font font, DocumentInfo docInfo, boolean applyExtraTopSpace)
	{	ByteArrayOutputStream txtStrm = null;
		// Half the title's descent is added to the top margin only when extra top space is
		// requested.
		float extraTopSpaceLoc = applyExtraTopSpace ? PdfUtil.getTextCapHeight(strToPut, font) : 0.0F;
		Rectangle pgsz = docInfo!=null ? docInfo.pageSize : null; Document mdoc = pgsz!=null? new Document(pgsz) : new Document();
		if(docInfo!=null) mdoc.setMargins(docInfo.leftMargin, docInfo.rightMargin, docInfo.topMargin+extraTopSpaceLoc/2F, docInfo.bottomMargin);
		mdoc.top();
		mdoc.bottom();
		mdoc.left();
		mdoc.right();
		PdfWriter copy = null;
		try
		{	txtStrm = new ByteArrayOutputStream();
			copy = PdfWriter.getInstance(mdoc, txtStrm);
			mdoc.open();
			// With no text or font, the page is marked non-empty so newPage still yields one blank
			// page.
			if(strToPut==null||font==null) { copy.setPageEmpty(false); mdoc.newPage(); }
			else
			{	mdoc.newPage();
				Chunk chunk = new Chunk(strToPut, font);
				Paragraph paragraph = new Paragraph();
				paragraph.add(chunk);
				mdoc.add(paragraph);
			}
		} catch(DocumentException xc) { txtStrm = null; xc.printStackTrace(); }
		finally
		{	PdfTools.closeDocument(mdoc);
            PdfTools.closeWriter(copy);
			// The stream is closed but still returned; ByteArrayOutputStream keeps its bytes after
			// close.
			try { if(txtStrm!=null) txtStrm.close(); } catch(IOException xc) { ; }
		}
		return txtStrm;
	}
	
	/**
	 * writeTocPages<br/>
	 * Appends the table of contents pages to the copy.
	 * @param indexPgM Bookmarks indexed by page number.
	 * @param strToPut Text to be put at the top of each TOC page.
	 * @param applyFormatting (boolean) Use larger, colored fonts and repeat each entry 16 times.
	 * @return Number of TOC pages written.
	 */
	private static int writeTocPages(TreeMap<Integer,List<BookmarkEntry>> indexPgM, final String strToPut, final PdfCopy copy, DocumentInfo docInfo, final boolean applyFormatting)
	{	int tocPageNum = 0;
		final float PT_1 = 1F;
		Font fontDocInfo = FontFactory.getFont("Helvetica", 12F, Font.UNDERLINE, BaseColor.BLACK);
		Font fontPgInfo = FontFactory.getFont("Helvetica", 11F, Font.NORMAL, BaseColor.BLACK);
		Font fontPgNum = FontFactory.getFont("Times-Roman", 12F, Font.NORMAL);
		// Line height is the Times leading at 1-point multiplier plus 5 points, truncated to int.
		int lineHeightL = (int)(fontPgNum.getCalculatedLeading(PT_1) + 5F);
		if(applyFormatting)
		{	fontDocInfo = FontFactory.getFont("Helvetica", 13F, Font.UNDERLINE|Font.BOLD, BaseColor.RED);
			fontPgInfo = FontFactory.getFont("Helvetica", 16F, Font.NORMAL, BaseColor.BLACK);
		}
		boolean anyExtra = BookmarkToc.extraTopSpace > 0.0F;
		PdfReader tocReader = BookmarkToc.createPageReader(strToPut, fontDocInfo, docInfo, anyExtra);
		// Returns 0 when the base page could not be rendered; the caller then skips reordering and
		// bookmark rewriting.
		if((tocReader!=null ? tocReader.getNumberOfPages() : 0)<1) return tocPageNum;
		PdfImportedPage page = copy.getImportedPage(tocReader, 1);
		PdfCopy.PageStamp ps = copy.createPageStamp(page);
		float lineHeightG = 800F, bottom = 36F, left = 36F, right = 559F;
		final float extraTopSpaceLoc = PdfUtil.getTextCapHeight(strToPut, fontDocInfo);
		// Defaults assume a page about 595 by 842 points with 36-point margins, lowered by half
		// the title's text descent.
		lineHeightG -= extraTopSpaceLoc / 2.0F;
		if(docInfo!=null && docInfo.pageSize!=null)
		{	lineHeightG = docInfo.pageSize.getTop() - docInfo.topMargin;
			bottom = docInfo.pageSize.getBottom() + docInfo.bottomMargin;
			left = docInfo.pageSize.getLeft() + docInfo.leftMargin;
			right = docInfo.pageSize.getRight() - docInfo.rightMargin;
		}
		else if(docInfo!=null && BookmarkToc.extraTopSpace>0F)
		{	lineHeightG -= (float)( 2.1 * extraTopSpaceLoc );
		}
		PdfContentByte pcb = ps.getOverContent();
		ColumnText content = new ColumnText(pcb);
		final float lineHeight = lineHeightG;
		float currLineHeight = lineHeight - bottom;
		content.setSimpleColumn(left, bottom, right, lineHeightG - bottom);
		Set<Integer> keys = indexPgM.keySet();
		int totalRecords = indexPgM.size();
		boolean pageWritten = false;
		int recordCounter = 0;
		int linePageCounter = 0;
		int totalLineRecords = 0;
		for(Integer key : keys)
		{	List<BookmarkEntry> vals = indexPgM.get(key);
			int valsSz = vals!=null ? vals.size() : 0;
			// Total line count, matching the 16-fold repeat under formatting, used to decide
			// whether another page is needed.
			totalLineRecords += valsSz * (applyFormatting?16:1);
		}
		try
		{
			keyLoop:
			for(Integer key : keys)
			{	int page_int = key.intValue();
				List<BookmarkEntry> vals = indexPgM.get(key);
				int valsSz = vals!=null ? vals.size() : 0;
				for(int cnt=0;cnt<valsSz;cnt++)
				{	BookmarkEntry bme = vals.get(cnt);
					String title = bme.title;
					String pageLabel = bme.pageLabel;
					String alt_pgNoTxt = StringUtil.toString(bme.altTitle,true,null);
					for(int cnti=0;cnti<(applyFormatting?16:1);cnti++)
					{	linePageCounter++; pageWritten = false;
						String strV = title;
						if(cnti>0) strV += "-"+(cnti+1);
						Paragraph paragStr = new Paragraph(strV, fontPgInfo);
						paragStr.add("  ");
						DottedLineSeparator dothr = new DottedLineSeparator();
						Chunk chDv = new Chunk(dothr);
						paragStr.add(chDv);
						paragStr.add("  ");
						String pageNumStr = String.valueOf(page_int);
						if(alt_pgNoTxt!=null && alt_pgNoTxt.length()>0) pageNumStr = String.valueOf(alt_pgNoTxt);
						if(bme.hidden) pageNumStr = "";
						paragStr.add(pageNumStr);
						content.addElement(paragStr);
						content.go();
						String dest = "dstpage="+page_int;
						PdfAction plDestAction = PdfAction.gotoLocalPage(dest, false);
						// a column that did not advance means the page is full
						boolean newRoll = false;
						float currYLine = content.getYLine();
						// If the column's Y line did not move after go(), the entry did not fit,
						// so the current page is closed and a fresh one started.
						if(currYLine==currLineHeight) newRoll = true;
						// The link area spans from the new Y line up to the previous one, covering
						// just the lines this entry took.
						if(!newRoll) ps.addAnnotation(new PdfAnnotation(copy,left,content.getYLine(),right,currLineHeight,plDestAction));
						currLineHeight = content.getYLine();
						if(newRoll)
						{	tocPageNum++;
							drawPageNumber(pcb, tocPageNum, fontPgNum); content.go();
							ps.alterContents(); copy.addPage(page);
							PdfTools.closeReader(tocReader); pageWritten = true;
							// A new page is prepared for the entry that did not fit; it stays open
							// and is closed by a later break or by the final block.
							if(recordCounter < totalLineRecords)
							{	tocReader = BookmarkToc.createPageReader(strToPut, fontDocInfo, docInfo, anyExtra);
								int numPages = tocReader!=null ? tocReader.getNumberOfPages() : 0;
								// If the next page cannot be rendered, the loop stops and the
								// final block closes out the current page.
								if(numPages<=0) { pageWritten = false; break keyLoop; }
								page = copy.getImportedPage(tocReader, 1);
								ps = copy.createPageStamp(page);
								pcb = ps.getOverContent();
								content = new ColumnText(pcb);
								currLineHeight = lineHeight - bottom;
								content.setSimpleColumn(left, bottom, right, lineHeight - bottom);
								content.addElement(paragStr);
								content.go();
								ps.addAnnotation(new PdfAnnotation(copy,left,content.getYLine(),right,currLineHeight,PdfAction.gotoLocalPage(dest, false)));
								currLineHeight = content.getYLine();
								pageWritten = false;
							}
							newRoll = false;
						}
						recordCounter++;
					}
				}
			}
		}
		catch(Exception xc) { xc.printStackTrace(); }
		// The last page is still open when the loop ends without a page break, so it gets its
		// number and is added here.
		if(pageWritten==false)
		{	tocPageNum++;
			drawPageNumber(pcb, tocPageNum, fontPgNum);
			try { content.go(); ps.alterContents(); copy.addPage(page);
			} catch(Exception xc) { xc.printStackTrace(); }
			PdfTools.closeReader(tocReader); pageWritten = true;
		}
		return tocPageNum;
	}
	
	//////////= MAIN OPERATION =/////////////////////////////////////////////////
	
	/**
	 * createTocFromBookmarks
	 * Reads the bookmarks of inpPdf and writes outpPdf with a table of contents at its start.
	 * @return The output file, or null if the input has no bookmarks or a path is missing.
	 */
	public static File createTocFromBookmarks(final String inpPdf, final String outpPdf, final String tocTitle, DocumentInfo docInfo, final boolean applyFormatting)
	{	File outputFile = null;
		if(inpPdf==null) return outputFile;
		if(outpPdf==null) return outputFile;
		TreeMap<Integer,List<BookmarkEntry>> indexPgM = BookmarkToc.readBookmarksByPage(inpPdf);
		int listMSz = indexPgM!=null ? indexPgM.size() : 0; if(listMSz<1) { System.out.println("no_bookmarks_found_in: "+inpPdf); return outputFile; }
		
		outputFile = BookmarkToc.createTocAtStart(indexPgM, inpPdf, outpPdf, tocTitle, docInfo, applyFormatting);
		return outputFile;
	}

	/**
	 * createTocAtStart
	 * Copies inpPdf to outpPdf with TOC pages built from indexPgM placed first, and adds a bookmark to them.
	 * @return The output file, or null if a path is missing or there are no entries.
	 */
	public static File createTocAtStart(TreeMap<Integer,List<BookmarkEntry>> indexPgM, final String inpPdf, final String outpPdf, final String tocTitle0, DocumentInfo docInfo, final boolean applyFormatting)
	{	BookmarkToc.tocPageCount = 0;
		File outputFile = null;
		if(inpPdf==null) return outputFile;
		if(outpPdf==null) return outputFile;
		int listMSz = indexPgM!=null ? indexPgM.size() : 0;
		if(listMSz<1) { System.out.println("no_bookmarks_found_in: "+inpPdf); return outputFile; }
		// A null title falls back to a fixed heading; an empty string is kept and then gets no
		// bookmark.
		String tocTitle = tocTitle0; if(tocTitle==null) tocTitle = "*** Inhaltsverzeichnis ***";
		
		int tocNumPages = 0;
		
		List<HashMap<String,Object>> bm = null;
		
		// Without formatting the page label is a single blank in tiny white text, so the anchor
		// exists but stays invisible.
		Font fontTxt = FontFactory.getFont("Helvetica", 0.01F, Font.NORMAL , BaseColor.WHITE);
		if(applyFormatting) fontTxt = new Font(Font.FontFamily.TIMES_ROMAN, 18F, Font.BOLD, BaseColor.MAGENTA);
		
		FileInputStream inStrm = null; PdfReader reader0 = null; PdfCopy copy0 = null; Document mdoc = null; FileOutputStream outStrm = null;
		try
		{	inStrm = new FileInputStream(inpPdf); reader0 = new PdfReader(inStrm); int numPages0 = reader0.getNumberOfPages();
			System.out.println("createTocAtStartFromBookmarks: inpPdf: "+inpPdf+": "+numPages0+" pages");
			if(numPages0>0)
			{	bm = SimpleBookmark.getBookmark(reader0);
				mdoc = new Document(reader0.getPageSizeWithRotation(1)); mdoc.top(); mdoc.bottom(); mdoc.left(); mdoc.right();
				outStrm = new FileOutputStream(outpPdf);
				// All source pages are copied first and the TOC pages appended after, since the
				// page count is only known after layout.
				copy0 = new PageCountFixingCopy(mdoc, outStrm);
				mdoc.open();
				for(int cntj=0;cntj<numPages0;cntj++)
				{	int page = cntj + 1;
					PdfImportedPage importedPage = copy0.getImportedPage(reader0, page);
					PdfCopy.PageStamp ps = copy0.createPageStamp(importedPage);
					PdfContentByte pcb = ps.getOverContent();
					Rectangle docRectangle = pcb.getPdfDocument().getPageSize();
					final int docW = (int) docRectangle.getWidth();
					final float docH = docRectangle.getHeight();
					
					String pageNumText = " "; if(applyFormatting) pageNumText = String.format("-Page %d-", page);
					Chunk chunk = new Chunk(pageNumText, fontTxt);
					// named destination on each page, targeted by the TOC links
					chunk.setLocalDestination("dstpage="+page);
					
					ColumnText.showTextAligned(pcb, Element.ALIGN_LEFT, new Phrase(chunk), 0.0F, docH - fontTxt.getSize(), 0.0F);
					ps.alterContents();
					copy0.addPage(importedPage);
				}
				
				tocNumPages = writeTocPages(indexPgM, tocTitle, copy0, docInfo, applyFormatting);
				System.out.println("tocNumPages="+tocNumPages);
			}
			outputFile = new File(outpPdf);
		} catch(Exception xc) { xc.printStackTrace(); }
		finally
		{	PdfTools.closeDocument(mdoc); PdfTools.closeDocWriter(copy0); IOUtil.Instance().close(outStrm);
			PdfTools.closeReader(reader0); IOUtil.Instance().close(inStrm);
		}
		
		// With no TOC pages written, the copied file is left as it is and tocPageCount stays 0.
		if(tocNumPages<=0) ;
		else
		{	BookmarkToc.tocPageCount = tocNumPages;
			
			FileInputStream outStrmInp = null; PdfReader reader = null;
			PdfStamper ps = null; FileOutputStream outpStrmNew = null;
			try
			{	outStrmInp = new FileInputStream(outpPdf);
				reader = new PdfReader(outStrmInp);
				int numPages = reader.getNumberOfPages(); //includes the appended TOC pages
				
				// the TOC pages were appended at the end; move them to the front
				String selstr = String.format("%d-%d, %d-%d", numPages - (tocNumPages - 1), numPages, 1, numPages - tocNumPages);
				System.out.println("selstr: "+selstr);
				reader.selectPages(selstr);
				int targetPageHeight = (int) reader.getPageSizeWithRotation(1).getHeight();
				
				// Original bookmarks point at pre-TOC page numbers; shifting by the TOC page count
				// keeps them on the same content once the TOC is in front.
				SimpleBookmark.shiftPageNumbers(bm, tocNumPages, null);
				
				// The TOC page is page 1 after reordering, so the new bookmark targets page 1;
				// nothing is added when the source had no bookmarks.
				BookmarkToc.addTitleEntry(bm, tocTitle, targetPageHeight, 1);
				
				// write the outlines through a temp file, then copy it over the output
				File tmpFil = File_Util.Instance().createTempFile("TMP", "toc", "pdf");
				outpStrmNew = new FileOutputStream(tmpFil);
				ps = new PdfStamper(reader, outpStrmNew);
				ps.setOutlines(bm);
				ps.close();
				reader.close();
				IOUtil.Instance().copyFile(tmpFil, new File(outpPdf), 0);
				// The result is returned only when the temp file was deleted after the copy.
				if(File_Util.Instance().deleteFile(tmpFil, 0)) outputFile = new File(outpPdf);
			}
			catch(Exception xc) { xc.printStackTrace(); }
			finally
			{	PdfTools.closeStamper(ps); IOUtil.Instance().close(outpStrmNew);
				PdfTools.closeReader(reader); IOUtil.Instance().close(outStrmInp);
			}
	
		}
				
		return outputFile;
	}
}
