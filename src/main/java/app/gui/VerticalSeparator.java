package app.gui;

import javax.swing.JSeparator;

/**
 * A vertical separator line.
 */
public class VerticalSeparator extends JSeparator {

  public VerticalSeparator() {
    // VERTICAL makes the line run from top to bottom.
    super(VERTICAL) ;
  }

}
