/*
 * Swing action that undoes the last edit in the panel's undo manager. It then updates the enabled
 * state of the undo and redo actions, posts an "undo_redo" message if a notifier exists, and calls
 * afterUndoRedo.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotUndoException;

import app.util.ObservableNotifier;

class UndoAction extends AbstractAction 
{
	private RtfEditorPanel editor;
  UndoAction(RtfEditorPanel editor) 
  {
  	super("Undo");
  	// Starts disabled; the update methods below turn it on once the manager reports canUndo.
  	setEnabled(false);
  	this.editor = editor;
    putValue(NAME, RtfMessages.getInstance().Get("&Undo"));
  }

  public void actionPerformed(ActionEvent ae) 
  {
		if (editor != null && editor.undoManager == null)
			return;
		if (editor.undoManager.canUndo() == false)
			return;
		// A CannotUndoException is swallowed; the state updates, the notification and
		// afterUndoRedo still run.
		try {
			editor.undoManager.undo();
		} catch(CannotUndoException ex) 
      {}
		updateUndoEnabled();
		if (editor.redoAction != null)
			editor.redoAction.updateRedoEnabled();
    if (this.editor.notifier != null) {
			Map<String, Object> map = ObservableNotifier.createMessage(this, "undo_redo");
    	this.editor.notifier.notifyWithMap(map);
    }
		editor.afterUndoRedo();
  }

	void updateUndoLabel()
	{
		if (editor.undoManager == null)
			return;
		if (editor.undoManager.canUndo() == false)
			{
				setEnabled(false);
    		putValue(Action.NAME, "Undo");
			}
		else
			{
				setEnabled(true);
	    	putValue(Action.NAME, editor.undoManager.getUndoPresentationName());
			}
	}

	/**
	 * Matches enabled to canUndo without touching the name that updateUndoLabel sets.
	 */
	void updateUndoEnabled()
	{
		if (editor.undoManager == null)
			return;
		boolean enabled = editor.undoManager.canUndo();
		if (enabled != isEnabled())
			setEnabled(enabled);
	}
}
