/*
 * Stamps a footer onto every page of an existing PDF. The footer has a localized page label ending
 * in the total page count at the bottom right, a two-cell table with the date and a canonical file
 * path, and a thin rule along the bottom margin. The static addFooter opens the source with a
 * reader and stamper and configures one instance through setShowDate. It then calls the instance
 * addFooter once per page with a scratch Document carrying that page's size, and the page number
 * in params[0]. The total is unknown while pages are drawn, so every page places one shared
 * template, which drawPageNumberTemplate fills after the loop.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.pdf.PdfTools;
import app.util.File_Util;
import app.util.IOUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.pdfutil.PdfUtil;

public class FooterAppender
	{
		private static final boolean debug = false;

		/**
		 * One template shared by all pages. The first drawFooter call creates it, and it is filled
		 * once at the end, so every page shows the same total.
		 */
		private PdfTemplate pageNumberTemplate;

		// this is the BaseFont we are going to use for the header / footer
		private BaseFont baseFont;

		/**
		 * Point size for the canvas text and all width measurements; the table font uses the same
		 * size.
		 */
		private float fontSize = 7f;

		// we will measure the width of the text to right align it
		private float pageNumWidth;
		/**
		 * Width of the page label with a three-digit placeholder plus the number slot; set in
		 * setShowDate and subtracted from the footer table width.
		 */
		private float labelWidth;
		private float dateWidth;
		
    /**
     * Reused for every page; drawFooter and drawOverContentFooter clear its body rows before
     * adding new cells.
     */
    private PdfPTable footerTable;
		
		private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		
		/**
		 * Captured when the instance is created, so every page of one run shows the same date.
		 */
		private Date now = new Date(); 
		private boolean showDate;
		
		// Font für die Zellen der Fußzeilen-Tabelle
		private Font font = FontFactory.getFont("Helvetica", fontSize);
		
		/**
		 * Selects the table-only footer in addFooter instead of the label, template and rule
		 * layout.
		 */
		private boolean overContent = false;
		
		/**
		 * Path shown in the footer table's second cell; the caller sets it before each addFooter
		 * call.
		 */
		public String footerPath;
		
		/**
		 * Must run before the first addFooter: it creates baseFont, and without it drawFooter and
		 * drawPageNumberTemplate return at once. If font creation fails, the exception is printed
		 * and baseFont stays null, so no footer is drawn.
		 */
		public void setShowDate(boolean p_showDate)
		{
			showDate = p_showDate;
					
	    try
		  {
	    	baseFont = BaseFont.createFont("Helvetica", "Cp1252", false);
		    String s = "000";
		    // Three digits reserve a slot for totals up to 999 where the template is placed.
		    pageNumWidth = baseFont.getWidthPoint(s, fontSize);
		    
	      s = SelroTiaMsg.Instance().Get("&report.Seite");
	      s = s + " " + "000" + " / ";
	      
	      labelWidth = baseFont.getWidthPoint(s, fontSize);
	      // The label plus the slot gives the horizontal space that the right-aligned page label
	      // takes from the footer line.
	      labelWidth = labelWidth + pageNumWidth;
	    
		    // Date width
		    if (showDate == true)
		    {
		      s = dateFormat.format(now);
		      dateWidth = baseFont.getWidthPoint(s, fontSize);
		    }
      } catch (Exception ex)
		  {
		  	System.out.println("ERR_165354038758a: " + ex);
		  }
		  int dbg = 0;
		}
		
		/**
		 * params[0], when present, overrides the writer's page number. The canvas is used only by
		 * the layout that drawFooter draws.
		 */
		public void addFooter(PdfWriter pdfWriter, 
		                      PdfContentByte canvas, 
		                      Document doc, 
		                      int[] params)
		{
	    if (overContent == true)
	    {
	      drawOverContentFooter(pdfWriter, doc, params);
	    } else
	    {
	      drawFooter(pdfWriter, canvas, doc, params);
	    }
		}
		
		
		private void drawFooter(PdfWriter pdfWriter, 
		                        PdfContentByte canvas, 
		                        Document doc, 
		                        int[] params)
		{
			
			// Without a document or font, nothing is drawn and no template is created.
			if (doc == null || baseFont == null) 
			{
				return;
			}
			
			Rectangle pageSize = doc.getPageSize();
			float width = pageSize.getWidth();
			float height = pageSize.getHeight();
			
			float marginLeft = doc.left();
			float marginRight = doc.right();
			float marginBottom = doc.bottom();
			float marginTop = doc.top();
			
			float marginLeft01 = doc.leftMargin();
			float marginRight01 = doc.rightMargin();
			float marginTop01 = doc.topMargin();
			float marginBottom01 = doc.bottomMargin();

			// A writer's direct content replaces the canvas passed in. addFooter passes a null
			// writer, so its over-content canvas is used.
			if (pdfWriter != null)
			{
			  canvas = pdfWriter.getDirectContent();
			}
			if (canvas == null) 
			{
				return;
			}

			// The template is created on the first page only, so every page adds the same object
			// and the later fill appears everywhere.
			if (pageNumberTemplate == null)
			{
				// create the new template with dimensions 100 x 100
				pageNumberTemplate = canvas.createTemplate(100f, 100f);
				pageNumberTemplate.setBoundingBox(new Rectangle(-20f, -20f, 100f, 100f));
			}
			
			int page_nr = 0;
			if (pdfWriter != null)
			{
			  page_nr = pdfWriter.getPageNumber();
			}
			
			// A page number in params takes priority over the writer's; the static addFooter
			// always supplies one.
			if (params != null && params.length>0)
			{
				page_nr = params[0];
			}
			
      String text = SelroTiaMsg.Instance().Get("&report.Seite");
      text = text + " " + page_nr + " / ";
      // Measured with the actual page number so the text can end exactly where the template slot
      // starts.
      float textWidth = baseFont.getWidthPoint(text, fontSize);

			float footerY = 27f;
			canvas.beginText();
			canvas.setColorFill(BaseColor.BLACK);
			canvas.setFontAndSize(baseFont, fontSize);

			boolean isOddPage = (page_nr & 1) == 1;
			if (isOddPage == true && false)
			{
				canvas.setTextMatrix(marginLeft, footerY);
				canvas.showText(text);
				canvas.endText();
				// add the template to the canvas
				canvas.addTemplate(pageNumberTemplate, marginLeft + textWidth, footerY);
			} 
			else
			{
				// The text is right-aligned against the slot. For example, with right edge 559,
				// slot width 10 and text width 30, the text starts at 519 and the template is
				// placed at 549, at a fixed height of 27 points.
				canvas.setTextMatrix(marginRight - textWidth - pageNumWidth, footerY);
				canvas.showText(text);
				canvas.endText();
				// add the template to the canvas
				float template_left = (marginRight - pageNumWidth);
				canvas.addTemplate(pageNumberTemplate, template_left, footerY);
			}
			
			float cellWidth02 = 0f;
	    float cellWidth01 = 0f;
	    
	    if (footerTable == null)
	    {
	    	footerTable = new PdfPTable(2);
	    }
	    // Clears the previous page's cells; without this, rows would pile up on the reused table.
	    footerTable.deleteBodyRows();
	    
	    // The first cell is always added, empty when the date is off, so the path always lands in
	    // the second column.
	    if (showDate == true)
	    {
  	    String s = dateFormat.format(now);
  	    Phrase phrase = new Phrase(s, font); 
  			PdfPCell cell = new PdfPCell(phrase);
  			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
  			cell.setBorderWidth(-1f);
  			footerTable.addCell(cell);
  			cellWidth01 = Math.max(cellWidth01, PdfUtil.getTextWidth(s, font));
	    } else
	    {
  			PdfPCell emptyCell = new PdfPCell(new Phrase("", font));
  			emptyCell.setBorderWidth(-1f);
  			footerTable.addCell(emptyCell);
	    }
			
      // Read from the project properties on every page; the path is shown by default and blanked
      // when the property is false.
      boolean showPath = SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.FOOTER.PATH", true);
      String path = "";
      if ((footerPath != null) && (footerPath.length() > 0))
      {
        path = File_Util.Instance().getCanonicalPath(footerPath, true, 0);
      }
      if (showPath == false)
      {
        path = "";
      }  
      // The path is consumed per page. Callers set it again before each page, as addFooter does.
      footerPath = null;
      
      Phrase phrase = new Phrase(path, font); 
			PdfPCell cell = new PdfPCell(phrase);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			cell.setBorderWidth(-1f);
			footerTable.addCell(cell);
			
			// The table spans the text area minus the page-label space. On an A4 Document, which
			// iText gives 36-point margins by default, that is 595 - 72 - labelWidth.
			textWidth = width - marginLeft01 - marginRight01 - labelWidth;
			
			footerTable.setTotalWidth(textWidth);
			try
      {
        // The date column is sized from the date's text width as a percentage of the table, plus 2
        // points and 4 percent padding, capped at 100. For example, a 30-point date in a 400-point
        // table gives 32, then 8 percent, then widths {12, 88}.
        cellWidth01 = (cellWidth01 > textWidth) ? textWidth : cellWidth01;
        cellWidth01 = cellWidth01 + 2;
        double left = (cellWidth01 * 100.0) / textWidth;
        int iLeft = (int)left;
        iLeft = iLeft + 4; 
        iLeft = (iLeft > 100) ? 100 : iLeft; 
        int iRight = 100 - iLeft;
        float[] widths = { iLeft, iRight};
				footerTable.setWidths(widths);
      } catch (DocumentException ex)
			{
			  System.out.println("ERR_165354038758b: " + ex);
			}				
			// Rows are written downward from the bottom-margin line, so the table sits below the
			// rule drawn next.
			footerTable.writeSelectedRows(0, -1, marginLeft01, marginBottom01, canvas);
			
			canvas.setLineWidth(0.1f);
	    canvas.setColorStroke(BaseColor.BLACK);
	    // The rule runs along the bottom of the text area, from the document's left edge to its
	    // right edge.
	    canvas.moveTo(marginLeft, marginBottom);
	    canvas.lineTo(marginRight, marginBottom);
	    canvas.stroke(); 
	    
	    
		} // end private void drawFooter
		
		
		/**
		 * Alternative layout: a table across the full text width with the date, if enabled, and a
		 * right-aligned "label N" cell, each with a thin top border instead of a separate rule. It
		 * needs a writer, so it draws nothing when called with a null writer, as the static
		 * addFooter does.
		 */
		private void drawOverContentFooter(PdfWriter pdfWriter, Document doc, int[] params)
		{
      if (pdfWriter == null) 
      {
        return;
      }
      
      PdfContentByte canvas = pdfWriter.getDirectContent();
      if (canvas == null) 
      {
        return;
      }
      
      if (footerTable == null)
      {
        footerTable = new PdfPTable(2);
      }
      footerTable.deleteBodyRows();
      
      int page_nr = pdfWriter.getPageNumber();
      if (params != null && params.length>0)
      {
        page_nr = params[0];
      }
      
      Rectangle pageSize = doc.getPageSize();
      float width = pageSize.getWidth();
      float height = pageSize.getHeight();
      
      float marginLeft01 = doc.leftMargin();
      float marginRight01 = doc.rightMargin();
      float marginTop01 = doc.topMargin();
      float marginBottom01 = doc.bottomMargin();
      
      String s;
      if (showDate == true)
      {
        s = dateFormat.format(now);
        Phrase phrase = new Phrase(s, font); 
	      PdfPCell cell = new PdfPCell(phrase);
	      cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
	      cell.setBorderWidth(-1f);
	      cell.setBorderWidthTop(0.1f);
	      footerTable.addCell(cell);
      }
      
      s = SelroTiaMsg.Instance().Get("&report.Seite");
      s = s + " " + page_nr;
      Phrase phrase = new Phrase(s, font); 
      PdfPCell cell = new PdfPCell(phrase);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
      cell.setBorderWidth(-1f);
      cell.setBorderWidthTop(0.1f);
      footerTable.addCell(cell);
      
      width = width - marginLeft01 - marginRight01;
      footerTable.setTotalWidth(width);
      
      
      footerTable.writeSelectedRows(0, -1, marginLeft01, marginBottom01, canvas);
    } // end private void drawOverContentFooter
		
		
		/**
		 * Fills the shared template with the total page count; call it once after all pages have
		 * placed the template and before the output is closed.
		 */
		public void drawPageNumberTemplate(PdfWriter pdfWriter, 
		                                   Document doc, 
		                                   int[] params)
		{
		  if (pageNumberTemplate == null || baseFont == null) 
			{
				return;
			}

			int page_nr = 0;
			if (pdfWriter != null)
			{
				page_nr = pdfWriter.getPageNumber();
			}

			if (params != null && params.length > 0)
			{
				page_nr = params[0];
			}

			pageNumberTemplate.beginText();
			pageNumberTemplate.setFontAndSize(baseFont, fontSize);
			pageNumberTemplate.setTextMatrix(0, 0);
			// The caller passes one more than the page count, so subtracting one prints the total;
			// for 5 pages, params holds 6 and the template shows 5.
			String text = String.valueOf(page_nr - 1);
			pageNumberTemplate.showText(text);
			pageNumberTemplate.endText();			
		}
		
		
	  /**
	   * Returns true only when every page is stamped and the stamper closes without an exception.
	   * Any failure is printed and returns false, and all streams and PDF objects are closed in
	   * the finally block.
	   */
	  static boolean addFooter(String sourcePath, 
	                             String targetPath, 
	                             String footerPath, 
	                             boolean showDate, 
	                             int debugLevel) 
	  {
	    boolean success = false;
	    if ((sourcePath == null) || (targetPath == null))
	    {
	      return success;
	    }
	    
	    FileInputStream fis = null;
      PdfReader pdfRdr = null;
      
      FileOutputStream fos = null;
      PdfStamper pdfStp = null;
      
      Document pdfStpDoc = null;
    
      // This Document is never opened or written; it only carries page size and margins to
      // drawFooter.
      pdfStpDoc = new Document();
      
      pdfStpDoc.setPageSize(PageSizes.Instance().getSize("A4"));
      
      FooterAppender footer = new FooterAppender();
      // Configures the font and widths before any page is drawn.
      footer.setShowDate(showDate);
      
      try
      { 
        fis = new FileInputStream(sourcePath);
        pdfRdr = new PdfReader(fis);
        fos = new FileOutputStream(targetPath);
        pdfStp = new PdfStamper(pdfRdr, fos);
    		
        int pageCount = pdfRdr.getNumberOfPages();
        int[] params = new int[1];
        for (int pageIdx = 0; pageIdx < pageCount; pageIdx++)
        {
          int page_nr = pageIdx + 1;
          
          params[0] = page_nr;
          
          // The over-content layer puts the footer above the existing page content.
          PdfContentByte canvas = pdfStp.getOverContent(page_nr);
          if (canvas != null)
          {
            Rectangle pageSizeRect = pdfRdr.getPageSizeWithRotation(page_nr);
            
            int rotation = pageSizeRect.getRotation();
            
            // The size includes rotation, so on rotated pages the footer is laid out across the
            // page as it is displayed.
            pdfStpDoc.setPageSize(pageSizeRect);
            
            footer.footerPath = footerPath;
            footer.addFooter(null, canvas, pdfStpDoc, params);
          }
        } // end for (int pageIdx = 0; pageIdx < pageCount; pageIdx++)
        
        // One past the page count, to match the subtraction in drawPageNumberTemplate.
        int page_nr = pageCount + 1;
        footer.drawPageNumberTemplate(null, null, new int[] { page_nr });
        // The template must be filled before this close, which writes the output.
        pdfStp.close();
        success = true;
        
        
      } catch (Exception ex)
      {
        success = false;
        System.out.println("ERR_233753224106footer: " + ex);
        if (debugLevel > 1)
        {
        	ex.printStackTrace();
        }
      } finally
      {
        PdfTools.closeDocument(pdfStpDoc);
        PdfTools.closeStamper(pdfStp);
        IOUtil.Instance().close(fos);
        PdfTools.closeReader(pdfRdr);
        IOUtil.Instance().close(fis);
        
      }
      return success;
    } // end static boolean addFooter
	  
	  
	} // end class FooterAppender
