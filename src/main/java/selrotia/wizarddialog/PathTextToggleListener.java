/*
 * Enables the summary pane's text area while its checkbox is cleared and disables it while the box
 * is checked, on every checkbox action.
 */
package selrotia.wizarddialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathTextToggleListener implements ActionListener {
  
  final SelectionSummaryPane pane;
  
  @SuppressWarnings("unused")
  final NodeWizardDialog dialog;
  
  PathTextToggleListener(SelectionSummaryPane pane, NodeWizardDialog dialog) {
    this.pane = pane;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent ev) {
    SelectionSummaryPane.getTextArea(pane).setEnabled(
        !SelectionSummaryPane.getAsTextCheckBox(pane).isSelected());
  }
}
