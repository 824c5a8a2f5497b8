package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the manager's resetSort; holds no state of its own.
 */
class ReloadListener implements ActionListener
{
   final AgkTableManager selrotia_edi;
   
   ReloadListener( AgkTableManager selrotia_edi)
   {
      this.selrotia_edi = selrotia_edi;
   }
   
   @Override
   public void actionPerformed( ActionEvent e) 
   {
      selrotia_edi.resetSort();
   }
}
