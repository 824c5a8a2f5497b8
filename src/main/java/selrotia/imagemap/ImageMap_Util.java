package selrotia.imagemap;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import app.gui.ComponentUtil;
import app.gui.HtmlUtil;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.xmlio.BildIO;
import selrotia.xmlio.TextIO;

/**
 * Helper Static-class that contains helper methods for working
 * with HTML-images. Mostly static Methods.
 *
 */
public class ImageMap_Util {

    /**
     * Global flag with no synchronization. It is read and written elsewhere during web export.
     */
    public static boolean IN_WEB_EXPORT = false;

    static Font defaultFont = new Font("Arial", Font.PLAIN, 12);

    /**
     * Reads a resource html-template, replaces all variables defined
     * with keys and values of the map and writes the result.
     *
     * @param htmResPath resource path of the template
     * @param destPath target path for the replaced text
     * @param keyOuts variable names and their values
     * @param defImageText default text passed to the variable replacement
     * @param verbose passed to the file writer
     * @return boolean - true: html written successful,
     * false: Params empty, html-Resource not available or error while writing html
     */
    public static boolean writeTemplateHtml(String htmResPath, String destPath,
                    Map<String, String> keyOuts, String defImageText, boolean verbose) {
        if(htmResPath == null || htmResPath.length() < 1 || destPath == null || destPath.length() < 1) {
            return false;
        }
        if(keyOuts == null || keyOuts.size() < 1) {
            return false;
        }
        URL res = ImageMap_Util.class.getResource(htmResPath);
        String tmpFilePath = ET_Dir.Instance().getEtTempDir() + "/$$$ImageMap_Util$$$.tmp";
        File tmpFile = new File(tmpFilePath);
        if(!File_Util.Instance().copyUrlToFile(res, tmpFile)) {
            return false;
        }
        String htmResStr = IOUtil.Instance().readFile(tmpFile.getPath(), null, 0);
        htmResStr = IOUtil.normalizeText(htmResStr);
        System.out.println("reading_template: " + tmpFile.getPath() + ": " + (htmResStr != null));
        // The temp file is deleted right after reading. The read text is null-checked only in the
        // log line, so a null template goes straight into replaceVariables.
        tmpFile.delete();
        String htmText = StringUtil.replaceVariables(htmResStr, keyOuts, defImageText);
        return IOUtil.Instance().writeFile(htmText, destPath, verbose, 0);
    }
    private static boolean infoImageChecked = false;
    private static String infoImagePath;
    private static Rectangle infoImageRect;

    /**
     * Lazily renders the "Info" button image once per run and caches its path and bounds. The
     * checked flag is set before rendering, so a failed render is never retried and this keeps
     * returning null. There is no synchronization, so it is meant for a single thread.
     */
    static String getInfoImagePath() {
        if(!infoImageChecked) {
            // The flag is set before the attempt so that a failing render is not repeated on every
            // call.
            infoImageChecked = true;
            String path = ET_Dir.Instance().getEtTempDir() + "/ET_TextInfoPng" + ".png";
            Rectangle rect[] = new Rectangle[1];
            // A one-element array serves as an out parameter that receives the button bounds from
            // renderButtonImage.
            boolean retRect = renderButtonImage(path, rect, "Info", "/selrotia/images/msg.gif");
            System.out.println("retRect: " + retRect + ", rect: " + rect[0]);
            if(retRect) {
                infoImagePath = path;
                if(rect != null && rect.length > 0) {
                    infoImageRect = rect[0];
                }
            }
        }
        return infoImagePath;
    }

    /**
     * Triggers the lazy render first, so the bounds are filled in whenever the image path would
     * be. It returns null if rendering failed.
     */
    static Rectangle getInfoImageRect() {
        if(!infoImageChecked) {
            getInfoImagePath();
        }
        return infoImageRect;
    }

