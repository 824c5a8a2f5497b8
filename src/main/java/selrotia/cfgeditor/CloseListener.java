package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the manager's openTable; holds no state of its own.
 */
class CloseListener implements ActionListener 
{
   final AgkTableManager selrotia_edi;
   CloseListener( AgkTableManager selrotia_edi) { this.selrotia_edi = selrotia_edi; }
   
   @Override
   public void actionPerformed( ActionEvent evt)
   {
      selrotia_edi.openTable();
   }
}
