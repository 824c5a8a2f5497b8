/*
 * Combo-box listener that applies the selected font's family to the text through a
 * StyledEditorKit.FontFamilyAction, and draws the box in that font.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.text.StyledEditorKit;

final class FontFamilyListener implements ActionListener
{
  final JComboBox fontBox;

  FontFamilyListener(JComboBox box) 
  {
    fontBox = box;
  }
  public void actionPerformed(ActionEvent e)
  {
    String eName = "xxx";
    
    // Refer to the StyledEditorKit source code for a complete list of
    // supported Actions.
    String fname = ((Font)fontBox.getSelectedItem()).getFamily();
    // A new action is built for each event. Because the event source is the combo box and not the
    // editor, FontFamilyAction uses fname rather than the command string eName.
    Action action = new StyledEditorKit.FontFamilyAction(eName, fname);

    fontBox.setFont((Font)fontBox.getSelectedItem());
        
    ActionEvent ae = 
      new ActionEvent(fontBox, ActionEvent.ACTION_PERFORMED, eName);
    action.actionPerformed(ae);
  }
}
