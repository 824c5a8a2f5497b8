/*
 * Redoes the latest undone edit, repaints the canvas and refreshes both button states. If redo is
 * not possible, it prints a message and still refreshes the display.
 */
package selrotia.undo_test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.undo.CannotRedoException;

class RedoActionListener implements ActionListener {
    final UndoDemoFrame frame;

    RedoActionListener(UndoDemoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try
            {
                // The manager redoes the edit, which puts its point back in the shared list before
                // the repaint below.
                frame.undoManager.redo();
            }
        catch (CannotRedoException ex)
            {
                System.out.println("can_not_redo");
            }

        frame.canvas.repaint();
        // The button text is not updated here; only the mouse listener sets the presentation
        // names.
        frame.undoButton.setEnabled(frame.undoManager.canUndo());
        frame.redoButton.setEnabled(frame.undoManager.canRedo());
    }
}
