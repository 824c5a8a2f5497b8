/*
 * A repeating arrow button for a CalendarTimePanel that always accepts focus and asks for a fixed
 * 20 by 10 pixel size.
 */
package app.gui;

import java.awt.Dimension;

class FocusArrowButton extends RepeatArrowButton {
  
  final CalendarTimePanel owner;
  
  @Override
  public boolean isFocusable() { return true; }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(20, 10);
  }

  
  FocusArrowButton(CalendarTimePanel owner, int direction) {
    super(direction);
    this.owner = owner;
  }

}
