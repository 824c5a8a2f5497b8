/*
 * Action listener that writes "undo" to standard output and then calls undo on the EdgeEditDialog3
 * it was built with.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoActionListener implements ActionListener
{
  final EdgeEditDialog3 dialog;


  UndoActionListener(EdgeEditDialog3 dialog)
  {
    this.dialog = dialog;
    
    return;
  }
  
  
  public void actionPerformed(ActionEvent evt)
  {
    System.out.println("undo");
    
    this.dialog.undo();
    
    return;
  }
}
