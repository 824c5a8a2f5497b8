/*
 * Builds one PDF report for a process chain from the columns of a TurtlePane. Each process, text
 * or image column is rendered to its own temporary chapter PDF by ProcessReport, TextReport or
 * ImageReport, and an optional process-chain graphic can be placed in front of them. The list pdfs
 * carries the work from stage to stage: each stage replaces the list's contents with its own
 * output file and deletes its inputs. The stages are merge, footer, second merge, table of
 * contents, header, watermark, optional front page, final concatenation, and a last copy to the
 * output path with document info. The iText Document and the header object are fields, and they
 * reach the sub-reports and the exporter through the TMPDOC key. The stop flag is checked between
 * stages, and results are returned as strings such as "SUCCESS=T;OUTPATH=...".
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import app.gui.GuiMessages;
import app.pdf.BookmarkToc;
import app.pdf.DocumentInfo;
import app.pdf.PdfTools;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.bildeditor.ImageDocument;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.pdfutil.PdfUtil;
import selrotia.reportitext.export_pkbild.PdfProcessChainExporter;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.texteditor.TextEditor;
import selrotia.turtle.TurtlePane;

/**
 * creates a pdf-file containing process lists, prozess graphic, text, image, process chain graphic.
 */
class ProcessChainReport extends FileReportBase
{
	/**
	 * 
	 *  output parameters in result Map: SUCCESS, OUTPATH
	 *  
	 *  <b>parameters:</b><br>  
	 *  		Map       params: parameters. see doc in code.<br>
	 *  		boolean[] may be used to stop this function from another thread<br>
	 *  		int       options<br>
	 *  	
	 *  		next lines: parameters:<br> 
	 *  		<code>
	 *          parameter:| Beschreibung:                          							<br>
	 *          ----------+------------------------------------------------------------------	<br>
	 *          UseProzess: benutzt Prozessseiten                								<br>	
	 *          UseText:	benutzt Textseiten 													<br>	
	 *          UseBild:	benutzt Bildseiten 													<br>
	 *          UseProzessImage: benutzt Prozessgrafik											<br>
	 *          SINGLEDOC:	wenn true, dann wird nur ein PDF-File erzeugt, z.B. in case of selected diagrams
	 *          CHAPTERPREFIX:
	 * </code>
	 */
	@Override
	public String generate(Map params, boolean[] stop, int options)
	{
		// Stays null while nothing has gone wrong. The column loop sets it on interruption, and at
		// the end it carries the success string.
		String emsg = null;
		this.options = options;
		// PKPANE, PATH, PROZESSKETTENAME and FILENAME are all required by the check below. If any
		// of them is missing, the method returns "invalid parameters" without touching any file.
		TurtlePane pp      = (TurtlePane)MapUtil.getInstance(params,"PKPANE",TurtlePane.class,null);
		String     pkpath  = MapUtil.evalTo_String(params,"PKPATH",null);
		String     path    = MapUtil.evalTo_String(params,"PATH",null);
		String     pkname  = MapUtil.evalTo_String(params,"PROZESSKETTENAME",null);
		// FILENAME is resolved against this directory, which defaults to the current directory.
		String     tmpdir  = MapUtil.evalTo_String(params,"DIRECTORY",".");
		String     outpath = MapUtil.evalTo_String(params,"FILENAME",null);
		String     pgsize  = MapUtil.evalTo_String(params,"PAGESIZE",null);
		
		// Each section flag defaults to true, so a params map without these keys includes every
		// column type.
		boolean    doProzess = MapUtil.evalTo_boolean(params,"UseProzess",true);
		boolean    doText    = MapUtil.evalTo_boolean(params,"UseText",true);
		boolean    doBild    = MapUtil.evalTo_boolean(params,"UseBild",true);
		boolean    doProzBil = MapUtil.evalTo_boolean(params,"UseProzessImage",true);
		boolean    xtitle    = MapUtil.evalTo_boolean(params, "UseProzessKetteBildExtraTitle", false);
		
		boolean success = true;
		// These values are written into the caller's own map, so the caller can see them and every
		// sub-report map copied from params inherits them.
		MapUtil.putInt(params, "CHAPTERNUM", 0);
		MapUtil.putInt(params, "NUMBERDEPTH", 1);
		// A caller may pass an existing Document under TMPDOC. Only when none is given is a new
		// one created with the page size and the header set up.
		document = (Document)MapUtil.getInstance(params,"TMPDOC",Document.class,null);
		boolean singledoc = MapUtil.evalTo_boolean(params,"SINGLEDOC",false);
		String chapterPrefix = MapUtil.evalTo_String(params, "CHAPTERPREFIX", null);
		// A prefix of "3" becomes "3.", and the chapters are then numbered "3.1", "3.2" and so on.
		// A null or empty prefix gives "", so the chapters are numbered "1", "2".
		chapterPrefix = ((chapterPrefix != null && chapterPrefix.length() > 0) ? (chapterPrefix+"."):"");
		if((pp != null) && (path != null) && (pkname != null) && (outpath != null)){
			// All three output checks run before any temporary file is created, so these early
			// returns leave nothing behind to clean up.
			if(!isOutputDirAllowed(tmpdir)) return "invalid directory";
			outpath = resolveOutputFile(tmpdir, outpath, null);
			if(outpath == null) return "invalid outpath";
			if(!File_Util.Instance().checkWritable(outpath, options)) return "file open by other application: "+outpath;
			if( document == null) {
				document = new Document();
				document.setPageSize(PageSizes.getInstance().getSize(pgsize));
				header = new PdfReportHeader();
				header.addHeader(document, SelroTiaUtil.typeProcessChain, pkname, params);
				DocumentInfo.printInfo(document);
			}
			DocumentInfo docinfo = new DocumentInfo(document);
			// Becomes 1 only when the project property REPORT.HEADER.NAME is true. It is handed to
			// BookmarkToc only while the table of contents is built.
			float extraTopSpace = 0f;
			if(SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.HEADER.NAME", true))
				extraTopSpace = 1f;

			//--------------------------------------------------------------
			// write process list in all the ways to reports
			//--------------------------------------------------------------
			
			ArrayList<String> pdfs = new ArrayList();
			// Order matters: the merges join the files in list order, and the process-chain
			// graphic and the front page are inserted at index 0.
			int pdfCount = pdfs.size();

			ArrayList<Object[]> sources = new ArrayList(); // source file, type (T, B, ...)
			
			// Counts only chapters that succeeded, so a failed column leaves no gap in the
			// numbering. If the second column fails, the third gets number 2.
			int numchapter = 0; // used for chapter prefixes in pdf-File
			int cc = pp.getColumnCount();
			
			// The stop flag is checked before each column. Breaking out leaves emsg set, so the
			// chapters already written are deleted below.
			for(int c = 0; c < cc; ++c) {
			    // abort
			    if(ThreadUtil.firstElementTrue(stop)) {
			        emsg = "interrupted";
			        break;
		        }
				
			    Map cmap = pp.getColumnMap(c);
				// print column
			    int type = 0;
				String sourcetype = MapUtil.evalTo_String(cmap, "TYPE", null);
				String diag = MapUtil.evalTo_String(cmap, "DIAG", null);
				// The extension is stripped and then added back, so a DIAG value given with or
				// without ".eyt" yields the same source path.
				diag = StringUtil.stripTrailingString(diag, ".eyt", true);
				String source = null;
				String name = null;
				
				// A TYPE other than P, T or B leaves source null, and the column is skipped at the
				// continue below.
				if(StringUtil.equals( sourcetype, "P", false)){
					source = diag+".eyt";
					name   = SelroTiaUtil.Instance().buildProcessPath( source, null);
					type = SelroTiaUtil.typeProcess;
					sources.add(new Object[]{source,"P"});
				}
				else if(StringUtil.equals( sourcetype, "T", false)){
					source = diag+".eyt";
					name   = SelroTiaUtil.Instance().buildTextPath( source, null);
					type = SelroTiaUtil.typeText;
					sources.add(new Object[]{source,"T"});
				}
				else if(StringUtil.equals( sourcetype, "B", false)){
					source = diag+".eyt";
					name   = SelroTiaUtil.Instance().buildImagePath( source, null);
					type = SelroTiaUtil.typeImage;
					sources.add(new Object[]{source,"B"});
				}
				
				if(source == null || name == null) continue; // nothing to process here
				// Each branch runs only when its Use flag is set. A disabled type creates neither
				// a map nor a temporary file.
				if(doProzess && type == SelroTiaUtil.typeProcess){
					Graph graph = GraphExportUtil.Instance().importGraph(source, true);
					Map pmap = new HashMap();
					// The copy carries every caller option. stripOutputKeys removes FILENAME,
					// DIRECTORY and FRONT so the sub-report does not write to the final output or
					// add a front page; FILENAME is set again to the temporary file further down.
					MapUtil.putAllFrom(pmap, params);
					stripOutputKeys(pmap);
					
					pmap.put("SINGLEDOC", false);
					pmap.put("PATH", source);
					pmap.put("PROZESSNAME", name);
					pmap.put("GRAPH", graph);
					pmap.put("INDENTATION.LEFT", leading);
					// Uses the next free number. With an empty prefix and two chapters already
					// done, this chapter gets "3".
					pmap.put("CHAPTERPREFIX", chapterPrefix+String.valueOf(numchapter+1));
					pmap.put("TMPDOC", document);
					
					File tmpfile = File_Util.Instance().createTempFile( "easyturtle/PK_P_", null, ".pdf");
					// If the temporary file cannot be created, the column is skipped without any
					// message.
					if(tmpfile != null){
						pmap.put("FILENAME", tmpfile.getPath());
						String msg = new ProcessReport().generate(pmap, stop, options);
						System.out.println("Prozess: "+msg);
						// The sub-report's result string is parsed back into a map. Only when
						// SUCCESS is true does its OUTPATH join the chapter list and the counter
						// advance; a failure is only printed.
						pmap = StringUtil.convertMapStringToMap(msg);
						if(MapUtil.evalTo_boolean(pmap,"SUCCESS",false)){
							pdfs.add(MapUtil.evalTo_String(pmap,"OUTPATH",null));
							++numchapter;
						}
						else {
							msg = "P "+name+" : "+msg;
							System.out.println( msg);
						}
						tmpfile = null;
					}
				}
				else if(doText && type == SelroTiaUtil.typeText){
				    // The loaded editor is passed under TEXT_MGR as the text source for
				    // TextReport.
				    TextEditor textEdit = new TextEditor();
					textEdit.setUpEditor();
					HashMap fmap = new HashMap();
					fmap.put("INI.PATH", source);
					boolean isTextDocument = textEdit.load(fmap, true);
					Map tmap = new HashMap();
					MapUtil.putAllFrom(tmap, params);
					stripOutputKeys(tmap);
					tmap.put("SINGLEDOC", false);
					tmap.put("PATH", source);
					tmap.put("TEXTNAME", name);
					tmap.put("TEXT_MGR", textEdit);
					tmap.put("INDENTATION.LEFT", leading);
					tmap.put("CHAPTERPREFIX", chapterPrefix+String.valueOf(numchapter+1));
					tmap.put("TMPDOC", document);
					
					File tmpfile = File_Util.Instance().createTempFile( "easyturtle/PK_T_", null, ".pdf");
					if(tmpfile != null){
						tmap.put("FILENAME", tmpfile.getPath());
						String msg = new TextReport().generate(tmap, stop, options); // Report Text erstellen
						System.out.println("Text: "+msg);
						tmap = StringUtil.convertMapStringToMap(msg);
						if(MapUtil.evalTo_boolean(tmap,"SUCCESS",false)){
							pdfs.add(MapUtil.evalTo_String(tmap,"OUTPATH",null));
							++numchapter;
						}
						else {
							msg = "T "+name+" : "+msg;
							System.out.println( msg);
						}
						tmpfile = null;
					}
				}
				else if(doBild && type == SelroTiaUtil.typeImage){
					ImageDocument bilddoc = new ImageDocument();
					bilddoc.reset();
					HashMap fmap = new HashMap();
					fmap.put("INI.PATH", source);
					// The icon is read only when applyAll reports a valid image document.
					// Otherwise BILD is put as null, and an ImageIcon is unwrapped to its plain
					// Image.
					boolean isImageDocument = bilddoc.applyAll(fmap, true);
					Object inimg = (isImageDocument ? bilddoc.getIcon():null);
					if(inimg != null) inimg = ((ImageIcon)inimg).getImage();
					
					Map ipmap = new HashMap();
					MapUtil.putAllFrom(ipmap,params);
					stripOutputKeys(ipmap);
					ipmap.put("SINGLEDOC", false);
					ipmap.put("PATH", source);
					ipmap.put("BILDNAME", name);
					ipmap.put("BILD",inimg);
					ipmap.put("INDENTATION.LEFT", leading);
					ipmap.put("CHAPTERPREFIX", chapterPrefix+String.valueOf(numchapter+1));
					ipmap.put("TMPDOC", document);
					
					File bmpfile = File_Util.Instance().createTempFile( "easyturtle/PK_B_", null, ".pdf");
					if(bmpfile != null){
						ipmap.put("FILENAME", bmpfile.getPath());
						String msg = new ImageReport().generate(ipmap, stop, options); // Report Bild erstellen
						System.out.println("Bild: "+msg);
						ipmap = StringUtil.convertMapStringToMap(msg);
						if(MapUtil.evalTo_boolean(ipmap,"SUCCESS",false)){
							pdfs.add(MapUtil.evalTo_String(ipmap,"OUTPATH",null));
							++numchapter;
						}
						else {
							msg = "B "+name+" : "+msg;
							System.out.println( msg);
						}
						bmpfile = null;
					}
				}
			} // end for all processlist columns

			// An interrupted loop discards every chapter produced so far.
			if(emsg != null){
				File_Util.Instance().deleteFiles(pdfs,false, options);
				return "create text report: "+emsg;
			}
			pdfCount = pdfs.size();
			
			//--------------------------------------------------------------
			// process chain graphic (prozessgrafik)
			//--------------------------------------------------------------
			
			if(MapUtil.evalTo_boolean(params, "UseProzessKetteBild", false)){
				// The graphic is read from PKPATH when it is given and from PATH otherwise.
				String inpath  = pkpath;
				inpath = (inpath != null ? inpath : path);
				String pkbpdf = File_Util.Instance().createTempFilePath("easyturtle/PK_PKB_", null, "pdf", true);
				String elementDim = MapUtil.evalTo_String(params, "ELEMENTDIM", null);
					
				PdfProcessChainExporter pkbmgr = new PdfProcessChainExporter();
				if(xtitle)
					pkbmgr.setSubtitle(pkname);
				Map pkerptionen = new HashMap();
				MapUtil.putAllFrom(pkerptionen, params);
				stripOutputKeys(pkerptionen);
				pkerptionen.put("INPATH", inpath);
				pkerptionen.put("OUTPATH", pkbpdf);
				pkerptionen.put("ELEMENTDIM", elementDim);
				pkerptionen.put("TMPDOC", document);
				// exportPages returns the number of pages it wrote. Only when that number is
				// positive is its PDF inserted at index 0, so the graphic comes before all
				// chapters.
				int pagesAdded = pkbmgr.exportPages(pkerptionen, options);
				if(pagesAdded > 0){
					pdfs.add(0,pkbpdf);// always first pdf in pdf list
				}
			} // end process chain graphic
			
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
			    return "interrupted";
		    }
			
			//----------------------------------------------------------
			// concatenate chapter pdfs
			//----------------------------------------------------------
			
			if(pdfs.size() > 0 && !mergePdfs(pdfs)) {
			    return "concatenation part1 failed";
			}
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }
			pdfCount = pdfs.size();
			// When SINGLEDOC is false, the merged chapters are copied straight to outpath and the
			// temporary file is deleted. Footer, table of contents, header, watermark and front
			// page are all skipped, and an empty list returns "no data".
			if(singledoc == false){
		        if(pdfCount > 0){
		            String kapitelpdf = pdfs.get(0);
		            success = IOUtil.Instance().copyFile2(kapitelpdf,outpath, options);
		            File_Util.Instance().deleteFile(kapitelpdf, false, options);
                    return success ?
		                "SUCCESS=T;OUTPATH="+outpath :
		                "processchain copy";
                }
                return "no data";
			}
			//-----------------------
			// add footer to text 
			//-----------------------
			
			if(pdfs.size() > 0){
				String txtpdf = pdfs.get(0);
				String footerpdf =
					File_Util.Instance().createTempFilePath("easyturtle/PK_FOT_", null, "pdf", true);
				// The footer is built from path. The inputs are deleted whatever the outcome, and
				// on failure the footer file is deleted too.
				success = FooterAppender.addFooter( txtpdf, footerpdf, path, true, options);
				File_Util.Instance().deleteFiles(pdfs,false, options);
				pdfs.clear();
				pdfs.add(footerpdf);
				pdfCount = pdfs.size();
				if(!success){
					File_Util.Instance().deleteFiles(pdfs,false, options);
					return "footer failed";
				}
			}
			// These keep their initial values in this method, so the table of contents is built
			// with a false flag and PdfPageCopier gets zero numbered pages and no single label
			// style.
			boolean doseiten  = false;
			boolean dodatrech = false;
			int frontSeiten  = 0;
			int maxInhalt = 0;
			
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }
			
