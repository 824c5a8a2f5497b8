package ts.gui.jconfigure;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of the configuration groups: "a.b" becomes node b under node a.
 */
public class ConfigTreeModel extends DefaultTreeModel
{
  /** The group keys in the order they were first added. */
  private final Vector groupNames = new Vector();

  public ConfigTreeModel ()
  {
    super(new ConfigTreeNode(""));
  }

  public void addGroup (String groupKey)
  {
    // Null and repeated keys are ignored, so groupNames keeps each key once, in first-add order.
    if (groupKey == null || groupNames.contains(groupKey))
      return;
    groupNames.add(groupKey);
    ConfigTreeNode node = (ConfigTreeNode) getRoot();
    // split takes a regular expression, so the dot is escaped: "a.b" gives "a" and "b".
    String[] parts = groupKey.split("\\.");
    for (int i = 0; i < parts.length; i++)
    {
      ConfigTreeNode child = null;
      for (int j = 0; j < node.getChildCount(); j++)
      {
        ConfigTreeNode c = (ConfigTreeNode) node.getChildAt(j);
        // An existing child is reused, so groups sharing a prefix share their parent node.
        if (c.getName().equals(parts[i]))
        {
          child = c;
          break;
        }
      }
      if (child == null)
      {
        child = new ConfigTreeNode(parts[i]);
        // insertNodeInto notifies the tree. Appending at the end keeps siblings in the order they
        // were added.
        insertNodeInto(child, node, node.getChildCount());
      }
      node = child;
    }
  }

  public Vector getGroupNames ()
  {
    // Returns the list itself, so changes to it change the model's record of groups.
    return groupNames;
  }
}
