/*
 * Runs the pane's apply-and-create step off the event thread. When the step finishes, the worker
 * re-enables the pane's create button and closes the dialog with YES_OPTION only on a true result.
 */
package selrotia.turtlemodell;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class CreateWorker extends SwingWorker<Boolean, Object> {
    final TurtleModellSettingsPane pane;

    public CreateWorker(final TurtleModellSettingsPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public Boolean doInBackground() {
        // Passes itself as the worker, unlike the global path, which passes null.
        return pane.applyAndCreate(this);
    }

    @Override
    protected void done() {
        pane.createButton.setEnabled(true);
        // get() throws if the work was cancelled or failed; either case ends here, and the dialog
        // stays open.
        try {
            final Boolean created = get();
            if (created != null && created) {
                pane.optionPane.setValue(JOptionPane.YES_OPTION);
                pane.settingsDialog.setVisible(false);
            }
        } catch (final Exception ex) {
        }
    }
}
