package ts.gui.combobox;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Metal combo box UI which uses a PlainComboPopup as its popup.
 */
class PopupComboBoxUI extends MetalComboBoxUI {

  /**
   * Overriden method from MetalComboBoxUI class. 
   * 
   * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
   */
  @Override
  protected ComboPopup createPopup() {
    // Same popup wiring as WidthAwareComboBoxUI, but with PlainComboPopup instead.
    BasicComboPopup popup = new PlainComboPopup (this, comboBox);  // Custom popup
    popup.getAccessibleContext().setAccessibleParent(comboBox);

    return popup;      
  }    
}
