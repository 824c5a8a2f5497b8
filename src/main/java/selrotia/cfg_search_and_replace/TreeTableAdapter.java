package selrotia.cfg_search_and_replace;

import ts.tables.treetable.TreeTable;

/**
 * Tree table handler bound to its owning TreeTableFactory.
 */
class TreeTableAdapter extends TreeTable {
  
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
