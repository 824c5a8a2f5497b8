/*
 * Forwards edits from the history to its listeners, with the source of the last edit event as the
 * event source.
 */
package selrotia.undo_test;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

class UndoSupport extends UndoableEditSupport {
    final UndoHistory history;

    UndoSupport(UndoHistory history) {
        super();
        this.history = history;
    }

    @Override
    public synchronized void postEdit(UndoableEdit edit) {
        // realSource is set before super.postEdit creates the events, so listeners see the
        // original source and not the history.
        realSource = history.source;
        super.postEdit(edit);
    }
}
