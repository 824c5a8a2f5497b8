/*
 * Forwards the button press to the manager's checkDuplicateKeys and holds no state of its own.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener 
{
   final AgkTableManager editor;
   SaveListener( AgkTableManager editor) { this.editor = editor; }
   
   @Override
   public void actionPerformed( ActionEvent evt) 
   {
      editor.checkDuplicateKeys();
   }
}
