/*
 * Lays out a container's children in rows of two, even indexes as labels and odd ones as fields.
 * The label column is as wide as the widest label and each row as high as its taller component.
 * Preferred and minimum size are the same, and the layout keeps no per-component state, so add and
 * remove do nothing.
 */
package ts.gui.jconfigure;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Two column grid of label and field pairs, with gaps between the columns and the rows. Each row
 * is as high as its higher component; the labels take their widest width, the fields the rest.
 */
public class PaddedGridLayout implements LayoutManager
{
  private final int hgap;
  private final int vgap;

  public PaddedGridLayout (int hgap, int vgap)
  {
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public void addLayoutComponent (String name, Component comp)
  {
  }

  public void removeLayoutComponent (Component comp)
  {
  }

  private int labelWidth (Container parent)
  {
    int w = 0;
    // Steps by two, so only the even-index labels count; with three components, labels 0 and 2
    // decide the width.
    for (int i = 0; i < parent.getComponentCount(); i += 2)
      w = Math.max(w, parent.getComponent(i).getPreferredSize().width);
    return w;
  }

  private int rowHeight (Container parent, int i)
  {
    int h = parent.getComponent(i).getPreferredSize().height;
    // An odd count leaves the last label without a field, and its row then takes only the label's
    // height.
    if (i + 1 < parent.getComponentCount())
      h = Math.max(h, parent.getComponent(i + 1).getPreferredSize().height);
    return h;
  }

  public Dimension preferredLayoutSize (Container parent)
  {
    Insets in = parent.getInsets();
    int fieldWidth = 0;
    int h = 0;
    int n = parent.getComponentCount();
    for (int i = 0; i < n; i += 2)
    {
      if (i + 1 < n)
        fieldWidth = Math.max(fieldWidth, parent.getComponent(i + 1).getPreferredSize().width);
      // The gap is added only before rows after the first: three rows of height 20 with vgap 4
      // give 20 + 24 + 24 = 68.
      h += rowHeight(parent, i) + (i > 0 ? vgap : 0);
    }
    return new Dimension(in.left + labelWidth(parent) + hgap + fieldWidth + in.right, in.top + h + in.bottom);
  }

  public Dimension minimumLayoutSize (Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer (Container parent)
  {
    Insets in = parent.getInsets();
    int lw = labelWidth(parent);
    // Clamped at zero so that a container narrower than labels plus gap gives the fields no
    // negative width.
    int fw = Math.max(0, parent.getWidth() - in.left - in.right - lw - hgap);
    int y = in.top;
    int n = parent.getComponentCount();
    for (int i = 0; i < n; i += 2)
    {
      int h = rowHeight(parent, i);
      parent.getComponent(i).setBounds(in.left, y, lw, h);
      if (i + 1 < n)
      {
        Component field = parent.getComponent(i + 1);
        // Fields keep their preferred width but are cut to the room left; a field preferring 300
        // with 200 left gets 200.
        int w = Math.min(fw, Math.max(field.getPreferredSize().width, 0));
        field.setBounds(in.left + lw + hgap, y, w, h);
      }
      y += h + vgap;
    }
  }
}
