/*
 * Text area in which Tab and Shift+Tab move focus forward and backward instead of inserting a tab
 * character.
 */
package app.gui;

import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

public class TabFocusTextArea extends JTextArea {

 public TabFocusTextArea(int rows, int columns) {
  super(rows, columns);
 }

 public TabFocusTextArea() {
  super();
 }

 @Override
 protected void processComponentKeyEvent(KeyEvent e) {
  if (e == null) {
   return;
  }
  switch (e.getID()) {
  case KeyEvent.KEY_PRESSED:
   if (e.getKeyCode() == KeyEvent.VK_TAB) {
    e.consume();
    if (e.isShiftDown()) {
     transferFocusBackward();
    } else {
     transferFocus();
    }
    break;
   }
  // Key presses other than Tab fall through to here and get normal handling.
  default:
   super.processComponentKeyEvent(e);
  }
 }
}
