/*
 * Renders one image as a single-chapter report and writes it to a file built from DIRECTORY and
 * FILENAME. The file is a PDF, or HTML or RTF when the inherited withCover or withIndex flag is
 * set. The chapter is first written to a temporary file. In single-document content mode, the
 * footer, header and watermark stages each read the current temporary file, write a new one and
 * replace the list entry with it; an optional front page is put at the head of the list before
 * merging and a final page copy into the output path. Cancellation is polled through cancelSwitch
 * between stages. Cancelled and failed stages delete their temporary files before returning.
 */
package selrotia.reportitext;

import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Image;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.pdf.DocumentInfo;
import app.pdf.PdfTools;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.pdfutil.PdfUtil;
import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Report builder for one image. Its behaviour is steered by the inherited document, header and
 * leading fields and the withCover, withIndex and withContent flags. generate returns
 * "SUCCESS=T;OUTPATH=" plus the output path on success, and a short error text otherwise.
 */
class ImageReport extends FileReportBase  {
  //--------------------------------------------------------------------------------------------------
  @Override
  public String generate (Map params , boolean[] cancelSwitch , int debug) {
    Image       bild       ;
    String      bildpath   ;
    String      path       ;
    String      bildname   ;
    String      directory  ;
    String      filename   ;
    String      pagesize   ;
    String      chapter_prefix ;
    int         chapternum ;
    int         numberdepth;
    //-----------------
    Chapter     chapter    ;
    //-----------------
    ArrayList   tmpfiles   ;
    String      tmppath    ;
    //-----------------
    boolean         success    ;
    boolean         singledoc  ;
    boolean         front      ;
    
    //-----------------
    
    options      = debug                         ;

    // Stays null until resolveOutputFile has validated the target; later cleanup and success
    // strings rely on it being set.
    String      outpath      = null                          ;
            bild         = (Image) MapUtil.getInstance  (params, "BILD"        , Image.class, null) ;
            bildpath     =         MapUtil.evalTo_String (params, "BILDPATH"   , null)        ;
            path         =         MapUtil.evalTo_String (params, "PATH"       , null)        ;
            // A relative BILDPATH is made relative to the directory of PATH rather than the
            // working directory. For example, PATH "proj/a.pic" with BILDPATH "img/x.png" becomes
            // getDirName("proj/a.pic") + "/img/x.png". The resolved value is written back into
            // params, so later lookups there see it.
            if (   (path    != null)  &&
                (bildpath != null)  &&
                (!File_Util.Instance().isAbsolutePath (bildpath))) {
                
        String      path_dir  = File_Util.Instance().getDirName (path) ;
        String      bild_path = path_dir + "/" + bildpath ; 
        if (params    != null)  params.put ("BILDPATH", bild_path) ;
        
      }
            bildname     =         MapUtil.evalTo_String (params, "BILDNAME"   , null)        ;
            // Defaults apply when a key is absent: DIRECTORY ".", CHAPTERNUM 0, NUMBERDEPTH 1,
            // SINGLEDOC false.
            directory    =         MapUtil.evalTo_String (params, "DIRECTORY"  , ".")         ;
            filename     =         MapUtil.evalTo_String (params, "FILENAME"   , null)        ;
            pagesize     =         MapUtil.evalTo_String (params, "PAGESIZE"   , null)        ;
            chapternum     = MapUtil.getInt     (params, "CHAPTERNUM"   , 0)            ;
            numberdepth    = MapUtil.getInt     (params, "NUMBERDEPTH"  , 1)            ;
            // A caller-supplied TMPDOC is reused only as the layout source (page size, margins).
            // Without it, a fresh Document with header is built below.
            document       = (Document) MapUtil.getInstance  (params, "TMPDOC"       , Document.class, null) ;
            singledoc      = MapUtil.evalTo_boolean (params, "SINGLEDOC"   , false)        ;
            chapter_prefix = MapUtil.evalTo_String  (params, "CHAPTERPREFIX" , null)        ;
            //-----------------
            String ext="pdf";  if (withCover) ext="html";  if (withIndex) ext="rtf";
            //---
            if ((path     == null) ||
                (bildname == null) ||
                (filename == null))  return "invalid parameters"                    ;
            // These checks must pass before any temporary file exists, so the early returns here
            // need no cleanup.
            if (!isOutputDirAllowed (directory))  return  "invalid directory"     ;
            // ext is "pdf" unless withCover gives "html" or withIndex gives "rtf". withIndex is
            // assigned last, so with both flags set the suffix is ".rtf".
            outpath = resolveOutputFile (directory, filename, "."+ext)             ;
            if (outpath == null) return  "invalid outpath"                         ;
            // An old output file is removed up front. If it cannot be deleted, it is reported as
            // held open by another program.
            if (!File_Util.Instance().deleteIfExists (outpath, debug)) {
          return  "file already opened by other application: " + outpath    ;
      }
            
            if (document == null) {
        document    = new Document ()                                       ;
        document.setPageSize (PageSizes.getInstance().getPageSize (pagesize)) ;
        header      = new PdfReportHeader ()                                 ;
        header.addHeader (document, SelroTiaUtil.typeImage, bildname, params)                 ;
        DocumentInfo.printInfo (document)                                   ;
      }
            //-----------------
            tmpfiles     = new ArrayList ()                                     ;
            // The temporary chapter file gets the same extension as the final output, because in
            // HTML/RTF mode it is later renamed straight to outpath.
            tmppath      = File_Util.Instance().createTempFilePath ("easyturtle/B_", null, ext, true)                  ;
            //-----------------
            Document tmpdocument = new Document ()                              ;
              // When computeFitSize reports 111, the configured page size is used unchanged.
              // Otherwise, only content reports switch to the unrotated variant of that size. If
              // neither holds, tmpdocument keeps the default page size of new Document().
              if (ReportBuilder.computeFitSize (path, 111) == 111) {
                tmpdocument.setPageSize (PageSizes.getInstance().getPageSize (pagesize)) ;
              } else {
                if (withContent) {
                pagesize = PageSizes.getInstance().toUnrotatedName (pagesize)         ;
                tmpdocument.setPageSize (PageSizes.getInstance().getPageSize (pagesize)) ;
                }
            }
            // The temporary document takes its margins from the main document so the chapter lays
            // out the same as in a combined report.
            PdfTools.copyMargins (document, tmpdocument)                          ;                                                
            //-----------------
            String      int_e      = null             ;
            FileOutputStream tmpfos = null         ;
            PdfWriter        writer = null         ;
            // Chapter and section bookmarks are shown expanded in the built outline.
            ReportBuilder.getInstance().setChapterBookmarkOpen (true)           ;
            ReportBuilder.getInstance().setSectionBookmarkOpen (true)           ;
            try {
        tmpfos       = new FileOutputStream  (tmppath)         ;
              // A PdfWriter is attached only for plain PDF output. For HTML or RTF, writer stays
              // null, which is why every writer call below is guarded.
              if (!withCover)
              if (!withIndex)
        writer       = PdfWriter.getInstance (tmpdocument, tmpfos) ;
        if (writer != null)
        writer.setViewerPreferences (128)   ;
        
        // Opened after the writer is registered, so the writer receives the document's content.
        tmpdocument.open()                            ;
        if (writer != null)
        writer.setLinearPageMode ()                   ;
                // 1E07F equals iText's NO_SPACE_CHAR_RATIO, so justified text is stretched through
                // word spacing only.
                if (writer != null)
                writer.setSpaceCharRatio(1E07F) ;
        
        // Parameters for buildImageChapter. DOCUMENT points at the temporary document, not the
        // main one, and leading supplies the left indentation.
        Map bild_params = new HashMap ()                              ;
        bild_params.put ("PATH",        path                )         ;
        bild_params.put ("BILDNAME",    bildname            )         ;
        bild_params.put ("BILD",        bild                )         ;
        bild_params.put ("INDENTATION.LEFT", leading        )         ;
        bild_params.put ("DOCUMENT",    tmpdocument         )         ;
                // These flags tell the chapter builder which non-PDF format is being produced.
                if (withCover) bild_params.put ("CREATEHTML",  true)   ;
          if (withIndex) bild_params.put ("CREATERTF",   true)     ;

        // The caller's params are combined into bild_params, so any extra keys reach the chapter
        // builder.
        MapUtil.putAllFrom (bild_params, params)          ;
        // With the REPORT.DISPLAY.SIMPLENAME project property, the displayed image name is reduced
        // to the base name getBaseName2 returns.
        if (SelroTiaProps.Instance().getBooleanProperty ("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false)) {
          bildname  = (String) bild_params.get ("BILDNAME") ;
          if (bildname != null) {
            bildname      = File_Util.Instance().getBaseName2 (bildname) ;
            bild_params.put  ("BILDNAME", bildname)                   ;
          }
        }
        boolean     success2      = false                         ;
        Section     section       = null                          ;
        // Holds numbering depths for chapter and section levels, filled from the last slot down.
        // With numberdepth 1 the loop gives [0, 1]; with numberdepth 3 it gives [2, 3].
        int         chapternum_arr[]  = new int [2]                   ;
        int         sectiondepth  = numberdepth                     ;
        for (int i=chapternum_arr.length-1; i>-1; i--) {
          chapternum_arr [i]    = sectiondepth                    ;
          sectiondepth --                                         ;
        }
        // buildImageChapter returns a map. Only its CHAPTER entry is used, and chapter is null
        // when that entry is missing or not a Chapter.
        chapter      =  (Chapter) MapUtil.getInstance (
                  ReportBuilder.getInstance().buildImageChapter (section, chapter_prefix, 
                                   chapternum, chapternum_arr, bild_params, debug),
                  "CHAPTER", Chapter.class, null)               ;
        if (chapter != null) success2   = tmpdocument.add (chapter)  ;
        success = success2                                          ;
        // The temporary path is recorded even when the chapter was not added, so every later
        // cleanup still deletes it.
        tmpfiles.add   (tmppath)                                   ;
        // In single-document mode a missing chapter is not treated as an error here; the later
        // stages still run.
        if ((!success2) && (!singledoc)) int_e = "chapter not added" ;
        if (debug>1) System.out.println ("Bild_ReportErstellen2.doReportErstellen(): path: " + path + ", tmppath: " + tmppath + ", success: " + success2) ;
            }
            catch (Exception e) {
        // Falls back to toString when the exception has no message, so int_e is never null after a
        // caught exception.
        int_e = (e.getMessage () != null) ? e.getMessage () : e.toString () ;
        System.out.println ("ERR_164630196411bild: " + e) ;
        System.out.println ("path: " + path);
        if (debug > 1) e.printStackTrace ()          ;
            } finally {  PdfTools.closeDocument (tmpdocument)  ;
          PdfTools.closeDocWriter  (writer)    ;
        IOUtil.Instance().close (tmpfos)                ;
      }
            // Any error from the build step discards the temporary file and prefixes the message.
            if (int_e != null) {
        File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
        return "create image report: " + int_e                     ;
      }
            if (ThreadUtil.firstElementTrue (cancelSwitch)) {
        File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
        return "interrupted"                                      ;
      }
            int         filecount      = tmpfiles.size()               ;
            // Outside single-document mode the temporary chapter file is copied to outpath as is,
            // and the method returns. All later stages therefore run only when SINGLEDOC is true.
            if (!singledoc) {
        if (filecount > 0) {
          String infile  = (String) tmpfiles.get (0)                  ;
          success        = IOUtil.Instance().copyFile2 (infile, outpath, debug)            ;
          File_Util.Instance().deleteFile           (infile, false, debug)      ;
          if (success) {
            String outpath_str = "SUCCESS=T;OUTPATH=" + outpath      ;
          return outpath_str                                        ;
          } else return "image copy"                               ;
        }
      }
            
            filecount = tmpfiles.size() ;
            // Footer stage: addFooter writes a new temporary file. The old file is deleted and the
            // list now holds only the footer output, which the next stage reads.
            if (withContent) {
          if (filecount > 0) {
            String  infile    = (String) tmpfiles.get (0)                   ;
        String  outfile   = File_Util.Instance().createTempFilePath ("easyturtle/B_FOT_", (String)null , ext, true) ;
        success     = FooterAppender.addFooter (infile, outfile, path, true, debug)       ;
        File_Util.Instance().deleteFiles (tmpfiles, false, debug)       ;
        tmpfiles.clear ()                                          ;
        tmpfiles.add   (outfile)                                  ;
        filecount   = tmpfiles.size ()                            ;
        if (!success) {
          File_Util.Instance().deleteFiles (tmpfiles, false, debug)       ;
          return "footer failed"                                  ;
        }
          }
      }
            if (ThreadUtil.firstElementTrue (cancelSwitch)) {
        File_Util.Instance().deleteFiles   (tmpfiles, false, debug)  ;
        return "interrupted"                                      ;
      }                             
            // Neither value is changed below, so the page copier always gets false and 0 for them.
            boolean onePageLabel      = false          ;
            int kopf_page_cnt    = 0               ;
            filecount            = tmpfiles.size ()  ;
            if ((withContent) && (filecount > 0)) {
          String  infile    = (String) tmpfiles.get (0)                   ; 
          String  outfile   = File_Util.Instance().createTempFilePath ("easyturtle/B_HED_", (String)null , ext, true) ; 
          // header is built above only when no TMPDOC was passed, so it is created here on demand
          // before stamping.
          if (header == null) {
            header    = new PdfReportHeader ()                  ;
            header.addHeader (document, SelroTiaUtil.typeImage, bildname, params) ;
          } 
          
          // Same replace-in-list pattern as the footer stage: the stamped copy becomes the only
          // entry.
          success     = header.stampHeader (infile, outfile, debug)     ;
          File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
          tmpfiles.clear ()                                          ;
          tmpfiles.add   (outfile)                                  ;
          filecount   = tmpfiles.size ()                            ;
          
          if (!success) {
            File_Util.Instance().deleteFiles (tmpfiles, false, debug)  ;
            return "header failed"                                ;
          }
      }
            if (ThreadUtil.firstElementTrue (cancelSwitch)) {
        File_Util.Instance().deleteFiles   (tmpfiles, false, debug)  ;
        return "interrupted"                                      ;
      }
            filecount = tmpfiles.size () ;
            if ((withContent) && (filecount > 0)) { 
              // A watermark is added when the build is unlicensed, or when it is licensed but the
              // PREVER flag marks a private version.
              boolean  licensed                          = SelroTiaUtil.Instance().isLicensedVersion ()  ; 
          if (licensed) {
            boolean privversion = SelroTia_StatCfg.Instance().isFlagTrue (SelroTia_StatCfg.PREVER, false)       ;
            if (privversion) licensed = false                                                                  ;
          }
          if (!licensed) {
            String  infile    = (String) tmpfiles.get (0)                   ;
            String  outfile   = File_Util.Instance().createTempFilePath ("easyturtle/B_WM_", (String)null , ext, true) ;
            success     = WatermarkAdder.addWatermark (infile, outfile, debug)           ;
            File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
            tmpfiles.clear ()                                          ;
            tmpfiles.add   (outfile)                                  ;
            filecount   = tmpfiles.size ()                            ;
            
            if (!success) {
              File_Util.Instance().deleteFiles (tmpfiles, false, debug)  ;
              return "wm failed"                                    ;
            }
          }
      }
            if (ThreadUtil.firstElementTrue (cancelSwitch)) {
        File_Util.Instance().deleteFiles   (tmpfiles, false, debug)          ;
        return "interrupted"                                              ;
      }
            filecount = tmpfiles.size () ;

            //---
            int     front_page_cnt  = 0                           ;
            
            //---
            front = MapUtil.evalTo_boolean (params, "FRONT", false)         ;
            //---
            if ((withContent) && (front)) {
        // Optional front page, taken from the project file named by the REPORT.BILD.FRONT property
        // and enabled by the FRONT parameter.
        String prop    = "REPORT.BILD.FRONT"                      ;
        String bild_s  = selrotia.SelroTiaMsg.Instance().Get ("&Bild")  ;
        String title   = bild_s + ": " + bildname                 ;
        String filepath = ReportBuilder.getInstance().getProjectFilePath (prop) ;
        // An unreadable or missing front file is skipped silently, and front_page_cnt stays 0.
        if (File_Util.Instance().isReadableFile (filepath)) {
          front_page_cnt  = PdfTools.countPages (filepath)               ;
          String outfile    = File_Util.Instance().createTempFilePath  ("easyturtle/B_F_", (String)null , ext, true) ;
          ArrayList  bookmarklist = new ArrayList ()                            ;
          HashMap   bookmark     = new HashMap  ()                        ;
          // One outline entry titled from the report title message, jumping to page 1 fitted to
          // the window.
          bookmark.put ("Page",   "1 Fit") ;
          bookmark.put ("Title",  selrotia.SelroTiaMsg.Instance().Get ("&report.Titel")) ;
          bookmark.put ("Action", "GoTo")                                 ;
          bookmarklist.add (bookmark)                                    ;
          success     = PdfUtil.concatenatePdfs (new String [] {filepath, outfile}, 
                       null, null, null, bookmarklist, false, debug)  ;
          if (success) {
            // Inserted at index 0 so it comes before the image content when the list is merged. On
            // failure the list is left unchanged and the report goes on without a front page.
            tmpfiles.add   (0, outfile)                              ;
          }
        }
      }
            
            if (ThreadUtil.firstElementTrue (cancelSwitch))   {
        File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
        return "interrupted"                                      ;
      }
            //==============
            filecount      = tmpfiles.size ()               ;
            // Reached with an empty list only when no stage left a file; nothing needs deleting
            // then.
            if (filecount < 1) return "no data"                 ;
            // mergePdfs works on the whole list; the entry at index 0 is read afterwards as the
            // merged input.
            success        =   mergePdfs (tmpfiles)       ;
            if (!success) { 
        String reason_s      = "concatenation failed"             ;
        File_Util.Instance().deleteFiles   (tmpfiles, false, debug)        ;
        return                           reason_s                         ;
      }
            if (ThreadUtil.firstElementTrue (cancelSwitch))   {
        File_Util.Instance().deleteFiles (tmpfiles, false, debug)      ;
        return "interrupted"                                      ;
      }
            //==============
        filecount       = tmpfiles.size ()               ;
        String reason_s = null                          ;
            // Final content pass copies the merged file into outpath. It sets page labels from the
            // front-page count, the "Image: name" header and the report footer text.
            if ((withContent) && (filecount > 0)) { 
          String      infile      = (String) tmpfiles.get (0)    ;
          String      outfile     = outpath                      ;
          PdfPageCopier page_copier = new PdfPageCopier ()       ;
          page_copier.frontPageCount  = front_page_cnt                ;
          page_copier.numberedPageCount = kopf_page_cnt                 ;
          page_copier.singleLabelStyle       = onePageLabel                        ;
          String bild_s               = selrotia.SelroTiaMsg.Instance().Get ("&Bild")               ;
          String header               = bild_s       + ": " + bildname        ;
          String report_s             = selrotia.SelroTiaMsg.Instance().Get ("&report.Report")      ;
          page_copier.headerText      = header                                                  ;
          page_copier.footerText     = report_s                                                  ;
          page_copier.stampText   = ""                                                      ;
          String outline              = ""                                                      ;
          page_copier.stampText   = outline                                                 ;
          String stampText            = PdfUtil.getEmptyText ()                                 ;
          // Extra stamp text is appended on a new line only when it is non-blank after trimming;
          // otherwise stampText stays empty.
          if (StringUtil.lengthOrDefaultTrimmed (stampText, true, 0) > 0)
          page_copier.stampText  += StringUtil.LSEP + stampText                                      ;
          // 0x80 | 1 gives 129 as the viewer-preference flags passed to the copier.
          page_copier.viewerPreferences   = 0x80 | 1         ;
          success     = page_copier.copyPdf (infile, outfile, debug)                ;
          if (!success) { 
        reason_s        = "docinfo failed";
        File_Util.Instance().deleteFiles       (tmpfiles, false, debug)          ;
        // A partial outpath is removed too, so a failed run leaves no half-written report.
        File_Util.Instance().deleteFile        (outfile,  false, debug)      ;
        return reason_s                                             ;
            }
          File_Util.Instance().deleteFiles       (tmpfiles, false, debug)          ;
          if (reason_s == null) reason_s    = "SUCCESS=T;OUTPATH=" + outpath                                  ;
            } else if (((withCover) || (withIndex)) && (filecount > 0)) {
          String picpath = (String) tmpfiles.get (0);
          success  = File_Util.Instance().renameFile (picpath, outpath, true, debug) ;
          if (success) reason_s = "SUCCESS=T;OUTPATH=" + outpath  ;
          else         reason_s = "rename html failed"                 ;
          File_Util.Instance().deleteFiles (tmpfiles, false, debug)                ;
      }
    // reason_s remains null when no final branch applies, i.e. single-document mode with none of
    // withContent, withCover or withIndex set.
    return reason_s                                                                ;
  }
  //--------------------------------------------------------------------------------------------------
}
