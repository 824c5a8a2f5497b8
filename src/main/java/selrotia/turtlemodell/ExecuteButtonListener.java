/*
 * Pressing the button only asks the pane to normalize its source path.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteButtonListener implements ActionListener {
    final TurtleModellSettingsPane pane;

    ExecuteButtonListener(final TurtleModellSettingsPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        pane.normalizeSourcePath();
    }
}
