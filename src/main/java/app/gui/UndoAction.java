/*
 * Swing action that undoes the last edit of the shared UndoManager when one is available. A
 * CannotUndoException thrown during undo is swallowed, so the action then does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

final class UndoAction extends AbstractAction
{ 
    final UndoManager undoManager;
    UndoAction( String name, UndoManager mgr)
    {
        super(name);
        this.undoManager = mgr;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (undoManager.canUndo())
            {
                undoManager.undo();
            }
        }
        catch (CannotUndoException ex)
        {}
    }
}