    /**
     * Converts a text element to HTML. RTF content goes through the RTF converter, and anything
     * else is HTML-escaped and wrapped in a single paragraph, with line breaks as br tags. On
     * success the imported TextIO is handed back in txtIOOut[0] when that array is non-empty.
     */
    static boolean convertTextToHtml(String txtPath, String htmlOutPath, TextIO[] txtIOOut,
                    boolean substToLaTeX, boolean verbose) {
        if(txtPath == null || txtPath.length() < 1) {
            return false;
        }
        if(htmlOutPath == null || htmlOutPath.length() < 1) {
            return false;
        }

        TextIO ttio = new TextIO().importObj(txtPath, true, 0);
        if(ttio == null) {
            return false;
        }

        String txt = ttio.getText("");
        String htmlTxt = null;
        boolean rtf = RTF_Util.Instance().isRTFText(txt);
        if(rtf) {
            htmlTxt = RTF_Util.rtfStringToHtml(txt, substToLaTeX, "");
        } else {
            htmlTxt = "<html><body><p>" + HtmlUtil.toHtmlText(txt, "<br>\n") + "</p></body></html>";
        }
        boolean isvgood = false;
        if(htmlTxt != null) {
            isvgood = IOUtil.Instance().writeFile(htmlTxt, htmlOutPath, verbose, 0);
            // txtIOOut is filled only when conversion produced HTML, even if the write then fails.
            if(txtIOOut != null && txtIOOut.length > 0) {
                txtIOOut[0] = ttio;
            }
        }
        return isvgood;
    }
    private static String bildTemplate;

    /**
     * Builds an HTML page for an image element from the shared Bild template. The image path
     * stored in the element is resolved relative to the element file's directory, and the method
     * returns false if that image does not exist.
     */
    static boolean convertBildToHtml(String bildPath, String htmlOutPath, String[] outSrcPath, boolean verbose) {
        if(bildPath == null || bildPath.length() < 1) {
            return false;
        }
        if(htmlOutPath == null || htmlOutPath.length() < 1) {
            return false;
        }
        BildIO bildio = new BildIO().importObj(bildPath, true, 0);
        if(bildio == null) {
            return false;
        }

        String imgpath = bildio.getBildPath(null);
        if(imgpath == null || imgpath.length() < 1) {
            return false;
        }

        String bildBasePath = File_Util.Instance().getDirName(bildPath);
        String imgOrigPath = bildBasePath + "/" + imgpath;
        boolean bildex = File_Util.Instance().fileExists(imgOrigPath);
        if(!bildex) {
            return false;
        }

        String origImgFileName = File_Util.Instance().getBaseName2(imgOrigPath);
        String dstDir = File_Util.Instance().getDirName(htmlOutPath);

        // The template is read only once and then cached in a static field. It is reloaded only if
        // it is still null, which happens when the first load failed.
        if(bildTemplate == null) {
            URL res = ImageMap_Util.class.getResource("/selrotia/imagemap/data/Bild_Template.html");
            String tmpFilePath2 = ET_Dir.Instance().getEtTempDir() + "/ET_Bild_tmp.html";
            File tmpFile2 = new File(tmpFilePath2);
            if(!File_Util.Instance().copyUrlToFile(res, tmpFile2)) {
                tmpFile2.delete();
                return false;
            }
            bildTemplate = IOUtil.Instance().readFile(tmpFile2.getPath(), null, 0);
            bildTemplate = IOUtil.normalizeText(bildTemplate);
            System.out.println("reading_template: " + tmpFile2.getPath() + ": " + (bildTemplate != null));
            tmpFile2.delete();
        }
        // Lade Bild
        if(outSrcPath != null && outSrcPath.length > 0) {
            outSrcPath[0] = imgOrigPath;
        }
        Image bimg = ImageUtil.loadImage(imgOrigPath);
        if(bimg == null) {
            return false;
        }
        // Returns -1 if the image size is not yet known, and that value goes straight into the
        // width and height variables.
        int iw = bimg.getWidth(null);
        int ih = bimg.getHeight(null);
        String imgpathExt = File_Util.Instance().getFileExtension(imgpath);
        String imgOutName = SelroTiaUtil.Instance().buildImagePath(bildPath, null);
        // Assumes exportDirName has been set beforehand. If it is still null, the link contains
        // the literal text "null". For example, export dir "web", name "pic" and extension png
        // give "/web/BILDER/pic.png".
        String imgOutPath = "/" + exportDirName + "/BILDER/" + imgOutName + "." + imgpathExt;
        Map<String, String> keyValues = new HashMap<String, String>();
        String freTitleDefault = SelroTiaUtil.Instance().getPathWithPrefix(bildPath, null);
        keyValues.put("title", freTitleDefault);
        keyValues.put("header", freTitleDefault);
        keyValues.put("ref", imgOutPath);
        keyValues.put("width", "" + iw);
        keyValues.put("height", "" + ih);

        String imgHtml = StringUtil.replaceVariables(bildTemplate,
                keyValues, "");
        boolean bret = IOUtil.Instance().writeFile(imgHtml,
                htmlOutPath, verbose, 0);
        System.out.println("convertBildToHtml: " +
                "wrote_out_html: " + htmlOutPath + ": " + bret);
        return bret;
    }

