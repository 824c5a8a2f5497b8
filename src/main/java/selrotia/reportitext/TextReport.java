/*
 * Turns one text, supplied by a TextEditor in the parameters, into a report file. The text is
 * first laid out as a chapter in a temporary PDF through ReportBuilder; unless SINGLEDOC is set,
 * that file is copied to the export path and the method returns. With SINGLEDOC the temporary file
 * passes through footer, header, watermark for unlicensed use, an optional front sheet, merge and
 * a final stamped copy, each step writing a new temporary file and deleting the previous one.
 * Between steps the interrupt flag is checked, and on interrupt or failure the temporary files are
 * deleted and an error text returned.
 */
package selrotia.reportitext;

import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.gui.GuiMessages;
import app.pdf.DocumentInfo;
import app.pdf.PdfTools;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.pdfutil.PdfUtil;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.texteditor.TextEditor;

class TextReport extends FileReportBase {
	
	public TextReport() {
		super();
	}
	
	/**
	   Generates a text as pdf report.
	   @param parms Map with parameters.
	   -PATH contains the path of the text file,
	   -DIRECTORY directory to write report
	   -FILENAME: filename of report
	   -TMPDOC: document reference
	   -TEXTNAME: text file name
	   -CHAPTERPREFIX
	   -TEXT_MGR: text editor instance
	   -CHAPTERNUM: start chapter number
	   -NUMBERDEPTH: ordinal number depth, e.g. 3 means default: chapter: 1, section: 1.1, subsection: 1.1.1
	   
	   @param buttonref Reference to interrupt-button
	   @param options Print-Options (>0: print)
	   @return error, or statistics with format "SUCCESS=T;OUTPATH=&lt;outputfilepath&gt;"
	*/
	@Override
	public String generate(Map parms, boolean[] buttonref, int options) {
		// msg stays null on the normal path and holds the exception text when chapter building
		// throws. The method returns a success string, an error text, or null when no finishing
		// branch runs.
		String msg = null;
		this.options = options;
		   final String defname = ".";
		   final TextEditor tmgr;      
    	   // A missing TEXT_MGR leaves tmgr null, which makes the parameter check below return
    	   // "invalid parameters".
    	   TextEditor em_1 = (TextEditor) MapUtil.getValue2(parms, "TEXT_MGR", null);
           if(em_1 != null) {
                tmgr = em_1;
           } else tmgr = null;
           final String pdata = tmgr != null ? tmgr.getPlainText() : null;
           final String fname = MapUtil.evalTo_String(parms, "PATH", null);
	       String parname = MapUtil.evalTo_String(parms, "TEXTNAME", null);
           final String outd = MapUtil.evalTo_String(parms, "DIRECTORY", defname);
           final String outn = MapUtil.evalTo_String(parms, "FILENAME", null); 
           final String mport = MapUtil.evalTo_String(parms, "PAGESIZE", null);
	     
           // CHAPTERNUM defaults to 0 and NUMBERDEPTH to 1; both are passed on to
           // buildTextChapter.
           final int ordinal_number_start = MapUtil.getInt(parms, "CHAPTERNUM", 0);
           int ordinal_number_depth = MapUtil.getInt(parms, "NUMBERDEPTH", 1);
           this.document = (Document) MapUtil.getInstance(parms, "TMPDOC", 
                                    com.itextpdf.text.Document.class, null);
           final boolean single = MapUtil.evalTo_boolean(parms, "SINGLEDOC", false);
	       String prefix_v1 = MapUtil.evalTo_String(parms, "CHAPTERPREFIX", null);
           
           // Extension of the temporary and export files: pdf by default, html with withCover, rtf
           // with withIndex, and withIndex wins when both are set.
           String suffix = "pdf";
           if(this.withCover) suffix = "html";
           if(this.withIndex) suffix = "rtf";
           // All five values must be present; any null one skips the whole report.
           if(tmgr != null && 
		      pdata != null && fname != null && parname != null && outn != null) {
                if(!isOutputDirAllowed(outd)) return "invalid directory";
		        String exportpath = resolveOutputFile( 
	                       outd, outn, "." + suffix);
	            // A null path means resolveOutputFile rejected the directory and name pair.
	            if(exportpath == null) return "invalid outpath";	     
	            boolean done = false;
                // Writability is checked before any temporary work, so nothing is built for a
                // target that is held open elsewhere.
                if(!File_Util.Instance().isFileWritable(exportpath, options)) {
					return "file already opened by other application: " 
							+ exportpath;
				}
                // Without TMPDOC, a document with the PAGESIZE size and a default header are
                // created here. That document only supplies margins for the working document, and
                // the header is stamped later.
                if(this.document == null) {
                	this.document = new com.itextpdf.text.Document();
		            this.document.setPageSize(
                               PageSizes.getInstance().getPageSize(
                                                      mport));	     
		            // default header
		            this.header = new PdfReportHeader();
		            this.header.addHeader(this.document, SelroTiaUtil.typeText, parname, parms);
		            DocumentInfo.printInfo(this.document);
                } // if(this.document is null)
				ArrayList tmppath_col = new ArrayList();
		        final int tmppath_col_1 = tmppath_col.size();
			    final String tmpfn = File_Util.Instance().createTempFilePath("easyturtle/T_", 
			                                               null, 
			                                               suffix, true);
                // The working document uses the same page size and the margins of this.document,
                // and is written to the temporary file.
                final com.itextpdf.text.Document document_1 = new com.itextpdf.text.Document();
                document_1.setPageSize( PageSizes.getInstance().getPageSize(mport));	     
                PdfTools.copyMargins(this.document, document_1);
		        java.io.FileOutputStream fos = null;
				PdfWriter writer = null;
                PdfWriter pdfWriter = null; 
                // Chapter and section bookmark flags are set on the shared ReportBuilder before
                // buildTextChapter runs.
                ReportBuilder.getInstance().setChapterBookmarkOpen(true);
                ReportBuilder.getInstance().setSectionBookmarkOpen(true);
		        try {
	                fos = new java.io.FileOutputStream(tmpfn);
	                // Only plain PDF output attaches a PdfWriter here; for cover or index output
	                // pdfWriter stays null and the writer settings below are skipped.
	                if(!this.withCover && !this.withIndex) {
	                	pdfWriter = com.itextpdf.text.pdf.PdfWriter.getInstance(document_1, fos);
                        writer = pdfWriter;
		                // PageModeUseOutlines makes viewers open the file with the bookmark panel
		                // shown.
		                pdfWriter.setViewerPreferences(com.itextpdf.text.pdf.PdfWriter.PageModeUseOutlines);
	                }
	            document_1.open();
                if(pdfWriter != null) {
    	            // Linear page mode hangs every page directly under the page tree root. The
    	            // ratio 10000000 equals iText's NO_SPACE_CHAR_RATIO, so justified lines widen
    	            // only the spaces and never the gaps between letters.
    	            pdfWriter.setLinearPageMode();
                    pdfWriter.setSpaceCharRatio(10000000);
                }
                // Chapter parameters: text source, the leading as left indentation and the working
                // document, with the caller's parameters merged in by putAllFrom.
                Map text_parms = new HashMap();
                text_parms.put("PATH", fname);
                text_parms.put("TEXTNAME", parname);
                text_parms.put("TEXT_MGR", tmgr);
                text_parms.put("INDENTATION.LEFT", this.leading);    
                text_parms.put("DOCUMENT", document_1);    
                MapUtil.putAllFrom(text_parms, parms);    
                // With the project property REPORT.DISPLAY.SIMPLENAME set, the name is reduced by
                // getBaseName2, and this shorter parname is also used later for the header,
                // front-sheet title and copy header.
                if(SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false)) {
                    parname = (String)text_parms.get("TEXTNAME");
                    if(parname != null) {
                        parname = File_Util.Instance().getBaseName2(parname);
                        text_parms.put("TEXTNAME", parname);            
                    }
                }
	            boolean success = false;
                com.itextpdf.text.Chapter chapter = null;
                Section chapter_section = null;
                // Two depth levels are filled from the end downward: NUMBERDEPTH 3 gives {2, 3},
                // the default 1 gives {0, 1}.
                int[] depths = new int[2];
                int v = ordinal_number_depth;
                for(int i = depths.length - 1; i > -1; i--) {
                     depths[i] = v;    
                     v--;
                }
                // buildTextChapter returns a map whose CHAPTER entry is added to the working
                // document; a null chapter leaves success false.
                chapter = (Chapter)MapUtil.getInstance(
                              ReportBuilder.getInstance().buildTextChapter(chapter_section, prefix_v1, ordinal_number_start,
                              depths, text_parms, this.options), "CHAPTER", 
			    						com.itextpdf.text.Chapter.class, null);
		        if(chapter != null) {
		        	  success = document_1.add(chapter);
		        } // if(chapter != ..)
	            done = success;
                // The file is listed only when no exception occurred; from here on tmppath_col
                // holds the temporary files the method deletes on failure or interrupt.
                tmppath_col.add(tmpfn);                 
                if(options > 1) {
                    System.out.println("Text_ReportErstellen2.doReportErstellen(): path: " + fname + ", tmppath: " + tmpfn + ", success: " + success);
                }
		        } catch(Exception ex) {
                      // getMessage can be null, so toString is used to keep msg non-null as the
                      // failure marker checked after the finally block.
                      msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                      System.out.println("ERR_164630196411text: " + ex);
                      System.out.println("path: " + fname);
                      if(options > 1) {
                          ex.printStackTrace();
                      }
		        } finally {
		              // Closed even after an exception, so the temporary file is complete before
		              // it is copied or processed further.
		              PdfTools.closeDocument(document_1);
		              PdfTools.closeDocWriter(writer);
		              IOUtil.Instance().close(fos);
		        }  // finally
                // An exception is reported before a missing chapter; in both cases the temporary
                // file is removed first.
                if(msg != null) {
                   File_Util.Instance().deleteFiles(tmppath_col, false, options);
                   return "create text report: " + msg;
                }			 
                if(!done) {
                   File_Util.Instance().deleteFile(tmpfn, false, options);
                   return "create text report: no chapter";
                }
                // The same interrupt check follows each later step, always deleting the listed
                // temporary files.
                if(ThreadUtil.firstElementTrue(buttonref)) {
				     File_Util.Instance().deleteFiles(tmppath_col, false, options);
 				     return "interrupted";
				}
				final int tmppath_col_sz = tmppath_col.size(); 
		        // Without SINGLEDOC, the temporary PDF is copied unchanged to the export path and
		        // then deleted, so none of the later steps run.
		        if(!single && tmppath_col_sz > 0) {		    
                        String inpath_v1 = (String)tmppath_col.get(0);
                        boolean copy_success = IOUtil.Instance().copyFile2(inpath_v1, exportpath, options);
                        File_Util.Instance().deleteFile(inpath_v1, false, options);
                        return copy_success ? "SUCCESS=T;OUTPATH=" + exportpath : "text copy";
		        }
                // footer
                String prev_path = null;
                String currpath_v1 = null;
				final int tmppath_col_1_v1 = tmppath_col.size();
				// Each step reads the single file in tmppath_col, writes a new temporary file and
				// deletes the old one, leaving only the new path listed. If the step failed, that
				// new file is deleted too. The footer step also receives the text path fname.
				if(this.withContent && tmppath_col_1_v1 > 0) {
	                    prev_path = (String)tmppath_col.get(0);
	                    currpath_v1 = File_Util.Instance().createTempFilePath("easyturtle/T_FOT_", 
			                                               null, 
			                                               suffix, true);
	                    boolean success = FooterAppender.addFooter(prev_path, currpath_v1, fname, true, options);
	                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                    tmppath_col.clear();
	                    tmppath_col.add(currpath_v1);
	     			    final int tmppath_col_sz_v2 = tmppath_col.size();
					    if(!success) {
	                       File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                       return "footer failed";
				        }
				}  // if(this.withContent ...
				if(ThreadUtil.firstElementTrue(buttonref)) {
                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
				     return "interrupted";
				}
                boolean bookmark = false;
                int bookmark_pages = 0;            
				// header
				final int tmppath_col_1_v2 = tmppath_col.size();
				if(this.withContent && tmppath_col_1_v2 > 0) {
	                    prev_path = (String)tmppath_col.get(0);
	                    currpath_v1 = File_Util.Instance().createTempFilePath("easyturtle/T_HED_", 
			                                               null, 
			                                               suffix, true);
	                    // The header from the start is reused; it is only built here when it was
	                    // not created above, as when TMPDOC was supplied.
	                    if(this.header == null) {
	                        this.header = new PdfReportHeader();
	                        this.header.addHeader(this.document, SelroTiaUtil.typeText, parname, parms);
	                    }
	                    boolean success = header.stampHeader(prev_path, currpath_v1, this.options);
	                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                    tmppath_col.clear();
	                    tmppath_col.add(currpath_v1);
	     			    final int tmppath_col_sz_v2 = tmppath_col.size();
					    if(!success) {
	                       File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                       return "header failed";
				        }
				}  // if(this.withContent ...
				if(ThreadUtil.firstElementTrue(buttonref)) {
                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
				     return "interrupted";
				}
				
				// watermark
				final int tmppath_col_sz_v0 = tmppath_col.size();
				if(this.withContent && tmppath_col_sz_v0 > 0) {
	                    // A watermark is added when the version is unlicensed, and also when it is
	                    // licensed but the PREVER flag is set.
	                    boolean licensed = SelroTiaUtil.Instance().isLicensedVersion();
                        if(licensed && SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false)) licensed = false;
	                    if(!licensed) {
		                    prev_path = (String)tmppath_col.get(0);
		                    currpath_v1 = File_Util.Instance().createTempFilePath("easyturtle/T_WM_", 
				                                               null, 
				                                               suffix, true);
		                    boolean success = WatermarkAdder.addWatermark (prev_path, currpath_v1, this.options);
	                        File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                        tmppath_col.clear();
	                        tmppath_col.add(currpath_v1);
		     			    final int tmppath_col_sz_v2 = tmppath_col.size();
						    if(!success) {
	                           File_Util.Instance().deleteFiles(tmppath_col, false, options);
	                           return "wm failed";
					        }
	                    } // if(!licensed)
			    }  // if(this.withContent ...
				if(ThreadUtil.firstElementTrue(buttonref)) {
                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
				     return "interrupted";
				}
				// front
                int contentpages = 0;
				final int tmppath_col_sz_v3 = tmppath_col.size();
				// Prepends the title page
			    final boolean with_front = MapUtil.evalTo_boolean(parms, "FRONT", false);  
                // The front sheet needs FRONT true and a readable project file REPORT.TEXT.FRONT.
                // Its page count becomes frontPageCount for the final copy, and the sheet gets one
                // Title bookmark to its first page.
                if(this.withContent && with_front) {
			    final String frontname = "REPORT.TEXT.FRONT";
			    final String textdescr = SelroTiaMsg.Instance().Get("&Text");
                final String title = textdescr + ": " + parname;
	            final String titlefile = ReportBuilder.getInstance().getProjectFilePath(frontname);
				if(File_Util.Instance().isReadableFile(titlefile)) {
                       contentpages = PdfTools.countPages(titlefile);
					final String titlesheetpath = File_Util.Instance().createTempFilePath("easyturtle/B_F_", 
						                                              null, 
																	  suffix, true);
                       ArrayList bookmarks = new ArrayList();
                       HashMap dest = new HashMap();
                       dest.put("Page", "1 Fit");
                       dest.put("Title", SelroTiaMsg.Instance().Get("&report.Titel"));
                       dest.put("Action", "GoTo");
                       bookmarks.add(dest);

                       boolean pdfbuild = PdfUtil.concatenatePdfs(
							   new String[] { titlefile, titlesheetpath },
								 null, null, null,
								 bookmarks, false, options);
                       if(pdfbuild) {
                            // Inserted at index 0 so the front sheet precedes the report when the
                            // list is merged.
                            tmppath_col.add(0, titlesheetpath);   
                       }
                } // if(File_Util...
                } // if(this.withContent ...
                
