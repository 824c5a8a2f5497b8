/*
 * A repeating arrow button for a DurationPanel that always accepts focus and asks for a fixed 20
 * by 10 pixel size, whatever the look and feel.
 */
package app.gui;

import java.awt.Dimension;

class FocusableSizedArrowButton extends RepeatArrowButton {
  
  final DurationPanel owner;
  
  @Override
  public boolean isFocusable() { return true; }
  
  FocusableSizedArrowButton(DurationPanel owner, int direction) {
    super(direction);
    this.owner = owner;
  }
  
  @Override
  public Dimension getPreferredSize() {
    return new Dimension(20, 10);
  }
  
  
}
