/*
 * Swing action that redoes the last undone edit in the panel's undo manager. It then updates the
 * enabled state of the redo and undo actions, posts an "undo_redo" message if a notifier exists,
 * and calls afterUndoRedo.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotRedoException;

import app.util.ObservableNotifier;

class RedoAction extends AbstractAction 
{
	private RtfEditorPanel editor;

  RedoAction(RtfEditorPanel editor) 
  {
  	super("Redo");
  	setEnabled(false);
    this.editor = editor;
    putValue(NAME, RtfMessages.getInstance().Get("&Redo"));
  }

	public void actionPerformed(ActionEvent ae) 
  {
		if (editor != null && editor.undoManager == null)
			return;
		if (editor.undoManager.canRedo() == false)
			return;
		
		// A CannotRedoException is swallowed; the state updates, the notification and
		// afterUndoRedo run either way.
		try {
			editor.undoManager.redo();
		} catch(CannotRedoException ex) 
      {}
		updateRedoEnabled();
		if (editor.undoAction != null)
			editor.undoAction.updateUndoEnabled();
    
    if (this.editor.notifier != null) {
			Map<String, Object> map = ObservableNotifier.createMessage(this, "undo_redo");
    	this.editor.notifier.notifyWithMap(map);
    }
		
		editor.afterUndoRedo();
  }

	/**
	 * Unlike updateRedoEnabled, this also renames the action: plain "Redo" when nothing can be
	 * redone, otherwise the manager's redo presentation name.
	 */
	void updateRedoLabel()
	{
		if (editor.undoManager == null)
			return;
		if (editor.undoManager.canRedo() == false)
			{
				setEnabled(false);
		    putValue(Action.NAME, "Redo");
			}
		else
			{
				setEnabled(true);
		    putValue(Action.NAME, editor.undoManager.getRedoPresentationName());
			}
	}

	void updateRedoEnabled()
	{
		if (editor.undoManager == null)
			return;
		boolean enabled = editor.undoManager.canRedo();
		if (enabled != isEnabled())
			setEnabled(enabled);
	}
}
