/*
 * Reset does not clear fields directly; it runs the pane's template selection again.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {
    final TurtleModellSettingsPane pane;

    ResetButtonListener(final TurtleModellSettingsPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        pane.chooseTemplate();
    }
}
