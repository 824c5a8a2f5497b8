package lorravan.gui.common.functable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Key listener of the info table: the key (Enter when none is given) jumps to the cell named by
 * the selected row, like the menu action "go to error".
 */
class GotoErrorKeyListener extends KeyAdapter {
  final InfoTablePanel owner;
  private final KeyStroke key;

  GotoErrorKeyListener(InfoTablePanel owner, KeyStroke key) {
    this.owner = owner;
    this.key = (key != null) ? key : KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
  }

  @Override
  public void keyPressed(KeyEvent event) {
    // Modifiers must match too; the event is consumed so the table does not also handle the key.
    if (KeyStroke.getKeyStrokeForEvent(event).equals(this.key)) {
      event.consume();
      this.owner.gotoSelectedError();
    }
  }
}
