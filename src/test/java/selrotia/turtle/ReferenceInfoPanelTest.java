/*
 * Checks that both text panes of a ReferenceInfoPanel show the end of a forty-line text once the
 * panel is laid out in a 400 by 400 frame. All Swing work runs inside invokeAndWait on the event
 * thread. Results leave it through a final list and a one-element array, because the anonymous
 * Runnable can only read final locals. checkEnds walks the component tree recursively, counts each
 * text pane that is the view of a scroll pane, and notes those whose last line ends below the
 * pane's height.
 */
package selrotia.turtle;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The reference info of a turtle element, built as PopupMenuOpener builds it: the short and the
 * long text scroll to their ends.
 */
public class ReferenceInfoPanelTest {

  @Test
  public void longTextsScrollToTheirEnd() throws Exception {
    final List<String> cut = new ArrayList<String>();
    // A one-element array lets the Runnable hand back the count, which a plain local int could
    // not.
    final int[] checked = new int[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ReferenceInfoPanel panel = new ReferenceInfoPanel();
        panel.buildComponents();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
          // Each of the forty lines ends in a newline, so the document ends after an empty last
          // line.
          text.append("Zeile ").append(i).append('\n');
        }
        Map values = new HashMap();
        values.put("KTXT", text.toString());
        values.put("TXT", text.toString());
        panel.setValues(values);
        JFrame frame = new JFrame();
        try {
          frame.add(panel);
          frame.pack();
          frame.setSize(400, 400);
          frame.validate();
          // The check runs after validate, so every pane already has its laid-out size.
          checked[0] = checkEnds(panel, cut);
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        } finally {
          // The frame is disposed in finally, even when the check throws.
          frame.dispose();
        }
      }
    });
    // Two text panes were found, and cut stays empty only if neither pane lost its last line.
    assertEquals(2, checked[0]);
    assertEquals("[]", cut.toString());
  }

  /** Notes each text pane whose last line lies outside it, returns the count of text panes. */
  private int checkEnds(Container container, List<String> cut) throws Exception {
    int count = 0;
    for (Component comp : container.getComponents()) {
      if (comp instanceof JScrollPane
          && ((JScrollPane) comp).getViewport().getView() instanceof JTextPane) {
        JTextPane pane = (JTextPane) ((JScrollPane) comp).getViewport().getView();
        // modelToView2D at the document length gives the rectangle of the position after the last
        // character; for example, y 600 plus height 15 against a pane 400 high would be noted as
        // cut.
        Rectangle end = pane.modelToView2D(pane.getDocument().getLength()).getBounds();
        if (end.y + end.height > pane.getHeight()) {
          cut.add("text pane " + count + ": end at " + (end.y + end.height) + ", height " + pane.getHeight());
        }
        count++;
      } else if (comp instanceof Container) {
        count += checkEnds((Container) comp, cut);
      }
    }
    return count;
  }
}
