/*
 * Table cell renderer that never writes the cell value into its label, so cells drawn with it show
 * no value text.
 */
package selrotia.diag.edgeedit;

import javax.swing.table.DefaultTableCellRenderer;

class EmptyValueRenderer extends DefaultTableCellRenderer
{
  final ConnectorPointsPane pane;

  EmptyValueRenderer(ConnectorPointsPane pane)
  {
    super();
    
    this.pane = pane;
    
    return;
  }

  protected void setValue(Object value)
  {
    
    return;
  }
}
