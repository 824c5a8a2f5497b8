/*
 * Records one added square so it can be undone and redone. It keeps a reference to the shared
 * point list and not a copy.
 */
package selrotia.undo_test;

import java.awt.Point;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

class SquareAddEdit extends AbstractUndoableEdit {
    protected Vector points;
    protected Point point;

    public SquareAddEdit(Point point, Vector points) {
        super();

        this.points = points;
        this.point = point;
    }

    @Override
    public String getPresentationName() {
        return "Square Addition";
    }

    @Override
    public void undo() {
        // super.undo throws CannotUndoException when the edit is not in an undoable state, so the
        // list is changed only after that check passes.
        super.undo();
        // Vector.remove deletes the first equal Point; two presses at the same spot are equal, so
        // the earlier copy is the one removed.
        points.remove(point);
    }

    @Override
    public void redo() {
        super.redo();
        points.add(point);
    }
}
