/*
 * Enum of two editor areas, GraphPane and ToolBar.
 */
package selrotia.diag.edgeedit;

public enum EditorArea
{
  GraphPane, ToolBar;
  private static final EditorArea[] ALL =
  {
    GraphPane, ToolBar
  };
  
  private EditorArea()
  {
  }
}
