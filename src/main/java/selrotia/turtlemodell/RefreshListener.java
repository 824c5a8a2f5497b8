/*
 * Asks the pane to validate its template again when the refresh control fires, passing true for
 * both flags.
 */
package selrotia.turtlemodell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final TurtleModellSettingsPane pane;

    RefreshListener(final TurtleModellSettingsPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        pane.validateTemplate(true, true);
    }
}
