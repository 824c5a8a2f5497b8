/*
 * Builds one process report file from a parameter map by passing it through a chain of temporary
 * files, where each step writes a new file from the one before it. generate checks the parameters
 * and the output location, then renders a process chapter into a temporary document with iText. It
 * can lay an exported graph image over the first page. When withContent is set, it then runs
 * footer, header, watermark and front-page steps, merges the result and writes it to the output
 * path. The list vTempFiles is the state these steps share: later steps read index 0 as the
 * current working file, and most steps replace the whole list with their own output. Between
 * steps, the first element of aBooleans is polled as a cancel flag, and the result comes back as a
 * string, either "SUCCESS=T;OUTPATH=..." or a short error text.
 */
package selrotia.reportitext;

import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import app.util.TsProperties;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.pdfutil.PdfExporter;
import selrotia.pdfutil.PdfTextMarginDetector;
import selrotia.pdfutil.PdfUtil;
import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Report generator for a single process; fields such as options, document, header, withCover,
 * withIndex, withContent, leading, outputDir, fileName and fileExtension are not declared here and
 * are read or set by generate.
 */
public class ProcessReport extends FileReportBase {

    /**
     * Returns a status string rather than throwing: early checks return plain error texts,
     * exceptions during rendering are caught and turned into errorMessage, and success is reported
     * as "SUCCESS=T;OUTPATH=<path>".
     */
    @Override
    public String generate(
            final Map mapParams,
            final boolean[] aBooleans,
            final int options) {
        // Stays null while no step has failed; the final branches reuse it to carry the success
        // string.
        String errorMessage = null;
        // Stored in the field so helper calls see the same level; values above 1 turn on extra
        // console output and stack traces below.
        this.options = options;

        final TsProperties tsProperties = new TsProperties(mapParams);
        System.out.println("---doReportErstellen_params\n" + tsProperties.toPropertiesString() + "\n---");

        final Graph aGraph = (Graph) MapUtil.getInstance(mapParams, "GRAPH", Graph.class, null);
        final String pathName = MapUtil.evalTo_String(mapParams, "PATH", null);
        String prozessName = MapUtil.evalTo_String(mapParams, "PROZESSNAME", null);
        final String directory = MapUtil.evalTo_String(mapParams, "DIRECTORY", ".");
        final String aFileName = MapUtil.evalTo_String(mapParams, "FILENAME", null);
        final String pageSizeName = MapUtil.evalTo_String(mapParams, "PAGESIZE", null);
        final int startChapterNumber = MapUtil.getInt(mapParams, "CHAPTERNUM", 0);
        final int numberDepth = MapUtil.getInt(mapParams, "NUMBERDEPTH", 1);
        // A caller may hand in an existing Document under TMPDOC; in that case the page size and
        // header setup below is skipped and header may still be unset until the header step.
        document = (Document) MapUtil.getInstance(mapParams, "TMPDOC", Document.class, null);
        boolean singleDoc = MapUtil.evalTo_boolean(mapParams, "SINGLEDOC", false);
        final String chapterPrefix = MapUtil.evalTo_String(mapParams, "CHAPTERPREFIX", null);
        boolean isProzessModell = MapUtil.evalTo_boolean(mapParams, "ISPROZESSMODELL", false);
        boolean isTurtleExport = MapUtil.evalTo_boolean(mapParams, "ISTURTLEEXPORT", false);

        // The two checks run in this order, so withIndex wins when both flags are set: both true
        // gives "rtf". The temporary files and the output file all share this suffix.
        String suffix = "pdf";
        if (withCover) {
            suffix = "html";
        }
        if (withIndex) {
            suffix = "rtf";
        }
        // PATH, PROZESSNAME and FILENAME are required, while DIRECTORY falls back to "." and the
        // other keys have defaults.
        if ((pathName == null)
                || (prozessName == null)
                || (aFileName == null)
                ) {
            return "invalid parameters";
        }
        if (!isOutputDirAllowed(directory)) {
            return "invalid directory";
        }
        final String outFilePath =
                resolveOutputFile(directory, aFileName, "." + suffix);
        if (outFilePath == null) {
            return "invalid outpath";
        }

        // Removes any old output first; a false result is reported as the file being held open by
        // another application.
        if (!File_Util.Instance().deleteIfPresent(
                outFilePath, options)) {
            return "file already opened by other application: " + outFilePath;
        }
        final TsProperties projectProps = SelroTiaProps.Instance().getProjectProps();

        if (options > 1) {
            System.out.println("START_Prozess_ReportErstellen2.doReportErstellen: path: " +
                    pathName);
        }

        // Only builds a document and header when none was supplied, so a supplied document keeps
        // its own page size.
        if (document == null) {
            document = new Document();
            final Rectangle initialPageSize =
                    PageSizes.getInstance()
                            .getPageSize(pageSizeName);
            document.setPageSize(initialPageSize);

            header = new PdfReportHeader();
            header.addHeader(document, SelroTiaUtil.typeProcess, prozessName, mapParams);

            DocumentInfo.printInfo(document);
        }

        // Raw list of temporary file paths; index order matters because later steps take index 0
        // as their input and mergePdfs receives the whole list.
        final ArrayList vTempFiles = new ArrayList();
        int sizeTempFiles = vTempFiles.size();

        boolean success = false;

        final String tmpDir = "easyturtle/P_";
        // Each temporary path uses the "easyturtle/P_" prefix; later steps add their own prefixes
        // such as FOT_, HED_ and WM_.
        String tmpOutPath = File_Util.Instance().createTempFilePath(tmpDir, null,
                suffix, true);

        Document tmpDoc = new Document();

        // If computeFitSize returns the 111 it was given, the configured page size is used as is;
        // otherwise, with withContent set, the unrotated variant of that size is used.
        final int sizeFit =
                ReportBuilder.computeFitSize(pathName, 111);
        if (sizeFit == 111) {
            tmpDoc.setPageSize(
                    PageSizes.getInstance().getPageSize(pageSizeName));
        } else if (withContent) {
            String pageSizeOps =
                    PageSizes.getInstance().toUnrotatedName(pageSizeName);
            tmpDoc.setPageSize(
                    PageSizes.getInstance()
                            .getPageSize(pageSizeOps));
        }
        boolean useProzessImage = MapUtil.evalTo_boolean(mapParams, "UseProzessImage", false);
        boolean useProzessModellImage =
                (isProzessModell)
                        ? MapUtil.evalTo_boolean(mapParams, "UseProzessModellImage", false)
                        : false;
        // With neither image option set, the page size is reset to the configured size, so the
        // fit-size choice above only matters when an image will be overlaid.
        if (!useProzessImage && !useProzessModellImage) {
            tmpDoc.setPageSize(
                    PageSizes.getInstance().getPageSize(pageSizeName));
        }

        // Margins are copied from the main document and captured here because the margin detection
        // after rendering needs the same values.
        PdfTools.copyMargins(document, tmpDoc);
        final Rectangle rectPageSize = tmpDoc.getPageSize();
        final float leftMargin = tmpDoc.leftMargin();
        final float rightMargin = tmpDoc.rightMargin();
        final float topMargin = tmpDoc.topMargin();
        final float bottomMargin = tmpDoc.bottomMargin();

        final float rectWidth = rectPageSize.getWidth();
        final float rectHeight = rectPageSize.getHeight();

        FileOutputStream fos = null;
        PdfWriter pdfWriter = null;
        PdfWriter docWriter = null;
        if (!isTurtleExport) {
            // bookmarks ebenfalls "initialisieren"
            ReportBuilder.getInstance().setChapterBookmarkOpen(true);
            ReportBuilder.getInstance().setSectionBookmarkOpen(true);
        }
        try {
            fos = new FileOutputStream(tmpOutPath);
            // A PdfWriter is only attached for PDF output; for html or rtf output docWriter stays
            // null, and that null is what the finally block passes on.
            if (!withCover && !withIndex) {
                pdfWriter = ListenedPdfWriter.create(tmpDoc, new MultiWriterDocument(), fos);
                docWriter = pdfWriter;
                if (!isTurtleExport) {
                    pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
                }
            }

            // iText needs the writer registered before open, so this order must be kept.
            tmpDoc.open();
            // These inherited fields are filled here and used again at the end: they become
            // document info text now and the header, footer and stamp texts of the final page
            // copy.
            outputDir = SelroTiaUtil.Instance().getPathWithPrefix(pathName, null);
            fileName = SelroTiaMsg.Instance().Get("&report.Report");
            fileExtension = "";
            String prozessOwner = StringUtil.toString(SelroTiaHelper.resolveGraphText(aGraph, ""), true, "");
            // The owner line is added only when the graph text is non-blank after trimming; for
            // example, owner "Q" gives "<owner label>: Q".
            if (StringUtil.lengthOrDefaultTrimmed(prozessOwner, true, 0) > 0) {
                fileExtension += SelroTiaMsg.Instance().Get("&Prozessowner") + ": " + prozessOwner;
            }
            String additionalText =
                    PdfUtil.getEmptyText();
            if (StringUtil.lengthOrDefaultTrimmed(additionalText, true, 0) > 0) {
                fileExtension += StringUtil.LSEP + additionalText;
            }
            if (pathName != null) {
                long dLastModified = File_Util.Instance().getLastModifiedMillis(pathName, true);

                // Adds a "last modified" line only when a positive timestamp comes back for the
                // process file.
                if (dLastModified > 0) {
                    String languageString = GuiMessages.getInstance().Get("&Last_Modified");
                    String somethingAsString = DateFormatUtil.formatDate2(DateFormat.getDateTimeInstance(), new Date(dLastModified));
                    fileExtension += StringUtil.LSEP + languageString + ": " + somethingAsString;
                }
            }
            PdfUtil.addDocumentInfo(tmpDoc, outputDir, fileName, fileExtension);
            if (pdfWriter != null) {
                pdfWriter.setLinearPageMode();
                pdfWriter.setSpaceCharRatio(10000000f);
            }

            // Parameter map for the chapter builder; the caller's own parameters are added after
            // these fixed entries.
            final Map map = new HashMap();
            map.put("PATH", pathName);
            map.put("PROZESSNAME", prozessName);
            map.put("GRAPH", aGraph);
            map.put("INDENTATION.LEFT", leading);
            map.put("DOCUMENT", tmpDoc);
            if (withCover) {
                map.put("CREATEHTML", Boolean.TRUE);
            }
            if (withIndex) {
                map.put("CREATERTF", Boolean.TRUE);
            }
            MapUtil.putAllFrom(map, mapParams);

            // With REPORT.DISPLAY.SIMPLENAME set, the name is cut down by getBaseName2 both in the
            // map and locally, so the captions built later show the short form too.
            if (SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false)) {
                prozessName = (String) map.get("PROZESSNAME");
                if (prozessName != null) {
                    prozessName = File_Util.Instance().getBaseName2(prozessName);
                    map.put("PROZESSNAME", prozessName);
                }
            }

            Section section = null;
            int[] aNumberDepthInt = new int[2];
            int aNumberDepth = numberDepth;
            // the last level gets the configured depth, each level before it one less
            for (int iI = aNumberDepthInt.length - 1; iI > -1 ; iI--) {
                // With NUMBERDEPTH 3 the loop yields {2, 3}; with the default 1 it yields {0, 1}.
                aNumberDepthInt[iI] = aNumberDepth;
                aNumberDepth--;
            }
            // Passing a null section asks for a top-level chapter, which comes back under the
            // "CHAPTER" key.
            final Map returnMap =
                    ReportBuilder.getInstance().buildProcessChapter(section, chapterPrefix, startChapterNumber, aNumberDepthInt, map, options);
            Chapter proC = (Chapter) MapUtil.getInstance(returnMap, "CHAPTER", Chapter.class, null);
            if (proC != null) {
                // success stays false when no chapter came back or add refused it.
                success = tmpDoc.add(proC);
            }

            // track the temp files
            vTempFiles.add(tmpOutPath);
            // In single-document mode a missing chapter is not an error.
            if (!success && !singleDoc) errorMessage = "chapter not added";
            if (options > 1) {
                System.out.println("END_Prozess_ReportErstellen2.doReportErstellen: path: " +
                        pathName +
                        ", tmppath: " +
                        tmpOutPath +
                        ", success: " +
                        success);
            }
        } catch (Exception ee) {
            // Some exceptions have no message, so toString is used then to keep errorMessage
            // non-null and mark the run as failed.
            errorMessage = (ee.getMessage() != null) ? ee.getMessage() : ee.toString();
            System.out.println("ERR_164630196411prozess: " + ee);
            System.out.println("path: " + pathName);
            if (options > 1) {
                ee.printStackTrace();
            }
        } finally {
            // The document is closed before its writer and the stream, so its content is written
            // out before the stream is released.
            PdfTools.closeDocument(tmpDoc);
            PdfTools.closeDocWriter(docWriter);
            IOUtil.Instance().close(fos);
        }

