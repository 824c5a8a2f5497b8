package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

import lorravan.gui.common.functable.FunctableMessages;

/**
 * Redoes the last undone text edit of the memo editor; enabled only while there is one.
 */
class RedoAction extends AbstractAction {

	final MemoEditor editor;

	RedoAction(MemoEditor editor) {
		super(FunctableMessages.getInstance().Get("&Redo"));
		this.editor = editor;
		// Starts disabled; updateEnabled turns it on once the undo manager can redo.
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			editor.myUndoManager.redo();
		}
		catch (CannotRedoException ex) {
			// nothing left to redo
		}
		// Runs even after a failed redo, so that both actions match the manager's state again.
		editor.updateUndoRedoState();
	}

	void updateEnabled() {
		setEnabled(editor.myUndoManager.canRedo());
	}
}
