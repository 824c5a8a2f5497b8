package selrotia.turtle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of the reference info dialog: hands the button to the option pane as its value,
 * which closes the dialog.
 */
class SpinnerResetListener implements ActionListener {
  private final ReferenceInfoPanel panel;

  SpinnerResetListener(ReferenceInfoPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Setting the option pane's value closes its dialog; without an option pane the click does
    // nothing.
    if (panel.optionPane != null)
      panel.optionPane.setValue(e.getSource());
  }
}
