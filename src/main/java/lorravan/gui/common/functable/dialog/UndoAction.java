package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

import lorravan.gui.common.functable.FunctableMessages;

/**
 * Undoes the last text edit of the memo editor; enabled only while there is one.
 */
class UndoAction extends AbstractAction {

	final MemoEditor editor;

	UndoAction(MemoEditor editor) {
		super(FunctableMessages.getInstance().Get("&Undo"));
		this.editor = editor;
		// Starts disabled; updateEnabled turns it on once the undo manager can undo.
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			editor.myUndoManager.undo();
		}
		catch (CannotUndoException ex) {
			// nothing left to undo
		}
		// Runs even after a failed undo, so that both actions match the manager's state again.
		editor.updateUndoRedoState();
	}

	void updateEnabled() {
		setEnabled(editor.myUndoManager.canUndo());
	}
}
