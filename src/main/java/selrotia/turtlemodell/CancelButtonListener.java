/*
 * Handles the Cancel button in two ways. While a create worker is still running, the click only
 * asks that worker to stop. Otherwise it closes the dialog with CANCEL_OPTION, and in global mode
 * it restores the pane from its saved settings properties.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class CancelButtonListener implements ActionListener {
    final TurtleModellSettingsPane pane;

    CancelButtonListener(final TurtleModellSettingsPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // cancel(false) does not interrupt the worker thread, and the dialog stays open; a second
        // click after the worker is DONE closes it.
        if (pane.settingsHelper != null && pane.settingsHelper.getState() != SwingWorker.StateValue.DONE) {
            pane.settingsHelper.cancel(false);
        } else {
            pane.optionPane.setValue(JOptionPane.CANCEL_OPTION);
            pane.settingsDialog.setVisible(false);
            if (pane.isGlobal) {
                pane.setProperties(pane.settingsProperties);
            }
        }
    }
}
