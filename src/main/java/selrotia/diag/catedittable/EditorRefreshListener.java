package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener, der die Einstellungen des Rollen-Editors neu anwendet
 * 
 */
class EditorRefreshListener implements ActionListener
{
  final RolleCellEditorPane panel;
  EditorRefreshListener(RolleCellEditorPane p)
  {
    panel=p;
  }

  /**
   * Refreshes the role editor whenever any bound control fires.
   */
  public void actionPerformed(ActionEvent e)
  {
    panel.reapplySettings();
  }
}

// EOF
