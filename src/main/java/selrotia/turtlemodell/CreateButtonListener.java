/*
 * Runs the pane's apply-and-create step when Create is pressed. In global mode the step runs
 * directly on the event thread, and on success the dialog closes and the shared model cache is
 * emptied. In other modes the step runs in a background worker.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class CreateButtonListener implements ActionListener {
    final JButton createButton;
    final TurtleModellSettingsPane pane;

    CreateButtonListener(final TurtleModellSettingsPane pane, final JButton createButton) {
        this.pane = pane;
        this.createButton = createButton;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        System.out.println("TurtleModell_Settings_Pane_createB");
        // Global mode passes no worker and blocks the event thread until applyAndCreate returns; a
        // false result keeps the dialog open.
        if (pane.isGlobal) {
            if (pane.applyAndCreate(null)) {
                pane.optionPane.setValue(JOptionPane.YES_OPTION);
                pane.settingsDialog.setVisible(false);
                TurtleModellSettingsPane.modelCache.clear();
            }
        } else {
            // The button is disabled so a second worker cannot start. The worker stored on the
            // pane lets Cancel find it and stop it.
            createButton.setEnabled(false);
            pane.settingsHelper = new CreateWorker(pane);
            pane.settingsHelper.execute();
        }
    }
}
