/*
 * Draws each list cell as a PaintIcon swatch with an optional name to its left. A single label and
 * a single swatch serve every row, reset on each call. Names come from a Paint-to-String map read
 * by nameOf; a Paint with no entry shows no text.
 */
package ts.gui.jpattern;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PaintListRenderer extends JLabel implements ListCellRenderer {
  private Border normalBorder = null;
  private Border selectedBorder = new LineBorder(Color.BLACK, 1);
  private Border focusBorder = new LineBorder(Color.BLUE, 1);
  private static Color disabledColor = Color.LIGHT_GRAY;
  private PaintIcon swatch;

  private Map<Paint, String> names = new HashMap<Paint, String>(1);

  public PaintListRenderer() {
    /* preferred height matches PaintIcon height */
    setPreferredSize(new Dimension(70, 16));
    swatch = new PaintIcon(128, 16);
    setIcon(swatch);
    setDisabledIcon(swatch);
    setHorizontalTextPosition(SwingConstants.LEFT);
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  public PaintIcon getSwatch() {
    return swatch;
  }

  public void setNames(Map newNames) {
    // A null map is replaced by an empty one, so nameOf never dereferences null.
    names = newNames != null ? newNames : new HashMap<Paint, String>(1);
  }

  public Map<Paint, String> getNames() {
    return names;
  }

  public String nameOf(Paint value, String defaultName) {
    String name = defaultName;

    Object s = names.get(value);
    if (s != null) {
      name = s.toString();
    }
    return name;
  }

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    Border border = (isSelected) ? selectedBorder : normalBorder;
    // Focus outranks selection: a focused cell gets the blue border whether it is selected or not.
    setBorder((cellHasFocus) ? focusBorder : border);

    // Cleared first because the label is reused for every row. A value that is neither null nor a
    // Paint then shows a blank cell instead of the previous row's content.
    setText("");
    swatch.setPaint(null);

    if (value == null) {
      // The default HashMap accepts a null key, so a name stored under null is shown for a null
      // item.
      String name = nameOf((Paint) value, "");
      swatch.setPaint(null);
      setText(name);
    } else if (value instanceof Paint) {
      Paint p = (Paint) value;
      String name = nameOf(p, "");
      if (isEnabled()) {
        swatch.setPaint(p);
      } else {
        // While the renderer is disabled, every swatch shows LIGHT_GRAY instead of the item's
        // paint.
        swatch.setPaint(disabledColor);
      }
      setText(name);
    }
    return this;
  }
}
