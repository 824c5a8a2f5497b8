/*
 * A repeating arrow button for a DateChooser that never takes focus and asks for extra size.
 */
package app.gui;

import java.awt.Dimension;

class NonFocusArrowButton extends RepeatArrowButton {
  
  final DateChooser owner;
  
  @Override
  public boolean isFocusable() { return false; }
  
  NonFocusArrowButton(DateChooser owner, int direction) {
    super(direction);
    this.owner = owner;
  }
  
  @Override
  public Dimension getPreferredSize() {
    // The width is fixed at 45 and the inherited height grows by 30 percent, truncated, so a
    // height of 16 becomes 20.
    Dimension d = super.getPreferredSize();
    d = new Dimension(45, (int)(d.height * 1.3));
    return d;
  }
  
  
}
