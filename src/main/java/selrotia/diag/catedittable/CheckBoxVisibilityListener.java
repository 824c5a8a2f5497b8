/*
 * Switches the role editor between its text field and its role combo box. A checked box shows the
 * text field and hides the combo; an unchecked box does the reverse. reapplySettings then runs so
 * the pane's layout follows the change.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Schaltet im Rollen-Editor zwischen Textfeld und Auswahlliste um
 * 
 */
class CheckBoxVisibilityListener implements ActionListener
{
  final RolleCellEditorPane panel;
  final JCheckBox checkBox;
  CheckBoxVisibilityListener(RolleCellEditorPane p, JCheckBox cb)
  {
    panel = p; 
    checkBox = cb;
  }

  public void actionPerformed(ActionEvent e)
  {
    boolean sel = checkBox.isSelected();
    panel.textField.setVisible(sel);
    panel.roleCombo.setVisible(!sel);
    panel.reapplySettings();
  }
}

// EOF
