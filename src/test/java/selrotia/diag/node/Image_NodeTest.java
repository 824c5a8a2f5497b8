/*
 * Checks that an image node skips drawing when its image path contains the fragment set through
 * setIgnoreDrawIfPathContains. A red image is stored in a folder named "hidden", and the node is
 * drawn onto a fresh canvas.
 */
package selrotia.diag.node;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drawing an image node.
 */
public class Image_NodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageWhosePathContainsTheIgnoredFragmentIsNotDrawn() throws Exception {
        BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D rg = red.createGraphics();
        rg.setColor(Color.RED);
        rg.fillRect(0, 0, 20, 20);
        rg.dispose();
        File file = new File(tmp.newFolder("hidden"), "red.png");
        ImageIO.write(red, "png", file);
        Image_Node node = new Image_Node();
        node.getNodeProps().setProperty("NODE.IMAGEPATH", file.getAbsolutePath());
        node.updateFromNodeProps();
        node.getBoundsRef().setFrame(0, 0, 20, 20);
        BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();

        Image_Node.setIgnoreDrawIfPathContains("hidden");
        try {
            node.draw(g, null);
        } finally {
            // The fragment is static, so it is reset to null in finally to let other tests draw
            // images.
            Image_Node.setIgnoreDrawIfPathContains(null);
            g.dispose();
        }

        // A new TYPE_INT_RGB image starts all black, so a red centre pixel would mean the image
        // was drawn.
        assertEquals(Color.BLACK.getRGB(), canvas.getRGB(10, 10));
    }
}
