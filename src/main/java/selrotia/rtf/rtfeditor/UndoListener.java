/*
 * Records each undoable document edit in the shared undo manager and posts an "undo_redo" message
 * through the panel's notifier when one is set.
 */
package selrotia.rtf.rtfeditor;

import java.util.Map;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import app.util.ObservableNotifier;

class UndoListener implements UndoableEditListener 
{
  /**
   * undoManager and editorPane must be assigned before the first edit event, since
   * undoableEditHappened uses both directly.
   */
  UndoManager undoManager;
  UndoAction undoAction;
  RedoAction redoAction;

  RtfEditorPanel editorPane;       

  public void undoableEditHappened(UndoableEditEvent e) 
  {
    if (e == null)
        return;
    undoManager.addEdit(e.getEdit());
    
    if (editorPane.notifier != null)
      {
        Map<String, Object> map = ObservableNotifier.createMessage(this, "undo_redo");
        editorPane.notifier.notifyWithMap(map);
      }
  }
}
