/*
 * Action listener that calls applyAndClose on the EdgeEditDialog3 it was built with, on each
 * action.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener
{
  final EdgeEditDialog3 dialog;


  OkActionListener(EdgeEditDialog3 dialog)
  {
    this.dialog = dialog;
    
    return;
  }
  
  
  public void actionPerformed(ActionEvent evt)
  {
    this.dialog.applyAndClose();
    
    return;
  }
}
