/*
 * Dumps the manager table's key bindings to standard output when its button fires. Each keystroke
 * in the table's InputMap is printed, and where the bound value is an Action, that action's
 * command key is printed as well.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

class KeyBindingsListener implements ActionListener
{
   final AgkTableManager selrotia_edi;
   
   KeyBindingsListener( AgkTableManager selrotia_edi)
   {
      this.selrotia_edi = selrotia_edi;
   }
   
   @Override
   public void actionPerformed( ActionEvent e) 
   {
      InputMap input_map = selrotia_edi.table.getInputMap();
      if ( (input_map != null)) 
      {
         KeyStroke[] ks_list = input_map.keys();
         for ( int idx = 0; idx < ks_list.length; idx++) 
         {
             System.out.println("---ks="+ks_list[idx]);
             Object obj = input_map.get( ks_list[idx]);
             
             // InputMap values may be any Object, so only bindings whose value is an Action
             // instance get the second output line.
             if ( obj instanceof Action)              
             {
                Action action = (Action)obj;
                System.out.println("---action="+action.getValue("ActionCommandKey"));
             }
         }
      }
   }
}
