package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the manager's import; holds no state of its own.
 */
class ResetListener implements ActionListener 
{
   final AgkTableManager selrotia_edi;
   ResetListener( AgkTableManager selrotia_edi) { this.selrotia_edi = selrotia_edi; }
   
   @Override
   public void actionPerformed( ActionEvent evt)
   {
      selrotia_edi.importAgk( true );
   }
}
