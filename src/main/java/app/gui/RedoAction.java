/*
 * Swing action that redoes the next edit of the shared UndoManager when one is available. A
 * CannotRedoException thrown during redo is swallowed, so the action then does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

final class RedoAction extends AbstractAction
{ 
    final UndoManager undoManager;
    RedoAction( String name, UndoManager mgr)
    {
        super(name);
        this.undoManager = mgr;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (undoManager.canRedo())
            {
                undoManager.redo();
            }
        }
        catch (CannotRedoException ex)
        {}
    }
}
