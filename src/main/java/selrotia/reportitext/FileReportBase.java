/*
 * Extends the PDF report base with output-file handling. It tracks which parts to produce (cover,
 * content, index) and the output location. It can refuse the log/ini directory as output, build a
 * canonical output file path, and merge several generated PDFs into one temporary file. The
 * options value inherited from PdfReportBase is passed on to the file utility calls.
 */
package selrotia.reportitext;

import java.util.List;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.pdfutil.PdfUtil;

abstract class FileReportBase extends PdfReportBase {
  protected boolean withCover;
  protected boolean withIndex;
  protected boolean withContent = true;

  protected String outputDir;
  protected String fileName;
  protected String fileExtension;

  /**
   * @param yes    Wenn "true", dann haben wir Deckblatt, aber keinen content und k. index.
  */
  public void setWithCover(boolean yes) {
    // true gives a cover-only report; false turns cover off and content and index on. Calling
    // setWithIndex afterwards overwrites all three flags.
    withCover = yes;
    withContent = !withCover;
    withIndex = !withCover;
  }

  /**
   * @param yes    Wenn "false", dann haben wir Deckblatt und content ohne Index
  */
  public void setWithIndex(boolean yes) {
    // true gives index only; false gives cover and content without index. Whichever setter runs
    // last decides the flags.
    withCover = !yes;
    withContent = !yes;
    withIndex = yes;
  }

  protected FileReportBase() {
  } /* FileReportBase */

  protected boolean isOutputDirAllowed(String dir) {
    dir = File_Util.Instance().getCanonicalPath(dir, true, options);

    String logIniDir = ET_Dir.Instance().getLogIniDir(true);
    if(StringUtil.equals(dir, logIniDir, true)) {
      // Ausgabe nicht ins LogIni-Verzeichnis
      return false;
    }

    return true;
  } /* isOutputDirAllowed */


  protected String resolveOutputFile(String path, String fileName, String fileExtension) {
    boolean absolutePath = File_Util.Instance().isAbsolutePath(fileName);

    // Falls back to ".pdf" when no extension is given; a given extension is appended as-is.
    String ext = ".pdf";
    if(fileExtension != null && fileExtension.length() > 0) {
      ext = fileExtension;
    }

    // For example, path "/out", name "report", no extension gives "/out/report.pdf". An absolute
    // name such as "/tmp/a" replaces this and only gets the extension, giving "/tmp/a.pdf".
    String fileName2 = path + "/" + fileName + ext;

    if(absolutePath) {
      fileName2 = fileName;
    }

    if(!StringUtil.endsWith(fileName2, ext, true)) {
      fileName2 = fileName2 + ext;
    }

    String fileName3 = File_Util.Instance().getCanonicalPath(fileName2, false, 0);
    // Returns null when the canonical file cannot be created, so callers must check the result.
    if(File_Util.Instance().canCreate(fileName3, options)) {
      return fileName3;
    }

    return null;
  } /* resolveOutputFile */


  protected boolean mergePdfs(List<String> outputPdfNames) {
    int numPdfs = outputPdfNames != null ? outputPdfNames.size() : 0;
    if(numPdfs < 1) {
      return false;
    }

    // A single PDF is already the final output and is left untouched.
    if(numPdfs == 1) {
      return true;
    }

    String tmpFile = "";
    if(numPdfs > 0) {
      // temporaere Datei erzeugen, dann fuellen
      tmpFile = File_Util.Instance().createTempFilePath("easyturtle/PK_", null, "pdf", true);
      // On failure the partial temp file is removed and the input PDFs are kept.
      if(!PdfUtil.concatenatePdfList(outputPdfNames, tmpFile, null, null, null, null, false, options)) {
        File_Util.Instance().deleteFile(tmpFile, false, options);
        return false;
      }
      
      // On success the inputs are deleted and the caller's list is changed in place to hold only
      // the merged temp file, so the list must be mutable.
      File_Util.Instance().deleteFiles(outputPdfNames, false, options);
      outputPdfNames.clear();
      outputPdfNames.add(tmpFile);
      numPdfs = outputPdfNames.size();
    }
    return true;
  } /* mergePdfs */


  } /* FileReportBase */
