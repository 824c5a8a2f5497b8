/*
 * Appends a line with a trailing newline to the end of a Logger2 text pane's document and then
 * puts the caret at the document's new length, just behind that line.
 */
package selrotia.webserver;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class LogLineAppender implements Runnable {
  
  final Logger2 view;
  
  final String line;

  LogLineAppender(Logger2 view, String line) {
    this.view = view;
    this.line = line;
  }

  public void run() {
    Document doc = view.textPane.getDocument();
    String line2 = line + "\n";
    try {
      doc.insertString(doc.getLength(), line2, null);
      int l = doc.getLength();
      view.textPane.setCaretPosition(l);
    } catch(BadLocationException ble) {
      ble.printStackTrace();
    }
  }
}
