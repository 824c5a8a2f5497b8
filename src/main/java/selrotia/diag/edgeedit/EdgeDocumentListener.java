/*
 * Document listener that reports each text insertion or removal as an EDGE_CHANGED property change
 * on the ZigZagEdgeEditPane, with its radiusField as the new value; attribute-only changes are
 * ignored.
 */
package selrotia.diag.edgeedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EdgeDocumentListener implements DocumentListener
{
  final ZigZagEdgeEditPane pane;

  EdgeDocumentListener(ZigZagEdgeEditPane pane)
  {
    this.pane = pane;
    
    return;
  }


  public void removeUpdate(DocumentEvent evt)
  {
    this.pane.firePropertyChangeDirect("EDGE_CHANGED", null, this.pane.radiusField); 
  
    return;
  }

  public void insertUpdate(DocumentEvent evt)
  {
    this.pane.firePropertyChangeDirect("EDGE_CHANGED", null, this.pane.radiusField); 
  
    return;
  }

  public void changedUpdate(DocumentEvent evt)
  {
  }
}
