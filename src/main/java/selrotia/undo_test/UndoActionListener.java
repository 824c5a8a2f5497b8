/*
 * Undoes the latest edit, repaints the canvas and refreshes both button states. If no undo is
 * possible, it prints a message and still refreshes the display.
 */
package selrotia.undo_test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.undo.CannotUndoException;

class UndoActionListener implements ActionListener {
    final UndoDemoFrame frame;

    UndoActionListener(UndoDemoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try
            {
                // The manager undoes the newest edit, which takes its point out of the shared list
                // before the repaint.
                frame.undoManager.undo();
            }
        catch (CannotUndoException ex)
            {
                // The buttons are normally disabled when nothing can be undone, so this branch
                // covers calls that get past that guard.
                System.out.println("can_not_undo");
            }

        frame.canvas.repaint();
        frame.undoButton.setEnabled(frame.undoManager.canUndo());
        frame.redoButton.setEnabled(frame.undoManager.canRedo());
    }
}
