package ts.gui.jconfigure;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A group of the configuration tree; its name is one part of the dotted group key.
 */
public class ConfigTreeNode extends DefaultMutableTreeNode
{
  private final String name;

  public ConfigTreeNode (String name)
  {
    // The name is also the user object, so getUserObjectPath yields the names along the path.
    super(name);
    this.name = name;
  }

  public String getName ()
  {
    return name;
  }

  /**
   * The dotted key of this group, without the root.
   */
  public String getKey ()
  {
    Object[] path = getUserObjectPath();
    StringBuffer str = new StringBuffer();
    // Starts at 1 to skip the root: for root, "a", "b" the key is "a.b".
    for (int i = 1; i < path.length; i++)
    {
      if (i > 1)
        str.append('.');
      str.append(path[i]);
    }
    return str.toString();
  }
}
