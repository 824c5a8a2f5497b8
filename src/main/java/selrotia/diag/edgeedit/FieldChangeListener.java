/*
 * Document listener that reports each insertion or removal in the watched document as an
 * EDGE_CHANGED property change on the EdgePositionPane, with the pane's textField as the new
 * value; attribute-only changes are ignored.
 */
package selrotia.diag.edgeedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldChangeListener implements DocumentListener
{
  final EdgePositionPane pane;
  
  FieldChangeListener(EdgePositionPane pane)
  {
    this.pane = pane;
    
    return;
  }
  
  
  public void removeUpdate(DocumentEvent e)
  {
    this.pane.firePropertyChange("EDGE_CHANGED", null, this.pane.textField);
    
    return;
  }
   
  public void insertUpdate(DocumentEvent e)
  {
    this.pane.firePropertyChange("EDGE_CHANGED", null, this.pane.textField);
    
    return;
  }
  
   
  public void changedUpdate(DocumentEvent e)
  {
  }
}
