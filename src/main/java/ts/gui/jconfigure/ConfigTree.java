package ts.gui.jconfigure;

import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the configuration groups; one group is selected at a time.
 */
public class ConfigTree extends JTree
{
  public ConfigTree ()
  {
    super(new ConfigTreeModel());
    // With the root hidden, the top-level groups show as roots with handles.
    setRootVisible(false);
    setShowsRootHandles(true);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }
}
