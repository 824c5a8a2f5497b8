package selrotia.cfg_search_and_replace;

import ts.tables.treetable.TreeTableHandler;

/**
 * Tree table handler bound to its owning TreeTableFactory.
 */
class TreeTableAdapter extends TreeTableHandler {
  
  final TreeTableFactory owner;
  
  /**
   * @param owner
   *          the owning factory
   */
  TreeTableAdapter(TreeTableFactory owner) {
    super();
    this.owner = owner;
  } // new(owner)
  
} // TreeTableAdapter
