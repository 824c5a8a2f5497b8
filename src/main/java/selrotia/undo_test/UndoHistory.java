package selrotia.undo_test;

import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The <code>UndoManager</code> manages a list of <code>UndoableEdit</code>s,
 * providing a way to undo or redo the appropriate edits.
 * An instance of this class can be used as <code>UndoableEditListener</code>
 * to the document you want to be undone.
 */

public class UndoHistory extends UndoManager implements UndoableEditListener
{
    /**
     * Holds listeners that are told about each accepted edit.
     */
    private UndoSupport support = new UndoSupport(this);

    // The source of the last edit event; reported to listeners as the real source.

    Object source;

    /**
     * Returns an array of all the <code>UndoableEdit</code>s in this
     * <code>UndoHistory</code>.
     *
     * @return an array of the edits
     */

    public synchronized UndoableEdit[] getAllEdits()
    {
        int i = edits.size();
        UndoableEdit[] e = new UndoableEdit[i];

        // The internal list is copied, so changing the array does not change the history.
        edits.copyInto(e);
        return e;
    }

    /**
     * Returns an array of all the <code>UndoableEdit</code>s in
     * this <code>UndoHistory</code>
     * that are <code>undoable</code>, newest first.
     *
     * @return an array of the undoable edits
     */

    public synchronized UndoableEdit[] getUndoableEdits()
    {
        int i = edits.size();
        Vector v = new Vector(i);

        // Iterates from the end, which makes the result newest first.
        for (--i; i >= 0 ; i--)
            {
                UndoableEdit edit = (UndoableEdit)edits.elementAt(i);

                // Insignificant edits are skipped even when they can be undone.
                if (edit.canUndo() && edit.isSignificant())
                    {
                        v.addElement(edit);
                    }
            }

        UndoableEdit[] ret = new UndoableEdit[v.size()];
        v.copyInto(ret);

        return ret;
    }

    /**
     * Returns an array of all the <code>UndoableEdit</code>s in
     * this <code>UndoHistory</code>
     * that are <code>redoable</code>.
     *
     * @return an array of the redoable edits.
     */

    public synchronized UndoableEdit[] getRedoableEdits()
    {
        int size = edits.size();
        Vector redoable = new Vector(size);

        // Iterates from oldest to newest, the opposite of getUndoableEdits.
        for (int i = 0; i < size; i++)
            {
                UndoableEdit edit = (UndoableEdit)edits.elementAt(i);

                if (edit.canRedo() && edit.isSignificant())
                    {
                        redoable.addElement(edit);
                    }
            }
        UndoableEdit[] ret = new UndoableEdit[redoable.size()];
        redoable.copyInto(ret);

        return ret;
    }

    /**
     * Adds a <code>UndoableEdit</code> to the <code>UndoHistory</code> and
     * informs the listeners if it was accepted.
     */

    @Override
    public synchronized boolean addEdit(UndoableEdit anEdit)
    {
        // Listeners are notified only when super accepts the edit, for example not after end() was
        // called.
        boolean retVal = super.addEdit(anEdit);

        if (retVal)
            {
                support.postEdit(anEdit);  // Inform the listeners
            }
        return retVal;
    }

    /**
     * Described in <code>UndoableEditListener</code>.
     * Remembers the event source and adds the event's edit.
     */

    @Override
    public synchronized void undoableEditHappened(UndoableEditEvent e)
    {
        UndoableEdit anEdit = e.getEdit();

        // Recorded before addEdit, so UndoSupport can report this source.
        source = e.getSource();

        addEdit(anEdit);
    }

    /**
     * Add an UndoableEditListener
     */

    public synchronized void addListener(UndoableEditListener listener)
    {
        support.addUndoableEditListener(listener);
    }

    /**
     * Remove an UndoableEditListener
     */

    public synchronized void removeListener(UndoableEditListener listener)
    {
        support.removeUndoableEditListener(listener);
    }
}
