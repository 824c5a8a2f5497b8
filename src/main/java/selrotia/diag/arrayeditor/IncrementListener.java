package selrotia.diag.arrayeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "+": fuegt nach der Zeile eine neue Zeile ein.
 */
class IncrementListener implements ActionListener {
    final ArrayRowPanel row;

    IncrementListener(ArrayRowPanel row) {
        this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
        // For a detached row the index -1 becomes 0, so the new row goes to the top.
        row.model.insertRow(row.getIndex() + 1);
    }
}
