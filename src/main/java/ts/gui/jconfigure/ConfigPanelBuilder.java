package ts.gui.jconfigure;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout of the content panel: of the group panels, added under their group keys, it shows the
 * selected group and its subgroups, one below the other.
 */
public class ConfigPanelBuilder implements LayoutManager
{
  /**
   * Maps each panel to its group key. A panel is only ever shown if it was added with its group
   * key as the String constraint.
   */
  private final Map names = new HashMap();

  public void addLayoutComponent (String name, Component comp)
  {
    names.put(comp, name);
  }

  public void removeLayoutComponent (Component comp)
  {
    names.remove(comp);
  }

  /**
   * Shows the panels of the group key and of its subgroups and hides all others.
   */
  public void buildPanel (Container parent, String key)
  {
    int n = parent.getComponentCount();
    for (int i = 0; i < n; i++)
    {
      Component c = parent.getComponent(i);
      String name = (String) names.get(c);
      // The dot keeps prefix groups apart: key "a" shows "a" and "a.b" but not "ab". A null key
      // hides every panel.
      boolean show = name != null && key != null && (name.equals(key) || name.startsWith(key + "."));
      c.setVisible(show);
    }
    // Hidden panels take no space, so the layout must be recomputed after the visibility changes.
    parent.revalidate();
  }

  public Dimension preferredLayoutSize (Container parent)
  {
    Insets in = parent.getInsets();
    int w = 0;
    int h = 0;
    int n = parent.getComponentCount();
    for (int i = 0; i < n; i++)
    {
      Component c = parent.getComponent(i);
      if (c.isVisible())
      {
        Dimension d = c.getPreferredSize();
        // Width is that of the widest visible panel; the heights of the visible panels add up.
        w = Math.max(w, d.width);
        h += d.height;
      }
    }
    return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
  }

  public Dimension minimumLayoutSize (Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer (Container parent)
  {
    Insets in = parent.getInsets();
    int y = in.top;
    // Every visible panel gets the full inner width and its own preferred height, stacked from the
    // top.
    int w = parent.getWidth() - in.left - in.right;
    int n = parent.getComponentCount();
    for (int i = 0; i < n; i++)
    {
      Component c = parent.getComponent(i);
      if (c.isVisible())
      {
        int h = c.getPreferredSize().height;
        c.setBounds(in.left, y, w, h);
        y += h;
      }
    }
  }
}
