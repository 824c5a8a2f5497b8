/*
 * Thread that reads the zoom percentage from the host's scale combo box, resizes every
 * ScalablePage in the preview panel to that share of the page size, and then lays out the panel
 * again.
 */
package ts.gui.print;

import java.awt.Component;

// Thread that scales the preview pages to the selected zoom value
class ScaleThread extends Thread {
  final ScaleListener listener;

  ScaleThread(ScaleListener ScaleListener) {
    super();
    listener = ScaleListener;
  }

  @Override
  public void run() {
    String scaleValue = listener.dialog.scaleCombo.getSelectedItem().toString();
    // Values such as "75%" or " 75 " are accepted; anything that is not an integer leaves the
    // pages unchanged.
    if (scaleValue.endsWith("%"))
      scaleValue = scaleValue.substring(0, scaleValue.length() - 1);
    scaleValue = scaleValue.trim();
    int scale = 0;
    try {
      scale = Integer.parseInt(scaleValue);
    } catch (NumberFormatException ex) {
      // Not a integer value
      return;
    }
    // Uses integer math: a 600 by 800 page at 75 gives 450 by 600.
    int scaledWidth = (listener.dialog.pageWidth * scale / 100);
    int scaledHeight = (listener.dialog.pageHeight * scale / 100);
    Component[] components = listener.dialog.previewPanel.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof ScalablePage) {
        ScalablePage page = (ScalablePage) components[i];
        page.setScaledSize(scaledWidth, scaledHeight);
      }
    }
    listener.dialog.previewPanel.doLayout();
    // Validation is done two levels up, on the panel's parent's parent.
    listener.dialog.previewPanel.getParent().getParent().validate();
  }
}
