package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the manager's export; holds no state.
 */
class ApplyListener implements ActionListener 
{
   final AgkTableManager editor;
   ApplyListener( AgkTableManager editor) { this.editor = editor; }
   
   @Override
   public void actionPerformed( ActionEvent evt)
   {
      editor.exportAgk();
   }
}
