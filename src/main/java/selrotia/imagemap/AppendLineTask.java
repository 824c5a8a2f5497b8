/*
 * Appends one line with a trailing newline to the end of the WebServerPanel output pane, then
 * moves the caret to the new document end so the newest text is shown.
 */
package selrotia.imagemap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class AppendLineTask implements Runnable {
  final String text;
  final WebServerPanel owner;

  AppendLineTask(final WebServerPanel owner, final String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    Document doc = owner.outputPane.getDocument();
    String text2 = text + "\n";

    int caretPos = 0;
    try {
      final int startOffset = doc.getLength();
      doc.insertString(startOffset, text2, null);
      caretPos = doc.getLength();
      owner.outputPane.setCaretPosition(caretPos);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
  }
}
