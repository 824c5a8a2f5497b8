/*
 * Inner node of the result tree holding a list of leaves. Since isLeaf and isRoot both return
 * false, the tree model casts it to this class and takes the child count and each child from this
 * list.
 */
package selrotia.cfg_search_and_replace;

import java.util.List;

/**
 * Gruppenknoten der Suche.
 */
public class ResultGroup extends ResultNode {
  
  private List<ResultLeaf> children;
  
  public ResultGroup(String name, String description, List<ResultLeaf> children) {
    super(name, description);
    this.children = children;
  }// ResultGroup

  public List<ResultLeaf> getChildren() {
    return children;
  } // getChildren

  public void setChildren(List<ResultLeaf> children) {
    this.children = children;
  } // setChildren

  @Override
  public boolean isLeaf() {
    return false;
  } // isLeaf

  @Override
  public boolean isRoot() {
    return false;
  } // isRoot
  
} // ResultGroup
