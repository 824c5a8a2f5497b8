/*
 * Holds the text in a read-only, word-wrapping area inside a scroll pane; setText is called before
 * showDialog, which puts the panel into a resizable modal option-pane dialog and blocks until it
 * closes.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import selrotia.SelroTiaMsg;

/**
 * Shows a text read-only in a dialog that is closed with OK.
 */
public class InfoDialogPanel extends JPanel {

  private JTextArea textArea;

  public InfoDialogPanel() {
    super(new BorderLayout());
    textArea = new JTextArea();
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    // Lines break between words, so long lines wrap within the 400-pixel view instead of scrolling
    // sideways.
    textArea.setWrapStyleWord(true);
    JScrollPane scrollPane = new JScrollPane(textArea);
    scrollPane.setPreferredSize(new Dimension(400, 250));
    add(scrollPane, BorderLayout.CENTER);
  }

  public void setText(String text) {
    textArea.setText(text);
    // Puts the caret at the start so a long text opens at its top, not its end.
    textArea.setCaretPosition(0);
  }

  /** modal; returns when the dialog is closed */
  public void showDialog(Component parent) {
    JOptionPane optionPane = new JOptionPane(this, JOptionPane.PLAIN_MESSAGE);
    JDialog dialog = optionPane.createDialog(parent, SelroTiaMsg.Instance().Get("&Info"));
    dialog.setResizable(true);
    dialog.setVisible(true);
    dialog.dispose();
  }
}
