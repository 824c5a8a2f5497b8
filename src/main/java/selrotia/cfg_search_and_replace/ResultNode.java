package selrotia.cfg_search_and_replace;

/**
 * Base class of the nodes of the result tree.
 */
public abstract class ResultNode {
  
  /**
   * Shown in tree column 0.
   */
  private String name;
  /**
   * Shown in column 1 for groups.
   */
  private String description;
  private int index;
  
  public ResultNode(String name, String description) {
    this.name = name;
    this.description = description;
  } // ResultNode

  public String getName() {
    return name;
  } // getName

  public void setName(String name) {
    this.name = name;
  } // setName

  public String getDescription() {
    return description;
  } // getDescription

  public void setDescription(String description) {
    this.description = description;
  } // setDescription

  /**
   * Drives ResultTreeModel: leaves have no children, groups and the root do.
   */
  public abstract boolean isLeaf();

  public abstract boolean isRoot();

  public int getIndex() {
    return index;
  } // getIndex

  public void setIndex(int index) {
    this.index = index;
  } // setIndex
  
} // ResultNode
