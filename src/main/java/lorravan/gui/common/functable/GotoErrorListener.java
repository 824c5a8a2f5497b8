/*
 * Popup-menu action that jumps from the selected info-table row to the cell that row names.
 */
package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GotoErrorListener implements ActionListener {
  final InfoTablePanel owner;
  
  GotoErrorListener(InfoTablePanel ownerArg) {
    this.owner = ownerArg;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    this.owner.gotoSelectedError();
  }
}
