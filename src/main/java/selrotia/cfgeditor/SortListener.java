package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the menu choice to the manager's toggleSort; holds no state of its own.
 */
class SortListener implements ActionListener
{
   final AgkTableManager selrotia_edi;

   SortListener( AgkTableManager selrotia_edi)
   {
      this.selrotia_edi = selrotia_edi;
   }

   @Override
   public void actionPerformed( ActionEvent e) 
   {
      // The event is ignored; each trigger calls toggleSort exactly once.
      selrotia_edi.toggleSort();
   }
}