    /**
     * Renders an Image from JButton
     *
     * @param outPath must not be null
     * @param rect returns Button-Bounds, may be null
     * @param buttLabel may be null
     * @param iconResPath ressource-path of Icon for Button, may be null
     * @return boolean - true: ok, false: error
     */
    static boolean renderButtonImage(String outPath, Rectangle rect[], String buttLabel, String iconResPath) {
        if(buttLabel == null) {
            buttLabel = "";
        }
        JButton button = ComponentUtil.createButton(buttLabel, null, iconResPath);
        Dimension bd = button.getPreferredSize();
        int width = bd.width;
        width += 40;
        int height = bd.height;
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D imgGraphics = bufferedImage.createGraphics();
        // Only the colour is set here and nothing is filled, so any area the button leaves
        // unpainted stays at the TYPE_INT_RGB default.
        imgGraphics.setColor(Color.WHITE);
        imgGraphics.setBackground(Color.WHITE);
        JFrame frame = WindowUtil.getOffscreenFrame();
        Container pane = frame.getContentPane();
        // The button is attached to a frame's content pane before print() so that it paints inside
        // a realized component hierarchy. It is removed again below so the shared frame does not
        // collect buttons.
        pane.add(button);
        // Bounds are set explicitly to the widened size, because print() paints at the component's
        // current size.
        button.setBounds(0, 0, width, height);
        try {
            // A painting failure is only logged. The partly painted image is still written and the
            // method can still return true.
            button.print(imgGraphics);
        } catch(Exception thr) {
            System.out.println("ERR_324406235094s_catched: " + thr);
            System.out.println("pdim: " + bd);
            thr.printStackTrace();
        }
        imgGraphics.dispose();
        pane.remove(button);
        if(bufferedImage == null) {
            return false;
        }
        boolean ret = ImageUtil.writeImage(bufferedImage, outPath, "png", 0);
        if(rect != null && rect.length > 0) {
            rect[0] = new Rectangle(0, 0, width, height);
        }
        System.out.println("wrote: " + outPath + ", succ=" + ret);
        return ret;
    }

    /**
     * Returns true if filePath is a file within the project
     * of the current project.
     *
     * @param filePath may be null, relative to the project directory
     * @return boolean
     */
    public static boolean isProjectFile(String filePath) {
        if(filePath == null || filePath.length() < 1) {
            return false;
        }
        String exportPath = StringUtil.trimLeadingCharDefault(filePath, '/');
        String current_project_dir = SelroTiaProps.Instance().getProjectDir();
        int itype = SelroTiaUtil.detectTypeFromPath(current_project_dir + "/" + exportPath);
        if(itype > -1) {
            return true;
        }
        return false;
    }

    /**
     * Figures out whether an exported file is unchecked.
     * 
     * @param exportPath: file path for export
     * @return true if the file is marked 'unchecked'
     */
    public static boolean isExportUnchecked(String exportPath) {
        if(ImageMapCheckBoxPane.sharedInstance == null) {
            return false;
        }
        if(exportPath == null || exportPath.length() < 1) {
            return false;
        }
        String exportFileExtPath = StringUtil.trimLeadingCharDefault(exportPath, '/');

        String current_project_dir = SelroTiaProps.Instance().getProjectDir();
        String projectFilePath = current_project_dir + "/" + exportFileExtPath;
        if(projectFilePath.endsWith(".html")) {
            projectFilePath = StringUtil.stripTrailingString(projectFilePath, ".html", false);
        }
        boolean unchecked = (CheckState.queryCheckState(projectFilePath + ".eyt", ImageMapCheckBoxPane.sharedInstance.displayMode) == CheckState.UNCHECKED) ? true : false;
        return unchecked;
    }

    /**
     * Name of directory where exported files reside.
     */
    static String exportDirName;
}