				if(ThreadUtil.firstElementTrue(buttonref)) {
                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
				    return "interrupted";
				}
				final int pdf_col_sz = tmppath_col.size();
			// An empty list means no step left a file to finish.
			if(pdf_col_sz < 1) {
						return "no data";
                    }
		// merge
		if(!mergePdfs(tmppath_col)) {
	           File_Util.Instance().deleteFiles(tmppath_col, false, options);
		       return "concatenation failed";
		}
        if(ThreadUtil.firstElementTrue(buttonref)) {
	        File_Util.Instance().deleteFiles(tmppath_col, false, options);
		    return "interrupted";
		}
				final int tmppath_col_sz_v4 = tmppath_col.size();				
        // The final copy writes straight to exportpath. Without a front sheet contentpages is 0,
        // and numberedPageCount and singleLabelStyle get bookmark_pages 0 and bookmark false.
        if(this.withContent && tmppath_col_sz_v4 > 0) {
                   prev_path = (String)tmppath_col.get(0);
                   currpath_v1 = exportpath;
                        
                   PdfPageCopier pdfCopier = new PdfPageCopier();
                   pdfCopier.frontPageCount = contentpages;
                   pdfCopier.numberedPageCount = bookmark_pages;

                   pdfCopier.singleLabelStyle = bookmark;
                   String szLabel_header = SelroTiaMsg.Instance().Get("&Text");
                   String filen_v1 = parname;
                   String szLabel_footer = SelroTiaMsg.Instance().Get("&report.Report");
                   szLabel_header = szLabel_header + ": " + filen_v1;
                   pdfCopier.headerText = szLabel_header;
                   pdfCopier.footerText = szLabel_footer;
                   // Lines are joined with StringUtil.LSEP: the owner line if the owner is
                   // non-blank, the getEmptyText text if non-blank, and fname's last-modified date
                   // if positive. With no owner, the first added line starts with LSEP.
                   final String stc = "";
                   pdfCopier.stampText = stc;
                   final String owner = StringUtil.toString(
                                SelroTiaHelper.resolveOwnerText( tmgr.getProperties(), ""), true, "");
                   if(StringUtil.lengthOrDefaultTrimmed(owner, true, 0) > 0) {
                        pdfCopier.stampText += SelroTiaMsg.Instance().Get("&Prozessowner") + ": " + owner;
                   }            
                   String text_v1 = PdfUtil.getEmptyText();
			       if(StringUtil.lengthOrDefaultTrimmed(text_v1, true, 0) > 0) {
					      pdfCopier.stampText += StringUtil.LSEP + text_v1;
				   }
                   text_v1 = null;
                   if(fname != null) {
                         long dldate = File_Util.Instance().getLastModifiedMillis(fname, true);
                         if(dldate > 0) {
                                text_v1 = GuiMessages.getInstance().Get("&Last_Modified");
                                // The date uses the default locale's date-time format.
                                final java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance();
                                final java.util.Date date = new java.util.Date(dldate);
                                String dateStr = DateFormatUtil.formatDate2(df, date);
	                            pdfCopier.stampText += StringUtil.LSEP + text_v1 + ": " + dateStr;
                         } // if(dldate..
                    }
                   // Viewers open with bookmarks shown and one page at a time.
                   pdfCopier.viewerPreferences = PdfWriter.PageModeUseOutlines | PdfWriter.PageLayoutSinglePage;
                   boolean docinfo = pdfCopier.copyPdf(prev_path, currpath_v1, this.options);
                   // On failure the temporary files and the partly written export file are both
                   // removed.
                   if(!docinfo) {
                      File_Util.Instance().deleteFiles(tmppath_col, false, options);
                      File_Util.Instance().deleteFile(currpath_v1, false, options);
                          return "docinfo failed";
                   }
                   File_Util.Instance().deleteFiles(tmppath_col, false, options);
                   // msg is null here, because an exception would have returned earlier, so this
                   // sets the success string.
                   msg = msg == null ? "SUCCESS=T;OUTPATH=" + exportpath : msg;

                } else if((this.withCover || this.withIndex) && tmppath_col_sz_v4 > 0) {
                    prev_path = (String)tmppath_col.get(0);
                    boolean ok = File_Util.Instance().renameFile(prev_path, exportpath, true, options);
                    if(ok) {
                         msg = "SUCCESS=T;OUTPATH=" + exportpath;
                    } else {
                         msg = "rename html failed";
                    }
                    File_Util.Instance().deleteFiles(tmppath_col, false, options);
                    contentpages = 0;
                } // if(this.withCont  
                return msg;
	           } else {
		            msg = "invalid parameters";
                  }
		  return msg;
       } // generate
}
