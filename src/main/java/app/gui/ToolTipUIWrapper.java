/*
 * A tooltip UI delegate that only holds a reference to its ToolTipHost owner.
 */
package app.gui;

import javax.swing.plaf.ToolTipUI;

class ToolTipUIWrapper extends ToolTipUI {
  
  final ToolTipHost owner;
  
  ToolTipUIWrapper(ToolTipHost tth) {
    this.owner = tth;
  }
}
