/*
 * Builds a clickable table of contents (TOC) for a PDF being written. Callers register entries
 * with addEntry, then recordEntry stores each entry's rectangle and page once its content is
 * placed. writeToc then draws the TOC on new A4 pages after the content and reorders pages so the
 * TOC comes first. It also adds bookmarks and sets roman labels for TOC pages and arabic labels
 * for the rest. writeFooter and writeEndPage number pages using pageOffset and tocPageCount, which
 * writeToc sets.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.text.pdf.PdfPageLabels;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.HashMap;

import app.pdf.PdfTools;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.pdfutil.PdfUtil;

class TocBuilder
{
	private ArrayList tocKeys = new ArrayList();
	private HashMap tocEntries = new HashMap();
	private int pageOffset;
	private boolean tocPlaced;

	private Font footerFont = FontFactory.getFont("Helvetica", 10f, Font.NORMAL);
	private Font titleFont = FontFactory.getFont("Helvetica", 14f, Font.UNDERLINE);
	private Font entryFont = FontFactory.getFont("Helvetica", 12f, Font.NORMAL);

	private boolean
		moveTocToFront = true,
		numbered = true,
		bookmarksEnabled = true;

	private float indentStep = 15f;
	private FooterAppender delegate;
	private int tocPageCount;

	void setDelegate(FooterAppender fa)
	{ this.delegate = fa; }

	/**
	 * Clears only pageOffset; registered entries, tocPlaced and tocPageCount are kept.
	 */
	public int reset(Document doc)
	{
		pageOffset = 0;
		return (0);
	}

	public int getPageCount()
	{ return (tocPageCount); }

	public Object[] addEntry(String text, String key)
	{
		// Entry layout: [0] text, [1] content Rectangle, [2] page number as string, [3] Boolean
		// bookmark flag; recordEntry fills [1] and [2], and callers may set [3] on the returned
		// array.
		Object[] retVal = new Object[4];
		retVal[0] = text;
		retVal[1] = retVal[2] = retVal[3] = null;

		tocKeys.add(key);
		// A repeated key is listed twice in tocKeys, and both listings resolve to the newest
		// array.
		tocEntries.put(key, retVal);

		return (retVal);
	}

	public int writeToc(PdfWriter pdfw, Document doc)
	{
		if (pdfw != null && doc != null)
		{
			pdfw.getPageNumber();
			doc.setPageSize(PageSizes.getInstance().getSize("A4"));
			// The TOC starts on a fresh page after the content; tocPageCount counts every page
			// started here.
			doc.newPage();
			tocPageCount++;
			int firstTocPage = pdfw.getPageNumber();
			PdfContentByte pdfb = pdfw.getDirectContent();

			String title = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");

			PdfOutline root = pdfb.getRootOutline();
			PdfAction action1 = PdfAction.gotoLocalPage(firstTocPage,
				new PdfDestination(PdfDestination.XYZ, 0, 10000f, 0), pdfw);
			PdfOutline tocOutline = new PdfOutline(root, action1, title);

			tocPlaced = true;
			// This makes the first TOC page number 1 in writeFooter: firstTocPage 11 gives offset
			// -10, so page 11 shows as i.
			pageOffset = 1 - firstTocPage;

			float li = doc.leftMargin(), ri = doc.rightMargin(),
				ti = doc.topMargin(), bi = doc.bottomMargin(),
				w = doc.getPageSize().getWidth(), h = doc.getPageSize().getHeight(),
				width = w - li - ri, height = h - ti - bi,
				p1 = doc.top(), p4 = doc.bottom(), p3 = doc.left(), p2 = doc.right();
			// The title sits one headline height (font size plus 20) below the top margin, and
			// entries start two headline heights down.
			float headlineHeight = titleFont.getCalculatedSize() + 20f;

			ColumnText.showTextAligned(pdfb, Element.ALIGN_LEFT,
				new Phrase(title, titleFont), p3, p1 - headlineHeight, 0);
			float pos = p1 - 2f * headlineHeight;

			int l = tocKeys.size();
			for (int i = 0; i < l; i++)
			{
				Object keyObj = tocKeys.get(i);
				Object[] entry = (Object[]) tocEntries.get(keyObj);
				String text = (String) entry[0];
				Rectangle entryRect = (Rectangle) entry[1];
				String pageNumStr = (String) entry[2];

				// Entries never passed to recordEntry have no rectangle or page and are left out.
				if (entryRect != null && pageNumStr != null)
				{
					float eTop = entryRect.getTop(), eLeft = entryRect.getLeft();

					int pageNum = NumberUtil.convertTo_int(pageNumStr, -1);
					if (pageNum > -1)
					{
						PdfAction action = PdfAction.gotoLocalPage(pageNum,
							new PdfDestination(PdfDestination.XYZ, eLeft, eTop, 0), pdfw);

						//entry[3] tells whether the entry also gets a bookmark
						Boolean incB = (Boolean) entry[3];
						// A missing flag means no bookmark for this entry.
						boolean inc = (incB != null) ? incB.booleanValue() : false;
						if (inc && bookmarksEnabled)
						{
							PdfAction outlineAction = PdfAction.gotoLocalPage(pageNum,
								new PdfDestination(PdfDestination.XYZ, eLeft, eTop, 0), pdfw);
							new PdfOutline(root, outlineAction, text);
						}

						// Indent depth is the number of dots in the key minus one: "1.2.3" gives 1
						// level, or 15 points; "1" gives -1, clamped to 0.
						int levs = StringUtil.occurrencesOf(StringUtil.trim(StringUtil.asString(keyObj)), ".") - 1;
						float xi = 0;
						if (levs > 0)
							xi = levs * indentStep;
						if (xi < 0)
							xi = 0;
						float left = p3 + xi, right = p2, wi = width - xi;
						Phrase t = new Phrase(text, entryFont);
						int splitLen = 0;
						float tlen = PdfUtil.getTextWidth(text, entryFont) + 10;
						if (tlen > wi)
						{
							int oldl = text.length();
							// Keeps about the share of characters that fits, less 5: 80 chars,
							// tlen 500, wi 400 gives 8000 / 125 = 64, minus 5 = 59 chars on the
							// first line.
							splitLen = (int) (oldl * 100 / ((tlen * 100 / wi)));
							splitLen -= 5;
							String st = text.substring(0, splitLen);
							t = new Phrase(st, entryFont);
						}
						String sep = "  ";
						String pageNumStr2 = sep + pageNumStr;
						Phrase pn = new Phrase(pageNumStr2, entryFont);
						PdfUtil.drawFooterRow(pdfb, pos, left, right, " .", entryFont, t, pn, action);
						int lead = (int) entryFont.getCalculatedLeading(1.5f);
						pos -= lead;
						// A page break happens once pos falls below the bottom margin, except
						// after the last entry, since a page is closed after the loop anyway.
						if (pos < p4 && i < l - 1)
						{
							pos = p1 - lead;
							doc.newPage();
							tocPageCount++;
						}

						//second line
						if (splitLen > 0)
						{
							//create tab
							int colonPos = StringUtil.indexOf(text, ':');
							text = text.substring(splitLen);
							// The rest of the text is left-padded with colonPos + 1 spaces,
							// counted on the full text, so it lines up after the first colon.
							text = StringUtil.padLeftWith(text, text.length() + colonPos + 1, ' ');
							t = new Phrase(text, entryFont);
							pn = new Phrase("", entryFont);
							PdfUtil.drawFooterRow(pdfb, pos, left, right, " ", entryFont, t, pn, null);
							int lead2 = (int) entryFont.getCalculatedLeading(1.5f);
							pos -= lead2;
							if (pos < p4 && i < l - 1)
							{
								pos = p1 - lead2;
								doc.newPage();
								tocPageCount++;
							}
						}
					}
				}
			}
			// Closes the last TOC page, so current page minus one is the last TOC page.
			doc.newPage();

			//move the toc pages in front of the text pages
			int lastPageNum = pdfw.getPageNumber() - 1;
			// With content pages 1 to 10 and TOC pages 11 and 12, orders becomes [11, 12, 1, ...,
			// 10].
			int[] orders = new int[lastPageNum];

			int rdi = 0;
			for (int j = firstTocPage; j <= lastPageNum; j++)
				orders[rdi++] = j;
			for (int j = 1; j < firstTocPage; j++)
				orders[rdi++] = j;

			// A failed reorder is only printed; bookmarks and labels are still set.
			try
			{ pdfw.reorderPages(orders); }
			catch (DocumentException e)
			{ System.out.println("ERR_164799801120a: " + e); }

			//reorder toc
			if (moveTocToFront)
			{
				ArrayList rootKids = pdfw.getRootOutline().getKids();
				rootKids.remove(tocOutline);
				rootKids.add(0, tocOutline);
			}

			//numbering - toc pages with roman numbers, number text pages with numbers
			PdfPageLabels labels = new PdfPageLabels();
			labels.addPageLabel(1, PdfPageLabels.LOWERCASE_ROMAN_NUMERALS);
			// Arabic numbering starts right after the TOC: 12 - 11 + 2 = 3 for a two-page TOC.
			labels.addPageLabel(lastPageNum - firstTocPage + 2, PdfPageLabels.DECIMAL_ARABIC_NUMERALS);
			pdfw.setPageLabels(labels);
			return (tocPageCount);
		}

		return (0);
	}

	/**
	 * Stores the current page and the rectangle on an entry registered earlier; unknown keys are
	 * ignored.
	 */
	public void recordEntry(PdfWriter pdfw, Document doc, Rectangle rect, String key)
	{
		int pageNum = pdfw.getPageNumber();
		Object[] entry = (Object[]) tocEntries.get(key);
		if (entry != null)
		{
			entry[1] = rect;
			entry[2] = "" + pageNum;
		}
	}

	public void writeFooter(PdfWriter pdfw, Document doc, String link)
	{
		PdfContentByte pdfb = pdfw.getDirectContent();
		Phrase footer = null;
		int iop = pdfw.getPageNumber();
		// Before writeToc, pageOffset is 0, so mutp equals the writer's page number.
		int mutp = pageOffset + iop;
		if (tocPlaced)
		{
			String stf = PdfTools.toRoman(mutp, true);
			String sn = SelroTiaMsg.Instance().Get("&report.Seite");
			String sff = (tocPlaced) ? (stf) : (sn + " " + stf);

			footer = new Phrase(sff, footerFont);

			float y1 = doc.top(), y = doc.bottom(),
				x1 = doc.left(), x2 = doc.right(),
				x = (x1 + x2) / 2f;

			// The roman page number is centered one leading plus 5 points below the bottom margin.
			float edir = y - ((int) footerFont.getCalculatedLeading(1f) + 5);

			ColumnText.showTextAligned(pdfb, Element.ALIGN_CENTER, footer, x, edir, 0);
		}
		else if (delegate != null)
		{
			// footerPath is set only for this call and cleared afterwards.
			delegate.footerPath = link;
			int[] pnums = new int[]
			{ mutp };
			delegate.addFooter(pdfw, null, doc, pnums);
			delegate.footerPath = null;
		}
	}

	public void writeEndPage(PdfWriter pdfw, Document doc)
	{
		if (delegate == null)
			return;

		int iop = pdfw.getPageNumber();
		// Shifts numbering back by the TOC pages, which count only after writeToc has run.
		int mutp = iop - tocPageCount;

		int[] pnums = new int[]
		{ mutp };
		delegate.drawPageNumberTemplate(pdfw, doc, pnums);
	}
}
