/*
 * Builds a real desktop with a two-node process diagram open, calls printDiagram, and inspects the
 * modal print dialog while it is showing through the second callback of
 * GraphToolBarTest.whileModal. Page counts are copied out of that callback through an array and
 * checked only after the dialog has closed. printPage renders one page of the dialog's book into
 * an image, and ink counts the non-white pixels in it. "Printed something" therefore means at
 * least one pixel differs from pure white.
 */
package selrotia.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

/**
 * Printing the diagram of the selected window (SelroTiaDesktopPane.printDiagram): the preview
 * dialog lays the diagram out on pages, zooming changes the page count, and each page of its
 * book prints its part of the diagram. The pages are printed into images instead of a printer.
 */
public class PrintDialogTest {

    /**
     * Captured when the test instance is built, before the test replaces MAINFRAME, so tearDown
     * can put the earlier value back and later tests see the global props as they were.
     */
    private final Object oldMainFrame = SelroTiaProps.Instance().getRawValue("MAINFRAME");
    private SelroTiaDesktopPane desktop;
    private JFrame mainWindow;

    @After
    public void tearDown() throws Exception {
        // Frames are closed and the window disposed on the event thread, where Swing components
        // must be touched; invokeAndWait makes tearDown wait for that before MAINFRAME is
        // restored.
        SwingUtilities.invokeAndWait(() -> {
            if (desktop != null) desktop.closeAllFrames(false);
            if (mainWindow != null) mainWindow.dispose();
        });
        SelroTiaProps.Instance().putValue("MAINFRAME", oldMainFrame);
    }

    /**
     * The 0xffffff mask drops the alpha byte, so only the colour decides; a fully white image
     * gives 0, and any count above 0 means something was drawn.
     */
    private static int ink(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) n++;
            }
        }
        return n;
    }

    /** Prints one page of the book as a printer job would. */
    private static BufferedImage printPage(Book book, int page) throws Exception {
        PageFormat pf = book.getPageFormat(page);
        // The image has the page's size in points, truncated to int, so one point maps to one
        // pixel.
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // A fresh TYPE_INT_RGB image starts all zero, which is black, so it is filled white first;
        // otherwise ink would count the background and not what the page drew.
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        // Any answer other than PAGE_EXISTS for this index fails the test.
        assertEquals(Printable.PAGE_EXISTS, book.getPrintable(page).print(g, pf, page));
        g.dispose();
        return img;
    }

    @Test
    public void printsTheDiagramOnAsManyPagesAsTheZoomNeeds() throws Exception {
        Diagram_Graph graph = new Diagram_Graph();
        graph.setGraphType("P");
        graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
        // The nodes at x 40 and x 900 are placed far apart so the diagram is wider than one page
        // at the starting zoom, which the columns > 1 check expects.
        graph.addNode(new Basic_Node(), new Point2D.Double(900, 40));

        SwingUtilities.invokeAndWait(() -> {
            try {
                // Main_Frame's no-argument constructor is not public, so reflection opens it; its
                // private desktop field is then set to the new pane and the instance is registered
                // as MAINFRAME in the global props.
                Constructor<Main_Frame> ctor = Main_Frame.class.getDeclaredConstructor();
                ctor.setAccessible(true);
                Main_Frame app = ctor.newInstance();
                desktop = new SelroTiaDesktopPane();
                assertTrue(desktop.initDesktop());
                Field f = Main_Frame.class.getDeclaredField("desktop");
                f.setAccessible(true);
                f.set(app, desktop);
                SelroTiaProps.Instance().putValue("MAINFRAME", app);
            } catch (Exception e) {
                // Reflection throws checked exceptions, which a Runnable cannot; wrapped here,
                // they make invokeAndWait fail with an InvocationTargetException.
                throw new RuntimeException(e);
            }
            mainWindow = new JFrame();
            mainWindow.setContentPane(desktop.getDesktopPane());
            mainWindow.setSize(800, 600);
            mainWindow.setVisible(true);
            desktop.addInternalFrame(new GraphInternalFrame(graph, desktop), new HashMap());
        });

        // Slot 0 holds the page count at the start zoom, slot 1 after two clicks on more, slot 2
        // after one; an array because the lambda can only capture effectively final variables.
        final int[] pages = new int[3];
        GraphToolBarTest.whileModal(() -> desktop.printDiagram(), d -> {
            PrintDialog pd = (PrintDialog) d;
            // The preview panel is painted into an offscreen image of its own size to check that
            // it draws the diagram.
            BufferedImage preview = new BufferedImage(pd.preview.getWidth(), pd.preview.getHeight(), BufferedImage.TYPE_INT_RGB);
            pd.preview.paint(preview.getGraphics());
            assertTrue(ink(preview) > 0);

            Book book = pd.createBook();
            pages[0] = book.getNumberOfPages();
            int columns = pd.getColumnCount();
            assertTrue(columns > 1);
            // the first node on the first page, the second on the last page of the first row
            assertTrue(ink(printPage(book, 0)) > 0);
            assertTrue(ink(printPage(book, columns - 1)) > 0);

            // The more button is looked up again by its label before each click, and the count
            // after the two clicks must exceed the starting count.
            GraphToolBarTest.button(pd, DiagMessages.Instance().Get("&PrintDialog.more")).doClick();
            GraphToolBarTest.button(pd, DiagMessages.Instance().Get("&PrintDialog.more")).doClick();
            pages[1] = pd.createBook().getNumberOfPages();

            GraphToolBarTest.button(pd, DiagMessages.Instance().Get("&PrintDialog.one")).doClick();
            book = pd.createBook();
            pages[2] = book.getNumberOfPages();
            assertTrue(ink(printPage(book, 0)) > 0);

            // Closing the dialog ends its modal state, so the counts can be checked outside the
            // callback.
            GraphToolBarTest.button(pd, DiagMessages.Instance().Get("&PrintDialog.close")).doClick();
        });
        assertTrue(pages[0] > 1);
        // After the clicks on more there are more pages than at the start, and after one there is
        // exactly one.
        assertTrue(pages[1] > pages[0]);
        assertEquals(1, pages[2]);
    }
}
