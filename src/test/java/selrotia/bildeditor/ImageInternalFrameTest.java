/*
 * Writes a PNG into the BILDER folder of a temp project, writes a reference file for it through
 * ImagePanel, and opens that reference in an ImageInternalFrame. The first test checks the frame's
 * path, image name, icon size and label size. A reference to an image that is absent must not open
 * and leaves the frame's path, icon and image name null. setUp points the current project at the
 * temp folder, and tearDown restores the former project dir.
 */
package selrotia.bildeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.xmlio.AbstractXMLObjIO;

/**
 * An image imported into the project's BILDER folder gets a reference file, and that file opens
 * in an image window, the way SelroTiaDesktopPane imports and opens an image.
 */
public class ImageInternalFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String oldProjectDir;
    private File bilder;

    @Before
    public void setUp() throws Exception {
        // The former project dir is kept here so that tearDown can restore it for later tests.
        oldProjectDir = SelroTiaProps.Instance().getProjectDir();
        SelroTiaProps.Instance().setProjectDir(tmp.getRoot().getCanonicalPath());
        bilder = tmp.newFolder("BILDER");
    }

    @After
    public void tearDown() {
        SelroTiaProps.Instance().setProjectDir(oldProjectDir);
    }

    /**
     * Writes the reference refName into BILDER for the image imageName and returns its path. The
     * image itself need not exist, which the missing-image test relies on.
     */
    private String writeReference(String imageName, String refName) {
        ImagePanel writer = new ImagePanel();
        writer.setImageName(imageName);
        Map values = new HashMap();
        String refPath = new File(bilder, refName).getPath();
        values.put("INI.PATH", refPath);
        values.put("SAVEREFFILE", Boolean.FALSE);
        assertTrue(writer.load(values));
        assertTrue(new File(refPath).isFile());
        // read the file itself, not the object the writer left in the cache
        AbstractXMLObjIO.clearFileCache();
        return refPath;
    }

    /**
     * Every frame is set up with initContent before any load call.
     */
    private static ImageInternalFrame frame() {
        ImageInternalFrame frame = new ImageInternalFrame();
        frame.initContent();
        return frame;
    }

    /**
     * Only INI.PATH is passed; the image name the frame reports afterwards comes from the
     * reference file.
     */
    private static boolean load(ImageInternalFrame frame, String refPath) {
        Map values = new HashMap();
        values.put("INI.PATH", refPath);
        return frame.load(values);
    }

    @Test
    public void importedImageOpensInImageWindow() throws Exception {
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(bilder, "bild.png"));
        String refPath = writeReference("bild.png", "bild.eyt");

        ImageInternalFrame frame = frame();
        assertTrue(load(frame, refPath));
        assertEquals(refPath, frame.getFilePath());
        assertEquals("bild.png", frame.getImagePath());
        // The icon keeps the 30-by-20 size of the written PNG, and the image label's preferred
        // width follows it.
        assertEquals(30, frame.getIcon().getIconWidth());
        assertEquals(20, frame.getIcon().getIconHeight());
        assertEquals(30, frame.getContent().getImageLabel().getPreferredSize().width);
        assertEquals("bild.png", frame.getContent().getImageFileName(refPath));
    }

    @Test
    public void referenceToMissingImageDoesNotOpen() throws Exception {
        String refPath = writeReference("fehlt.png", "fehlt.eyt");

        ImageInternalFrame frame = frame();
        // load fails because fehlt.png was never written, and the frame's path, icon and image
        // name stay null.
        assertFalse(load(frame, refPath));
        assertNull(frame.getFilePath());
        assertNull(frame.getIcon());
        assertNull(frame.getImagePath());
    }
}