        boolean withProzessImage =
                MapUtil.evalTo_boolean(mapParams, "UseProzessImage", false);
        boolean withProzessModellImage =
                MapUtil.evalTo_boolean(mapParams, "UseProzessModellImage", false);
        if (withProzessImage || withProzessModellImage) {
            // Finds a rectangle on page 1 of the rendered file, using the same margins, that sets
            // where the graph image is placed.
            PdfTextMarginDetector aDetektor = new PdfTextMarginDetector();
            int aPage = 1;
            boolean isIncludeImage = false;
            float aDelta = 5;
            String aVorgabe = File_Util.Instance().createTempFilePath(tmpDir, null,
                    suffix, true);

            vTempFiles.add(aVorgabe);
            Rectangle aRect =
                    aDetektor.detectTextMargins(tmpOutPath,
                            aVorgabe,
                            aPage,
                            isIncludeImage, leftMargin, rightMargin, bottomMargin);

            final float croppedX1 = aRect.getLeft();
            // Despite its name this holds the top Y of the area.
            final float croppedX2 = aRect.getTop(); // Y
            final float croppedWidth1 = aRect.getWidth(); // Breite
            // Five points are taken off the height here and added back to y1 below, so the image
            // keeps a small gap.
            float croppedHeight1 = aRect.getHeight() - aDelta; // Höhe
            String exportImageTmp =
                    File_Util.Instance().createTempFilePath(tmpDir, null,
                            suffix, true);

            vTempFiles.add(exportImageTmp);

            final String path = SelroTiaMsg.Instance().Get("&Pfad");

            final String additionalText2 = path + ": " + pathName;
            boolean b_Path = true;

            // The path text is printed in the image footer unless the project property
            // REPORT.FOOTER.PATH is false.
            if (!projectProps.getProperty("REPORT.FOOTER.PATH", true)) {
                b_Path = false;
            }
            int calledOption =
                    new PdfExporter().exportJComponentToPdf(pathName, aGraph, exportImageTmp,
                            b_Path,
                            additionalText2,
                            5,
                            false,
                            null, false, outputDir, fileName, fileExtension);
            System.out.println("ReportUtil: FreeHEP_Export.exportJComponentToPdf: " +
                    exportImageTmp + " " + calledOption);
            // Only a return value of 0 from the export leads to scaling and overlaying; any other
            // value leaves the rendered file unchanged.
            if (calledOption == 0) {
                ProcessImageComposer pic = new ProcessImageComposer();
                String tmpOne = File_Util.Instance().createTempFilePath(tmpDir, null,
                        suffix, true);

                vTempFiles.add(tmpOne);

                float scaleLimit = 1.0f; // Default: 1.0f; -1: kein Limit
                if (!MapUtil.evalTo_boolean(mapParams, "PROZESS.ProzessImage.UseScaleLimit1zu1", true)) {
                    scaleLimit = -1.0f;
                }
                pic.scaleImage(exportImageTmp, tmpOne, croppedWidth1, croppedHeight1, scaleLimit);
                final Rectangle rect1 = PdfUtil.getPageSize(tmpOne, aPage);
                // With top 700 and a scaled height of 300, y1 = 700 - 300 + 5 = 405. With vertical
                // centring and a cropped height of 500, a further (500 - 300) / 2 = 100 is
                // subtracted, which gives 305.
                float y1 = croppedX2 - rect1.getHeight() + aDelta;
                if (MapUtil.evalTo_boolean(mapParams, "PROZESS.ProzessImage.UseVerticalCenter", false)) {
                    y1 = croppedX2 - rect1.getHeight() + aDelta - ((croppedHeight1 - rect1.getHeight()) / 2);
                }
                float x1 = croppedX1;

                if (MapUtil.evalTo_boolean(mapParams, "PROZESS.ProzessImage.UseHorizontalCenter", false)) {
                    // With left 50, width 400 and image width 300, x1 = 50 + 100 = 150.
                    x1 = croppedX1 + (croppedWidth1 - rect1.getWidth()) / 2;
                }
                String tmpOverlay = File_Util.Instance().createTempFilePath(tmpDir,
                        null, suffix, true);
                vTempFiles.add(tmpOverlay);
                success =
                        pic.overlayImage(tmpOutPath,
                                tmpOne,
                                tmpOverlay, x1, y1);
                // On success the overlay moves to index 0 so later steps use it, and the plain
                // rendered file leaves the list only if it could be deleted.
                if (success) {
                    if (File_Util.Instance().deleteIfPresent(tmpOutPath,
                            options)) {
                        vTempFiles.remove(tmpOutPath);
                    }
                    vTempFiles.remove(tmpOverlay);
                    vTempFiles.add(0, tmpOverlay);
                }
            }
        }

