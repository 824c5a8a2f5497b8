/*
 * A repeating arrow button for a TimeOfDayPanel that always reports itself focusable and keeps the
 * inherited size.
 */
package app.gui;

class FocusableArrowButton extends RepeatArrowButton {
  
  final TimeOfDayPanel owner;
  
  @Override
  public boolean isFocusable() { return true; }
  
  FocusableArrowButton(TimeOfDayPanel owner, int direction) {
    super(direction);
    this.owner = owner;
  }
  
  
}
