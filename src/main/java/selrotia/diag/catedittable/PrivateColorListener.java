/*
 * Reacts to the private-colour check box in the role editor: the box state enables or disables the
 * colour controls through updateColorControls, then reapplySettings applies the change.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Schaltet im Rollen-Editor die private Farbe um
 * 
 */
class PrivateColorListener implements ActionListener
{
  final RolleCellEditorPane panel;
  PrivateColorListener(RolleCellEditorPane rolleCellEditorPane)
  {
    panel = rolleCellEditorPane;
  }

  public void actionPerformed(ActionEvent e)
  {
    System.out.println("Rolle_CatEditTable_CellEditor_Pane_privateColor");
    boolean sel = panel.privateColorBox.isSelected();
    panel.updateColorControls(sel);
    panel.reapplySettings();
  }
}

// EOF
