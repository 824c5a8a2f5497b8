package app.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose popup list can be wider than the box itself: with adjustPopupWidth it is as
 * wide as the widest item plus the padding.
 */
public class CustomComboBox extends JComboBox {

  private boolean adjustPopupWidth = false ;
  private int popupWidthPadding = 0 ;
  private boolean layingOut = false ;

  public void setAdjustPopupWidth(boolean adjust) {
    adjustPopupWidth = adjust ;
  }

  public void setPopupWidthPadding(int padding) {
    popupWidthPadding = padding ;
  }

  @Override
  public void doLayout() {
    try {
      // During layout getSize gives the real size, so the arrow and editor are placed inside the
      // box.
      layingOut = true ;
      super.doLayout() ;
    } finally {
      // Cleared in finally, so an exception in layout does not keep the real size showing.
      layingOut = false ;
    }
  }

  /** The popup takes its width from getSize, so outside the layout the wider size is given. */
  @Override
  public Dimension getSize() {
    Dimension dim = super.getSize() ;
    if ( adjustPopupWidth && !layingOut ) {
      // Never narrower than the box; e.g. width 80, preferred 120, padding 10 gives 130.
      dim.width = Math.max(dim.width, getPreferredSize().width + popupWidthPadding) ;
    }
    return dim ;
  }

}
