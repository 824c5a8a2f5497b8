/*
 * Copies the whole text of the WebServerPanel output pane to the clipboard through
 * ClipboardHelper. It reaches the pane through the panel's owner.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.ClipboardHelper;

class CopyButtonListener implements ActionListener {
  final WebServerPanel owner;
  final OutputCopyPanel panel;

  CopyButtonListener(final OutputCopyPanel panel, final WebServerPanel owner) {
    this.panel = panel;
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String text = panel.owner.outputPane.getText();
    ClipboardHelper.getInstance().setClipboardText(text);
  }
}
