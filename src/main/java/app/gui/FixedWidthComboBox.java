package app.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box with a fixed preferred width, whatever its items are.
 */
public class FixedWidthComboBox extends JComboBox {

  private final int fixedWidth ;

  public FixedWidthComboBox(Vector items, int width) {
    super(items) ;
    fixedWidth = width ;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize() ;
    // Only the width is fixed; the height stays as the look and feel computes it.
    dim.width = fixedWidth ;
    return dim ;
  }

}
