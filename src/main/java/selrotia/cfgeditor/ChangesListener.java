/*
 * Action listener that makes the table manager recompute its duplicate marks each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangesListener implements ActionListener {
    final AgkTableManager panel;

    ChangesListener(AgkTableManager tableManager) {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e) {
        panel.refreshDuplicateMarks();
    }
}
