/*
 * Turns each mouse press on the canvas into an added square and registers an undoable edit for it.
 * The point goes into the frame's shared list, and the same list is handed to the edit so undo and
 * redo can change it later. The button labels and enabled states are then synced with the undo
 * manager.
 */
package selrotia.undo_test;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.UndoableEditEvent;

class CanvasMouseListener extends MouseAdapter {
    final UndoDemoFrame frame;

    CanvasMouseListener(UndoDemoFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        Point point = new Point(evt.getX(), evt.getY());

        // The point is added before the edit is registered, because SquareAddEdit assumes its
        // point is already in the list when first undone.
        frame.points.addElement(point);
        frame.undoManager.undoableEditHappened(new UndoableEditEvent(frame.canvas, new SquareAddEdit(point, frame.points)));

        // A new edit clears any redo history, so canRedo turns false and the redo button becomes
        // disabled.
        frame.undoButton.setText(frame.undoManager.getUndoPresentationName());
        frame.redoButton.setText(frame.undoManager.getRedoPresentationName());
        frame.undoButton.setEnabled(frame.undoManager.canUndo());
        frame.redoButton.setEnabled(frame.undoManager.canRedo());

        frame.canvas.repaint();
    }
}
