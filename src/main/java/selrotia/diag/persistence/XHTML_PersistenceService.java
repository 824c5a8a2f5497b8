/*
 * Produces a self-contained HTML page from a template resource, with the image inlined as base64
 * PNG text. writeGraphFile first renders a graph to PNG in memory, while writeFile takes text that
 * is already encoded. Both open the target file and hand off to writeTemplate, which fills the
 * template's placeholders and writes the page as UTF-8. Failures are printed and reported as a
 * false return rather than thrown.
 */
package selrotia.diag.persistence;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.gui.ImageMgr;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.StringUtil;

import selrotia.SelroTia_Version;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

public class XHTML_PersistenceService {

    private static final String templateName = "XHTML_FileTemplate.html";
    private static final String imageFormat = "png";
    /**
     * Prepended to the image text in writeTemplate to form a data URL; because it ends with
     * StringUtil.LSEP, the base64 text starts after that separator.
     */
    private static final String dataUrlPrefix = "data:image/" + imageFormat + ";base64," + StringUtil.LSEP;

    private static final String versionPlaceholder = "${version}";
    private static final String appNamePlaceholder = "${appname}";
    /**
     * Base64 PNG text of the application icon, built once when the class loads and substituted for
     * ${faviconbytes} in every page.
     */
    private static String faviconBytes;

    static {
        // Build the favicon data.
        Image image = ImageMgr.Instance().getImageIcon("/selrotia/images/et32.png").getImage();
        BufferedImage bi = ImageUtil.toBufferedImage(image);

        ByteArrayOutputStream ss = new ByteArrayOutputStream();
        ImageUtil.writeBufferedImage(bi, ss, imageFormat, 0);

        String s = toBase64(ss, false);

        IOUtil.Instance().close(ss);

        faviconBytes = s;
    }

    public XHTML_PersistenceService() {
    }

    /**
     * Encodes everything written to the stream so far; with breakLines set, StringUtil splits the
     * text every 128 characters.
     */
    private static String toBase64(ByteArrayOutputStream ss, boolean breakLines) {
        String s = "";
        byte[] bytes = ss.toByteArray();

        Base64.Encoder e = Base64.getEncoder();
        String b64 = e.encodeToString(bytes);
        if (breakLines) {
            b64 = StringUtil.breakLinesEvery(b64, 128);
        }
        s = b64;
        return s;
    }

    /**
     * Re-encodes an image file as unbroken base64 PNG text; an unreadable file, or one ImageIO has
     * no reader for, yields the empty string.
     */
    public static String encodeImageFile(File file) {
        String s = "";

        BufferedImage bi = null;
        try {
            bi = ImageIO.read(file);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        if (bi == null) {
            return s;
        }

        ByteArrayOutputStream ss = new ByteArrayOutputStream();
        ImageUtil.writeBufferedImage(bi, ss, imageFormat, 0);

        s = toBase64(ss, false);

        IOUtil.Instance().close(ss);

        return s;
    }

    /**
     * Expects bare base64 image text, since writeTemplate adds the data URL prefix. Returns false
     * on null arguments, a file that cannot be opened, or a template failure.
     */
    public boolean writeFile(String bytes, File file, String title, String cat) {
        boolean b = false;

        if (bytes == null) {
            return b;
        }

        if (file == null) {
            return b;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            b = writeTemplate(bytes, fos, title, cat);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        finally {
            IOUtil.Instance().close(fos);
        }

        System.out.println("XHTML_PersistenceService.write() wrote: " + file + ": " + b);
        return b;
    }

    public boolean writeGraphFile(Graph graph, String path, String title, String cat) {
        boolean b = false;
        if (graph == null) {
            return b;
        }

        if (path == null || path.length() < 1) {
            return b;
        }

        ByteArrayOutputStream exportStream = new ByteArrayOutputStream();
        // Rendering happens before the file is opened, so a failed export leaves the target file
        // untouched.
        if (!GraphExportUtil.Instance().exportGraphImage(graph, exportStream, imageFormat, null, null, null, 0)) {
            return b;
        }

        String imagebytes = toBase64(exportStream, true);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            b = writeTemplate(imagebytes, fos, title, cat);
            System.out.println("XHTML_PersistenceService.write() wrote: " + path);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        finally {
            IOUtil.Instance().close(fos);
            IOUtil.Instance().close(exportStream);
        }

        return b;
    }

    private boolean writeTemplate(String imagebytes, OutputStream out, String title, String cat) {
        boolean b = false;
        System.out.println("XHTML_PersistenceService.write()");
        OutputStreamWriter osw = null;
        InputStream is = null;

        try {

            osw = new OutputStreamWriter(out, "UTF-8");
            is = this.getClass().getResourceAsStream(templateName);

            String template = readTemplate(is);
            // Prefixing here means both callers pass bare base64 text and the template receives a
            // complete data URL.
            imagebytes = dataUrlPrefix + imagebytes;
            template = template.replace("${version}", SelroTia_Version.Instance().getSplashVersion());
            template = template.replace("${appname}", SelroTia_Version.Instance().getWindowTitle());
            template = template.replace("${imagebytes}", imagebytes);
            // title and cat must not be null: String.replace throws NullPointerException on a null
            // replacement, and only IOException is caught here.
            template = template.replace("${title}", title);
            template = template.replace("${cat}", cat); // category
            template = template.replace("${faviconbytes}", faviconBytes);

            byte[] bytes = template.getBytes();
            osw.write(new String(bytes));
            b = true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            IOUtil.Instance().close(is);
            IOUtil.Instance().closeWriter(osw);
        }

        return b;
    }

    /**
     * Copies the stream byte by byte until end of stream, then decodes the collected bytes as
     * UTF-8.
     */
    private String readTemplate(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream t = new ByteArrayOutputStream();

        int data = bis.read();
        while (data != -1) {
            byte b = (byte) data;
            t.write(b);
            data = bis.read();
        }

        String template = t.toString("UTF-8");

        bis.close();
        t.close();
        is.close();
        return template;
    }

}
