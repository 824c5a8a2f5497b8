/*
 * Forwards every list selection change to the owner's selectionChanged, ignoring the event's
 * details, including whether the selection is still adjusting.
 */
package ts.tables.treetable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TreeSelectionListener2 implements ListSelectionListener {

    final AnalyzeController owner;

    TreeSelectionListener2(AnalyzeController owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent evt) {
        owner.selectionChanged();
    }
}
