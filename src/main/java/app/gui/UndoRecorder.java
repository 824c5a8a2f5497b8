/*
 * Listens for edits on a text document and adds each one to a single UndoManager, so that the
 * manager's undo and redo act on that history.
 */
package app.gui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Forwards the undoable edits of a document to an UndoManager.
 */
final class UndoRecorder implements UndoableEditListener {
    /**
     * Shared with the undo and redo actions bound to the same text component.
     */
    final UndoManager undoManager;
    UndoRecorder(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent event) {
        if(event == null)
            return;
        undoManager.addEdit(event.getEdit());
    }

}