        // Page count of the optional front page, later handed to the page copier.
        int aPageX = 0;

        final String msg = "create process report";

        {
            // Errors from rendering are only acted on here, after the image step, and any
            // temporary files are deleted before returning.
            if (errorMessage != null) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return msg + ": " + errorMessage;
            }
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        int sizeVTempFiles = vTempFiles.size();
        // Outside single-document mode the working file is copied straight to the output and the
        // method ends, so the footer, header, watermark, front-page and merge steps run only for
        // single documents.
        if (!singleDoc && (sizeVTempFiles > 0)) {
            tmpOutPath = (String) vTempFiles.get(0);
            success = IOUtil.Instance()
                    .copyFile2(tmpOutPath, outFilePath, options);
            File_Util.Instance().deleteFile(tmpOutPath, false, options);
            return (success) ? "SUCCESS=T;OUTPATH=" + outFilePath : "copy process";
        }

        sizeVTempFiles = vTempFiles.size();
        // Footer step, skipped for turtle export; its output replaces the whole list, so a failure
        // leaves only that file to delete.
        if (withContent && (sizeVTempFiles > 0) && !isTurtleExport) {
            tmpOutPath = (String) vTempFiles.get(0);
            String tmpOutPath1 = File_Util.Instance()
                    .createTempFilePath(tmpDir + "FOT_", null, suffix,
                            true);
            success = FooterAppender.addFooter(tmpOutPath, tmpOutPath1,
                    pathName, true, options);
            File_Util.Instance().deleteFiles(vTempFiles, false, options);
            vTempFiles.clear();
            vTempFiles.add(tmpOutPath1);
            sizeTempFiles = vTempFiles.size();
            if (!success) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "footer failed";
            }
        }

        {
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        boolean usePageNumberWIP = false;
        int startPageNumber = 0;
        sizeVTempFiles = vTempFiles.size();
        if (withContent && (sizeVTempFiles > 0)) {
            tmpOutPath = (String) vTempFiles.get(0);
            String tmpOutPath1 = File_Util.Instance()
                    .createTempFilePath(tmpDir + "HED_", null,
                            suffix, true);
            // Built lazily for the case where a TMPDOC document was supplied and the setup at the
            // start was skipped.
            if (header == null) {
                header = new PdfReportHeader();
                header.addHeader(document, SelroTiaUtil.typeProcess, prozessName, mapParams);
            }
            success = header.stampHeader(tmpOutPath, tmpOutPath1, options);

            File_Util.Instance().deleteFiles(vTempFiles, false, options);
            vTempFiles.clear();
            vTempFiles.add(tmpOutPath1);
            sizeTempFiles = vTempFiles.size();
            if (!success) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "header failed";
            }
        }

        {
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        sizeVTempFiles = vTempFiles.size();
        if (withContent && (sizeVTempFiles > 0)) {
            // The watermark is applied when the version is not licensed, or when the PREVER flag
            // forces the unlicensed path.
            boolean licensedVersion = SelroTiaUtil.Instance().isLicensedVersion();
            if (licensedVersion) {
                if (SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false)) {
                    licensedVersion = false;
                }
            }
            if (!licensedVersion) {
                tmpOutPath = (String) vTempFiles.get(0);
                String tmpOutPath1 = File_Util.Instance()
                        .createTempFilePath(tmpDir + "WM_", null, suffix,
                                true);
                success = WatermarkAdder.addWatermark(tmpOutPath, tmpOutPath1,
                        options);

                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                vTempFiles.clear();
                vTempFiles.add(tmpOutPath1);
                sizeTempFiles = vTempFiles.size();
                if (!success) {
                    File_Util.Instance().deleteFiles(vTempFiles, false, options);
                    return "wm failed";
                }
            }
        }

        {
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        sizeTempFiles = vTempFiles.size();
        // Front page step: the REPORT.PROZESS.FRONT file is used only if readable, and a
        // successful result goes to index 0 so the merge puts it first.
        if (withContent && MapUtil.evalTo_boolean(mapParams, "FRONT", false)) {
            String processLabel = SelroTiaMsg.Instance().Get("&Prozess");
            String processCaption = processLabel + ": " + prozessName;
            String frontPagePath =
                    ReportBuilder.getInstance()
                            .getProjectFilePath("REPORT.PROZESS.FRONT");
            if (File_Util.Instance().isReadableFile(frontPagePath)) {
                aPageX = PdfTools.countPages(frontPagePath);
                tmpOutPath = File_Util.Instance().createTempFilePath("easyturtle/B_F_", null, suffix,
                        true);
                final ArrayList list = new ArrayList();
                final Map map1 = new HashMap();
                // Outline entry that jumps to page 1 at fit zoom under the report title.
                map1.put("Page", "1 Fit");
                map1.put("Title", SelroTiaMsg.Instance().Get("&report.Titel"));
                map1.put("Action", "GoTo");
                list.add(map1);
                String aList[] = {
                        frontPagePath,
                        tmpOutPath,
                };
                success =
                        PdfUtil.concatenatePdfs(aList, null,
                                null, null, list, usePageNumberWIP, options);
                if (success)
                    vTempFiles.add(0, tmpOutPath);
            }
        }

        {
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        sizeVTempFiles = vTempFiles.size();
        // Returns without cleanup because the list is empty.
        if (sizeVTempFiles < 1) {
            return "no data";
        }

        // Merges all listed files in list order.
        success = mergePdfs(vTempFiles);

        if (!success) {
            File_Util.Instance().deleteFiles(vTempFiles, false, options);
            return "concatenation failed";
        }

        {
            if (ThreadUtil.firstElementTrue(aBooleans)) {
                File_Util.Instance().deleteFiles(vTempFiles, false, options);
                return "interrupted";
            }
        }

        sizeVTempFiles = vTempFiles.size();
        // The final copy writes the output file and applies page labels, the texts gathered
        // earlier and outline-first single-page viewing.
        if (withContent && (sizeVTempFiles > 0)) {
            tmpOutPath = (String) vTempFiles.get(0);
            PdfPageCopier aPdfPageCopier = new PdfPageCopier();
            aPdfPageCopier.frontPageCount = aPageX;
            aPdfPageCopier.numberedPageCount = startPageNumber;
            aPdfPageCopier.singleLabelStyle = usePageNumberWIP;
            final String processCaption =
                    SelroTiaMsg.Instance().Get("&Prozess") + ": " +
                            prozessName;
            final String reportCaption =
                    SelroTiaMsg.Instance().Get("&report.Report");
            aPdfPageCopier.headerText = outputDir;
            aPdfPageCopier.footerText = fileName;
            aPdfPageCopier.stampText = fileExtension;

            aPdfPageCopier.viewerPreferences = PdfWriter.PageModeUseOutlines | PdfWriter.PageLayoutSinglePage;

            success = aPdfPageCopier.copyPdf(tmpOutPath, outFilePath,
                    options);

            // On failure the partly written output file is removed as well as the temporary files.
            if (!success) {
                errorMessage = "docinfo failed";
                File_Util.Instance()
                        .deleteFiles(vTempFiles, false, options);
                File_Util.Instance()
                        .deleteFile(outFilePath, false, options);
                return errorMessage;
            }
            File_Util.Instance().deleteFiles(vTempFiles, false, options);

            if (errorMessage == null)
                errorMessage = "SUCCESS=T;OUTPATH=" + outFilePath;
        } else if ((withCover || withIndex) && (sizeVTempFiles > 0)) {
            tmpOutPath = (String) vTempFiles.get(0);
            boolean renameSuccess = File_Util.Instance().renameFile(tmpOutPath, outFilePath, true, options);
            if (renameSuccess) {
                errorMessage = "SUCCESS=T;OUTPATH=" + outFilePath;
            } else {
                errorMessage = "rename html failed";
            }
            File_Util.Instance().deleteFiles(vTempFiles, false, options);
        }

        // Null is returned when neither final branch ran.
        return errorMessage;
    }
}
