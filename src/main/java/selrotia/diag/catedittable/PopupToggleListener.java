package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Oeffnet je nach sichtbarem Eingabefeld die Id-Auswahl oder die Dateiauswahl
 * 
 */
class PopupToggleListener implements ActionListener
{
  final RolleCellEditorPane panel;
  PopupToggleListener(RolleCellEditorPane p)
  {
    panel = p;
  }

  public void actionPerformed(ActionEvent e)
  {
    // A visible role list means id mode, so the id selector opens; otherwise the file chooser
    // opens.
    if (panel.roleCombo.isVisible())
    {
      panel.openIdSelector();
    }
    else
    {
      panel.openFileChooser();
    }
  }
}

// EOF