			//----------------------------------------------------------
            // concatenate 2nd time
            //----------------------------------------------------------
			
			pdfCount = pdfs.size();
			// The list holds a single file at this point.
			if(pdfCount > 0 && !mergePdfs(pdfs)) {
			    return "concatenation part2 failed";
			}
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }

			//-----------------------------------------------------
			// add toc 
			//-----------------------------------------------------
			
			if(pdfCount > 0){
				String pdfwithtoc = pdfs.get(0);
				String tocpdf =
					File_Util.Instance().createTempFilePath("easyturtle/PK_TOC_", null, "pdf", true);
				String emptypage = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
				// The static field is set only for this one call and reset to 0 afterwards, so its
				// value does not carry over into later table-of-contents runs.
				BookmarkToc.extraTopSpace = extraTopSpace;
				File outFile = BookmarkToc.createTocFromBookmarks(pdfwithtoc, tocpdf, emptypage, docinfo, (doseiten || dodatrech));
				BookmarkToc.extraTopSpace = 0f;
				// If the table of contents fails, its temporary path is deleted and the report
				// continues with the PDF that has no table of contents.
				if(outFile != null){ // toc pdf added
					File_Util.Instance().deleteFiles(pdfs,false, options);
					pdfs.clear();
					pdfs.add(outFile.getPath());
					pdfCount = pdfs.size();
				}
				else{ // could not add toc: continue
					System.out.println("ProzessKette_ReportErstellen2.doReportErstellen create toc failed, continue");
					File_Util.Instance().deleteFile(tocpdf, false, options);
					pdfs.clear();
					pdfs.add(pdfwithtoc);
					pdfCount = pdfs.size();
				}
			}

			//----------------------------------------------------
			// insert header
			//----------------------------------------------------
			
			if(pdfCount > 0){
				String pdfheadfoot = pdfs.get(0);
				String pdfhf =
					File_Util.Instance().createTempFilePath("easyturtle/PK_HED_", null, "pdf", true);
				// Needed when the caller supplied TMPDOC, because the header is created above only
				// for a new document.
				if(header == null){
					header = new PdfReportHeader();
					header.addHeader(document, SelroTiaUtil.typeProcessChain, pkname, params);
				}
				success = header.stampHeader(pdfheadfoot, pdfhf, options);
				File_Util.Instance().deleteFiles(pdfs,false, options);
				pdfs.clear();
				pdfs.add(pdfhf);
				pdfCount = pdfs.size();
				if(!success){
					File_Util.Instance().deleteFiles(pdfs,false, options);
					return "header failed";
				}
			}
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }

			//----------------------------------------------------
			// insert watermark
			//----------------------------------------------------
			
			if(pdfCount > 0){
			    // The watermark is added when the version is not licensed, or when it is licensed
			    // but the PREVER flag is true.
			    boolean prevr = SelroTiaUtil.Instance().isLicensedVersion();
			    if(prevr && SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false)) prevr = false;
				if(!prevr){
					String pdfheadfoot = pdfs.get(0);
					String pdfhf =
						File_Util.Instance().createTempFilePath("easyturtle/PK_WM_", null, "pdf", true);
					success = WatermarkAdder.addWatermark(pdfheadfoot, pdfhf, options);
					File_Util.Instance().deleteFiles(pdfs,false, options);
					pdfs.clear();
					pdfs.add(pdfhf);
					pdfCount = pdfs.size();
					if(!success){
						File_Util.Instance().deleteFiles(pdfs,false, options);
						return "wm failed";
					}
				}
			}
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }
			//----------------------------------------------------
			// front page
			//----------------------------------------------------
			
			pdfCount = pdfs.size();
			// The front page file is looked up by project key and used only if it is readable. Its
			// page count is passed to PdfPageCopier below.
			if(MapUtil.evalTo_boolean(params,"FRONT",false)){
			    String key = "REPORT.PROZESSKETTE.FRONT";
			    String report = SelroTiaMsg.Instance().Get("&Prozesskette");
				String bkmdesc = report+": "+pkname;
		        String frontpdf = ReportBuilder.getInstance().getProjectFilePath(key);
				if(File_Util.Instance().isReadableFile(frontpdf)){
					frontSeiten = PdfTools.countPages(frontpdf);
					String pdfwithfront =
						File_Util.Instance().createTempFilePath("easyturtle/PK_FRONT_", null, "pdf", true);
					List toc = new ArrayList();
					HashMap frontbookmarkmap = new HashMap();
					// One bookmark points to page 1 with the localized title, so the front page
					// appears in the outline.
					frontbookmarkmap.put("Page", "1 Fit");
					frontbookmarkmap.put("Title", SelroTiaMsg.Instance().Get("&report.Titel"));
					frontbookmarkmap.put("Action", "GoTo");
					toc.add(frontbookmarkmap);
					success = PdfUtil.concatenatePdfs(
						new String[]{frontpdf,pdfwithfront},
						null, // open page
						null, // viewer preferences
						null, // no info
						toc,
						false,
						options);
					// If concatenation fails, success is reset to true and the report continues
					// without a front page. On success the front-page PDF goes first in the list.
					if(success)
						pdfs.add(0,pdfwithfront);
					else
						success = true; 
				}
			}
			
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }
			//----------------------------------------------------
			// concatenate 3rd time
			//----------------------------------------------------
			
			pdfCount = pdfs.size();
			if(pdfCount < 1) return "no data";
			System.out.println("ProzessKette_ReportErstellen2.doReportErstellen_concatPdfs: "+pdfs);
			
			// Joins the front-page PDF and the body, in list order, into one file.
			File inhaltsverzeichnis = PdfTools.concatenate(pdfs,new ArrayList(),true,true);
			success = (inhaltsverzeichnis != null);
			if(success){
				File_Util.Instance().deleteFiles(pdfs,false, options);
				pdfs.clear();
				pdfs.add(inhaltsverzeichnis.getPath());
			}
			else File_Util.Instance().delete(inhaltsverzeichnis, options);
			
			if(!success) {
				File_Util.Instance().deleteFiles(pdfs,false, options);
				return "concatenation failed";
			}
			
			if(ThreadUtil.firstElementTrue(stop)) {
			    File_Util.Instance().deleteFiles(pdfs,false, options);
                return "interrupted";
            }

			//----------------------------------------------------
			// set toolbarprefs and docinfos
			//----------------------------------------------------
			
			pdfCount = pdfs.size();
			if(pdfCount > 0){
				// Header text is the localized chain label followed by the chain name; footer text
				// is the localized report label.
				String pdffinal = pdfs.get(0);
                PdfPageCopier pdfpagecpy = new PdfPageCopier();
				pdfpagecpy.frontPageCount = frontSeiten;
				pdfpagecpy.numberedPageCount = maxInhalt;
				pdfpagecpy.singleLabelStyle = doseiten;

                String report = SelroTiaMsg.Instance().Get("&Prozesskette");
				String headerleft = report+": "+pkname;
					 report = SelroTiaMsg.Instance().Get("&report.Report");
				String headerright= report;
				pdfpagecpy.headerText = headerleft;
				pdfpagecpy.footerText = headerright;
				// Document Info
				pdfpagecpy.stampText = "";
				pdfpagecpy.stampText = "";
				String emptytext = PdfUtil.getEmptyText();
				if(StringUtil.lengthOrDefaultTrimmed(emptytext,true, 0) > 0)
					pdfpagecpy.stampText += StringUtil.LSEP+emptytext;
				if(path != null){
					long lmod = File_Util.Instance().getLastModifiedMillis(path,true);
					// The date line is added only when a positive modification time is found.
					if(lmod > 0){
						String datum = GuiMessages.getInstance().Get("&Last_Modified");
						String datstr = DateFormatUtil.formatDate2(
							DateFormat.getDateTimeInstance(),
							new Date(lmod));
						pdfpagecpy.stampText += StringUtil.LSEP + datum+": "+datstr;
					}
				}
				// viewer preference flags
				pdfpagecpy.viewerPreferences = 0x80 | 1;
				// Writes the final file to outpath. On failure outpath is deleted too, so no
				// partial output remains.
				success = pdfpagecpy.copyPdf(pdffinal, outpath, options);
				if(!success){
					emsg = "docinfo failed";
					File_Util.Instance().deleteFiles(pdfs,false, options);
					File_Util.Instance().deleteFile(outpath, false, options);
					return emsg;
				}
				File_Util.Instance().deleteFiles(pdfs,false, options);
				pdfCount = 0;
				// On this path emsg is still null, so the success string with the output path is
				// returned.
				emsg = (emsg != null ? emsg: "SUCCESS=T;OUTPATH="+outpath);
			}
		}// end pp,path... != null
		else emsg = "invalid parameters";		
		
		return emsg;
	}

	/**
	 * Removes the output location keys and the front-page flag so a nested report or exporter uses
	 * only the temporary target set for it.
	 */
	private void stripOutputKeys(Map pmap) {
		pmap.remove("FILENAME");
		pmap.remove("DIRECTORY");
		pmap.remove("FRONT");		
	}
	
}
