package app.gui;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * Invisible component that takes up the free vertical space.
 */
public class VerticalSpacer extends Box.Filler {

  public VerticalSpacer() {
    // Zero minimum and preferred size, and a maximum height of Short.MAX_VALUE, so a BoxLayout
    // gives it the free space.
    super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, Short.MAX_VALUE)) ;
  }

}
