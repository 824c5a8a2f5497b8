/*
 * Sets up a turtle view component that holds one centered arrow label in the dialog font and has a
 * category popup menu. setNavIcon switches the label's icon between a rotated navigation image and
 * none.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import app.gui.ImageMgr;
import selrotia.popupmenu.CategoryPopupMenu;

public class NavButtonPanel extends TurtleViewComponent {

  public NavButtonPanel() {
    super();
  }

  /**
   * Installs the label through setLabel; setNavIcon has no effect until this has run. It always
   * returns true.
   */
  public boolean init() {
    this.setLayout(new BorderLayout());
    ArrowLabel result = new ArrowLabel();
    result.setVerticalAlignment(SwingConstants.CENTER);
    result.setHorizontalTextPosition(SwingConstants.RIGHT);
    result.setVerticalTextPosition(SwingConstants.BOTTOM);
    
    this.add(result, BorderLayout.CENTER);
    Font font = result.getFont();
    // The label's own font is replaced with the dialog font from TurtleSettings.
    font = TurtleSettings.getInstance().getDialogFont();
    result.setFont(font);
      
    this.setLabel(result);

    CategoryPopupMenu popupMenu = new CategoryPopupMenu(true);
    this.setPopupMenu(popupMenu, this);

    return true;
  }

  @Override
  public void setNavIcon(boolean numeric) {
    if (this.getLabel() != null) {
      ImageIcon icon = null;
      if (numeric) {
        icon = ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/go_nav_rot90.gif");
      }
      this.getLabel().setIcon(icon);
    }
  } // setNavIcon
  
}
