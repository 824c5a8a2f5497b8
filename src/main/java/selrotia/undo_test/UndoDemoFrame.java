/*
 * Builds a small window for trying out undo and redo on squares drawn by mouse presses. The point
 * vector is created once and shared by the canvas, the mouse listener and every edit, so one
 * change to it shows on the next repaint. The listeners get the whole frame and reach its fields
 * directly.
 */
package selrotia.undo_test;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

public class UndoDemoFrame extends JFrame {
    /**
     * Field initializers run in order, so points exists before the canvas that receives it.
     */
    Vector points = new Vector();
    DrawingPanel canvas = new DrawingPanel(points);
    UndoManager undoManager = new UndoManager();
    JButton undoButton = new JButton("Undo");
    JButton redoButton = new JButton("Redo");

    public UndoDemoFrame() {
        super("Undo/Redo Demo");
        // Both buttons start disabled because the new undo manager holds no edits yet.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        JPanel buttonPanel = new JPanel(new GridLayout());
        buttonPanel.add(undoButton);
        buttonPanel.add(redoButton);

        getContentPane().add(buttonPanel, BorderLayout.NORTH);
        getContentPane().add(canvas, BorderLayout.CENTER);

        canvas.addMouseListener(new CanvasMouseListener(this));
        undoButton.addActionListener(new UndoActionListener(this));
        redoButton.addActionListener(new RedoActionListener(this));

        // The frame is sized and shown inside the constructor, so creating it is enough to open
        // the window.
        setSize(400, 300);
        setVisible(true);
    }

    public static void main(String[] args) {
        // The frame is built on the calling thread and not on the Swing event thread.
        new UndoDemoFrame();
    }
}
