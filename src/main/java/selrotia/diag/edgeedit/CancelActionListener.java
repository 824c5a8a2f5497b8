/*
 * Action listener that writes "canceled" to standard output and then calls cancel on the
 * EdgeEditDialog3 it was built with.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
  final EdgeEditDialog3 dialog;


  CancelActionListener(EdgeEditDialog3 dialog)
  {
    this.dialog = dialog;
    
    return;
  }
  
  
  public void actionPerformed(ActionEvent evt)
  {
    System.out.println("canceled");
    
    this.dialog.cancel();
    
    return;
  }
}
