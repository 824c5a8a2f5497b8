/*
 * A repeating arrow button for an IntervalPanel that always accepts focus and asks for a fixed 20
 * by 10 pixel size.
 */
package app.gui;

import java.awt.Dimension;

class SizedFocusArrowButton extends RepeatArrowButton {
  final IntervalPanel owner;
  
  @Override
  public boolean isFocusable() { return true; }
  
  SizedFocusArrowButton(IntervalPanel owner, int direction) {
    super(direction);
    this.owner = owner;
  }
  
  @Override
  public Dimension getPreferredSize() {
    return new Dimension(20, 10);
  }

}
