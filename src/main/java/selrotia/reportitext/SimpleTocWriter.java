/*
 * Writes a table-of-contents PDF: a heading, then for each listed element a numbered line with its
 * display path and a second line linking to the file. The element list comes from the parameters
 * or, when absent and INPATH is a process chain, is built from the chain's columns. Inheriting
 * PageNumberHelper and registering as page event gives every page a roman footer number and the
 * document roman page labels, and one bookmark to page 1 is attached before closing.
 */
package selrotia.reportitext;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pdf.PdfTools;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.pdfutil.PdfUtil;
import selrotia.turtle.TurtlePane;

/**
    Build simple index.
*/
class SimpleTocWriter extends PageNumberHelper {
   private static final boolean debugEnabled = false;

   /**
      Builds simple index.
      @param parms Map with parameters, see code for details.
   */
   public boolean buildToc(final Map parms, final int options) {
       final String outfile = MapUtil.evalTo_String(parms, "OUTPATH", null);
       List toc_elem_col = (List)MapUtil.getInstance(parms, "ELEMENT_LIST", 
                                           java.util.List.class, null);
       final String inpath_v1 = MapUtil.evalTo_String(parms, "INPATH", null);
       final com.itextpdf.text.Document document_1 = (com.itextpdf.text.Document)MapUtil.getInstance(parms, "TMPDOC", 
                                           com.itextpdf.text.Document.class, null);
       final String mport = MapUtil.evalTo_String(parms, "PAGESIZE", null);
       // The chain is only read when no list was given; if INPATH is not a process chain the list
       // stays null, and if the import fails it stays empty, so only the heading is written.
       if(toc_elem_col == null && inpath_v1 != null) {
             final int type = SelroTiaUtil.detectTypeFromPath(inpath_v1);
             if(type == SelroTiaUtil.typeProcessChain) {
                    toc_elem_col = new ArrayList();
                    TurtlePane gm = new TurtlePane();
                    boolean ok = gm.buildTable();
                    // importData runs only after buildTable succeeded.
                    if(ok) ok = gm.importData(inpath_v1, null);
                    if(ok) {
                        final int rowc = gm.getColumnCount();
                        // Each column of the imported table is one chain element; columns whose
                        // TYPE is not P, T or B are left out of the list.
                        for(int i = 0; i < rowc; i++) {
                              Map map = gm.getColumnMap(i);
                              String elname = null;
                              int type1 = 0;
                              final String ttyp = MapUtil.evalTo_String(map, "TYPE", null);
                              // Stripping a trailing .eyt and adding it again below gives exactly
                              // one suffix: "a.eyt" becomes "a" then "a.eyt", and "a" becomes
                              // "a.eyt".
                              final String diag = StringUtil.stripTrailingString(MapUtil.evalTo_String(map, "DIAG", null), ".eyt", true);
                              String node_kind_1 = null;
                              String node_type_1 = null;
                              if(StringUtil.equals(ttyp, "P", false)) {
                                   elname = diag + ".eyt";
                                   SelroTiaUtil.Instance().buildProcessPath(elname, null);
                                   type1 = SelroTiaUtil.typeProcess;
                                   toc_elem_col.add(new Object[] { elname, "P"} );
                              } else if(StringUtil.equals(ttyp, "T", false)) {
                                   elname = diag + ".eyt";
                                   SelroTiaUtil.Instance().buildTextPath(elname, null);
                                   type1 = SelroTiaUtil.typeText;
                                   toc_elem_col.add(new Object[] { elname, "T"} );
                              } else if(StringUtil.equals(ttyp, "B", false)) {
                                   elname = diag + ".eyt";
                                   SelroTiaUtil.Instance().buildImagePath(elname, null);
                                   type1 = SelroTiaUtil.typeImage;
                                   toc_elem_col.add(new Object[] { elname, "B"} );
                              }
                        } // for(int i..
                    } // if(ok)
             } // if(type == ..
       } // if(toc_elem_col..
       // A single outline entry titled with the contents message opens page 1 scaled to fit; it
       // reaches the writer only after all content was added.
       final List bookmark_col = new ArrayList();
            HashMap map = new HashMap();
            map.put("Page", "1 Fit");
            map.put("Title", SelroTiaMsg.Instance().Get("&report.Inhalt") );
            map.put("Action", "GoTo");
            bookmark_col.add(map);   
            map = null;
       java.io.FileOutputStream fos = null;
       PdfWriter writer = null;
       com.itextpdf.text.Document document_2 = null;
       try {
          document_2 = new com.itextpdf.text.Document();
	      document_2.setPageSize(
                               PageSizes.getInstance().getPageSize(
                                                      mport));	     
          // The contents pages take the margins of TMPDOC so they match the report they belong to.
          PdfTools.copyMargins(document_1, document_2);
          fos = new java.io.FileOutputStream(outfile);
	      writer = PdfWriter.getInstance(document_2, fos);
          // Set before open so onEndPage also runs for the first page.
          writer.setPageEvent(this);
	      document_2.open();
          // header
          final String toc = SelroTiaMsg.Instance().Get("&report.Inhalt");
		  Chunk chunk = new Chunk(toc, PdfReportBase.bodyFont);
          Paragraph paragraph = new Paragraph();
	      paragraph.add(chunk);
          paragraph.add(Chunk.NEWLINE);
          paragraph.add(Chunk.NEWLINE);
	      document_2.add(paragraph);
          paragraph = null;
          // content
          final Font nondet_font = PdfReportBase.labelFont;
          Font temp_font = null;
          temp_font = nondet_font;
          // A missing list counts as zero entries, leaving a document with only the heading.
          int tocelemc = toc_elem_col != null ? toc_elem_col.size() : 0;
          for(int i = 0; i < tocelemc; i++) {
              final Object[] o = (Object[])toc_elem_col.get(i);
              final String path_v1 = (String)o[0];
              final String type = (String)o[1];
              // The canonical path only serves as the link target on the second line; the first
              // line shows the path built by SelroTiaUtil for the type.
              final String spath = File_Util.Instance().getCanonicalPath(path_v1, true, options);
              String l = null;
              float left = 0;
              if("P".equals(type)) {
                   final String pre = SelroTiaMsg.Instance().Get("&Prozess");
                   l = pre + ": " + SelroTiaUtil.Instance().buildProcessPath(path_v1, null);
              } else if("T".equals(type)) {
                   final String pre = SelroTiaMsg.Instance().Get("&Text");
                   l = pre + ": " + SelroTiaUtil.Instance().buildTextPath(path_v1, null);
              } else if("B".equals(type)) {
                   final String pre = SelroTiaMsg.Instance().Get("&Bild");
                   l = pre + ": " + SelroTiaUtil.Instance().buildImagePath(path_v1, null);
              } else if("PK".equals(type)) {
                   final String pre = SelroTiaMsg.Instance().Get("&Prozesskette");
                   l = pre + ": " + SelroTiaUtil.Instance().buildProcessChainPath(path_v1, null);
              }
              // Entries with an unknown type code leave l null and are skipped, yet numbers come
              // from list position, so skipping the second of three entries prints 1. and 3.
              if(l != null) {
                   final String num = String.valueOf(i + 1) + ". ";
		           // Hanging indent: the paragraph is indented by the width of the number text and
		           // its first line pulled back by the same amount. So for "12. " 14 pt wide, line
		           // one starts at the margin and wrapped lines start at 14.
		           left = PdfUtil.getTextWidth(num, nondet_font);
                   l = num + l;
                   chunk = new Chunk(l, nondet_font);
                   paragraph = new Paragraph();
                   paragraph.setIndentationLeft(left);
                   paragraph.setFirstLineIndent(-left);
	               paragraph.add(chunk);
                   paragraph.add(Chunk.NEWLINE);
	               document_2.add(paragraph);
                   paragraph = null;
                   // path line
                   paragraph = new Paragraph();
                   // Same left indent as the label text above, so the path line sits under it.
                   paragraph.setIndentationLeft(left);
                   final String pathlabel = SelroTiaMsg.Instance().Get("&report.Pfad");
                   l = pathlabel + ": ";
                   chunk = new Chunk(l, nondet_font);
                   paragraph.add(chunk);
                   paragraph.add(PdfUtil.createFileAnchor(spath, temp_font));
                   l = null;
	               document_2.add(paragraph);
                   paragraph = null;
              } // if(l != null)
          } // for(int i...
           // Outlines are set before the finally block closes the document, as they are written
           // out on close.
           writer.setOutlines(bookmark_col);
      } catch(Exception ex) {
            // Failures show only on standard output and as a false result; the finally block still
            // closes document, writer and stream.
            System.out.println("ERR_164630196411simpletoc: " + ex);
            if(options > 1) ex.printStackTrace();
            return false;
      } finally {
          // Runs after success too, closing document, then writer, then stream, so the file is
          // complete before true is returned.
          PdfTools.closeDocument(document_2);
          PdfTools.closeWriter(writer);
          IOUtil.Instance().close(fos);
      }
      return true;
   } // buildToc
} // SimpleTocWriter
