/*
 * When the action fires, copies the full text of the HistoryPanel output pane to the clipboard
 * through the shared ClipboardHelper instance.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.ClipboardHelper;

class CopyTextListener implements ActionListener {
  final HistoryPanel owner;

  CopyTextListener(final HistoryPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String text = owner.outputPane.getText();
    ClipboardHelper.getInstance().setClipboardText(text);
  }
}
