/*
 * Adds every undoable edit reported by the editor's text document to the editor's shared undo
 * manager, then refreshes the undo and redo enabled state. Null events are ignored.
 */
package lorravan.gui.common.functable.dialog;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoableEditHandler implements UndoableEditListener {

    final MemoEditor editor;

    UndoableEditHandler (MemoEditor editor) {
        super();
        this.editor = editor;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        if(e != null) {
           this.editor.myUndoManager.addEdit(e.getEdit());
           this.editor.updateUndoRedoState();
        }
    }
}
