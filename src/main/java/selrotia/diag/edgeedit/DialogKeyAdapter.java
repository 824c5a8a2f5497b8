/*
 * Key handler for an EdgeEditDialog3: Escape cancels the dialog, Alt+Enter applies and closes it,
 * and every other key, plain Enter included, is ignored.
 */
package selrotia.diag.edgeedit;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyAdapter extends KeyAdapter
{
  final EdgeEditDialog3 dialog;

  DialogKeyAdapter(EdgeEditDialog3 dialog)
  {
    this.dialog = dialog;
    
    return;
  }


  public void keyPressed(KeyEvent event)
  {
    int keyCode;

    if ((event == null))
    {
      return;
    }

    keyCode = event.getKeyCode();
    
    if(keyCode== KeyEvent.VK_ESCAPE )
    {
      dialog.cancel();
      
      return;
    }
    else if ((keyCode == KeyEvent.VK_ENTER) && event.isAltDown())
    {
      dialog.applyAndClose();
      
      return;
    }

    return;
  }
}
