package selrotia.cfg_search_and_replace;

import java.util.ArrayList;
import java.util.List;

import ts.tables.treetable.TreeTableModelBase;

public class ResultTreeModel extends TreeTableModelBase {
  
  /**
   * The preview column has index 2; only leaves return values there.
   */
  private static String[] columnNames = {"Kategorie [Pos] ID", "Text", "Text Vorschau"};
  
  private static List<String> columnTitles = new ArrayList<String>();
  
  private static List<Class> columnClasses = new ArrayList<Class>();
  
  // every column holds String values
  static {
    // Filled once per class; all instances share these lists.
    for(int i = 0; i < columnNames.length; i++) {
      columnTitles.add(columnNames[i]);
      columnClasses.add(String.class);
    }// for
  } // static
  
  private List<ResultGroup> nodes;

  /**
   * custom tree model
   *
   * @param root
   * @param nodes
   */
  public ResultTreeModel(Object root, List<ResultGroup> nodes) {
    super(root, columnTitles, columnClasses);
    this.nodes = nodes;
  } // ResultTreeModel

  /**
   * removes all nodes
   */
  public void clear() {
    // A null list counts as empty and returns early, so clear never touches null.
    int count = (nodes != null) ? nodes.size() : 0;
    if(count < 1) return;
    nodes.clear();
    fireTreeStructureChanged(this, new Object[] {getRoot()}, null, null);
  } // clear

  /**
   * set nodes, remove all previous
   *
   * @param nodes
   */
  public void setNodes(List<ResultGroup> nodes) {
    int count = (nodes != null) ? nodes.size() : 0;
    // The count is read before clear; if the given list is this.nodes itself, clear empties it and
    // addAll adds nothing.
    clear();
    if(count > 0) {
      // Requires this.nodes to be non-null and modifiable.
      this.nodes.addAll(nodes);
      fireTreeStructureChanged(this, new Object[] {getRoot()}, null, null);
    }
  } // setNodes

  /**
   * only the first column is editable
   */
  @Override
  public boolean isCellEditable(Object node, int column) {
    // Only the first column reports editable; setValueAt ignores all values.
    if(column == 0) return true;
    else return false;
  } // isCellEditable

  @Override
  public boolean isLeaf(Object node) {
    // Every node must be a ResultNode, or the casts here throw ClassCastException.
    ResultNode resNode = (ResultNode)node;
    if(resNode.isRoot()) return false;
    return resNode.isLeaf();
  } // isLeaf

  @Override
  public int getChildCount(Object parent) {
    int childCount;
    ResultNode resParent = (ResultNode)parent;
    if(resParent.isLeaf()) {
      childCount = 0;
    } else {
      // The root's children are the groups in nodes; a group's children are its leaves.
      childCount = (!resParent.isRoot()) ? ((ResultGroup)parent).getChildren().size() : nodes.size();
    }
    return childCount;
  } // getChildCount

  @Override
  public Object getChild(Object parent, int index) {
    ResultNode resParent = (ResultNode)parent;
    Object child = null;
    // The root branch serves any node that is not a group, so leaves must never reach this method.
    if(!resParent.isLeaf() && !resParent.isRoot()) {
      child = ((ResultGroup)parent).getChildren().get(index);
    } else {
      child = nodes.get(index);
    }
    return child;
  } // getChild

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    ResultNode resParent = (ResultNode)parent;
    int index;
    if(resParent.isRoot()) {
      index = nodes.indexOf(child);
    } else {
      ResultGroup resGroupParent = (ResultGroup)parent;
      // Non-root parents are assumed to be groups whose children are leaves.
      ResultLeaf child_as_ResultLeaf = (ResultLeaf)child;
      index = resGroupParent.getChildren().indexOf(child_as_ResultLeaf);
    }
    return index;
  } // getIndexOfChild

  /**
   * value of a node in the given column; the root has no values
   */
  @Override
  public Object getValueAt(Object node, int column) {
    Object value = null;
    // A null node and the root both give null.
    if(node == null) return value;
    ResultNode resNode = (ResultNode)node;
    ResultLeaf resLeaf;
    // get and return node value/treenode text
    if(!resNode.isRoot()) { // root?
      if(!resNode.isLeaf()) { // group node?
        ResultGroup resGroup = (ResultGroup)node;
        switch(column) {
          case 0 : value = resGroup.getName();
          break;
          case 1 : value = resGroup.getDescription();
          break;
          // Groups show nothing in the preview column.
          default :
            value = "";
            break;
        } // switch treeTableColumn
      } // if group
      else { // result node (leaf)?
        resLeaf = (ResultLeaf)node;
        switch(column) {
        
          case 0 : value = resLeaf.getName();
          break;
          // Leaf text columns return SearchMatch objects, which HighlightCellRenderer renders.
          case 1 : value = resLeaf.oldMatch;
          break;
          case 2 : value = resLeaf.newMatch;
          break;
          default :
            value = "";
        } // switch
      } // else result node (leaf)
    } // if !root
    return value;
  } // getValueAt


  @Override
  public void setValueAt(Object node, Object aValue, int column) {
    // not supported
  } // setValueAt
  
} // ResultTreeModel
