package selrotia.cfg_search_and_replace;

/**
 * Root node class
 */
class RootNode extends ResultNode {
  
  /**
   * Marks the tree top; ResultTreeModel serves its children from its own nodes list.
   */
  public RootNode(String name, String description) {
    super(name, description);
  } // RootNode

  @Override
  public boolean isLeaf() {
    return false;
  } // isLeaf

  @Override
  public boolean isRoot() {
    return true;
  } // isRoot
  
} // RootNode
