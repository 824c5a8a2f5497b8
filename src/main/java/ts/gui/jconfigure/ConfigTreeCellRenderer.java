package ts.gui.jconfigure;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each group of the configuration tree under its localized name.
 */
public class ConfigTreeCellRenderer extends DefaultTreeCellRenderer
{
  private final ChangeListener2 resources;

  public ConfigTreeCellRenderer (ChangeListener2 resources)
  {
    this.resources = resources;
    // Groups show text only, whether they are leaves or branches.
    setLeafIcon(null);
    setOpenIcon(null);
    setClosedIcon(null);
  }

  /**
   * The localized text of a key; without one, the last part of the key.
   */
  public String localizeKey (String key)
  {
    String text = (resources != null) ? resources.lookup(key) : null;
    if (text == null && key != null)
      text = key.substring(key.lastIndexOf('.') + 1);
    return text;
  }

  @Override
  public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // The superclass sets colours and selection first; only the text is replaced afterwards.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if (value instanceof ConfigTreeNode)
      setText(localizeKey(((ConfigTreeNode) value).getKey()));
    return this;
  }
}
