/*
 * "-" handler: it asks the row for its current position at click time, so rows inserted or removed
 * earlier are taken into account, and ignores a negative index.
 */
package selrotia.diag.arrayeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "-": entfernt die Zeile.
 */
class DecrementListener implements ActionListener {
    final ArrayRowPanel row;

    DecrementListener(ArrayRowPanel row) {
        this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
        int idx = row.getIndex();
        if (idx > -1) {
            row.model.removeRow(idx);
        }
    }
}
