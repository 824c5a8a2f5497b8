/*
 * Document listener that reports each insertion or removal as an EDGE_CHANGED property change on
 * the EdgePositionPane, naming the text component given at construction as the new value;
 * attribute-only changes are ignored.
 */
package selrotia.diag.edgeedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class TextFieldChangeListener implements DocumentListener
{
  final EdgePositionPane pane;
  
  final JTextComponent field;

  TextFieldChangeListener(EdgePositionPane pane, JTextComponent field)
  {
    this.pane = pane;
    
    this.field = field;
    
    return;
  }
  
  
  public void removeUpdate(DocumentEvent e)
  {
    this.pane.firePropertyChange("EDGE_CHANGED", null, this.field);
    
    return;
  }
   
  public void insertUpdate(DocumentEvent e)
  {
    this.pane.firePropertyChange("EDGE_CHANGED", null, this.field);
    
    return;
  }
   
  public void changedUpdate(DocumentEvent e)
  {
  }
}
