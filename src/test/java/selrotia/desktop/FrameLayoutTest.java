/*
 * Builds a desktop with two internal frames on the same bounds and deselects the frame that
 * showing selected. It then checks that FrameLayout.tileVertical splits the desktop width into two
 * equal columns side by side. All Swing work runs in one invokeAndWait; the results are copied out
 * through one-element arrays and asserted afterwards on the test thread.
 */
package selrotia.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window menu arranges the open frames of the desktop side by side.
 */
public class FrameLayoutTest {

  @Test
  public void tilesFramesWhenNoneIsSelected() throws Exception {
    // One-element arrays let the lambda hand values back, since it cannot assign to local
    // variables.
    Rectangle[] bounds = new Rectangle[2];
    int[] width = new int[1];
    JInternalFrame[] selected = new JInternalFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      JFrame window = new JFrame();
      try {
        JDesktopPane desktop = new JDesktopPane();
        window.setContentPane(desktop);
        window.setSize(600, 400);
        window.setVisible(true);
        JInternalFrame a = new JInternalFrame("A", true, true, true, true);
        JInternalFrame b = new JInternalFrame("B", true, true, true, true);
        for (JInternalFrame f : new JInternalFrame[] { a, b }) {
          // Both frames start on identical bounds, so any side-by-side placement afterwards comes
          // from the tiling.
          f.setBounds(10, 10, 100, 80);
          desktop.add(f);
          f.setVisible(true);
        }
        // showing selects a frame; the user may leave none selected
        b.setSelected(false);
        selected[0] = desktop.getSelectedFrame();

        FrameLayout.tileVertical(desktop);
        width[0] = desktop.getWidth();
        // Only the widths and the x distance are compared, and Math.abs is used, so it does not
        // matter which frame lands on the left.
        bounds[0] = desktop.getAllFrames()[0].getBounds();
        bounds[1] = desktop.getAllFrames()[1].getBounds();
      } catch (PropertyVetoException e) {
        throw new AssertionError(e);
      } finally {
        // The window is disposed even when setSelected throws.
        window.dispose();
      }
    });
    assertNull(selected[0]);
    // two columns of half the width, one beside the other
    assertEquals(width[0] / 2, bounds[0].width);
    assertEquals(bounds[0].width, bounds[1].width);
    // For example, a desktop 600 wide gives columns 300 wide whose x positions differ by 300.
    assertEquals(bounds[0].width, Math.abs(bounds[0].x - bounds[1].x));
  }
}
