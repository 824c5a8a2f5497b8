package ts.gui.combobox;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class WidthAwareComboBoxUI extends MetalComboBoxUI {

  /**
   * A predefined fixed popup width.
   */
  protected int popupWidth;
  
  
  /**
   * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
   */
  @Override
  protected ComboPopup createPopup() {
    // This popup reads popupWidth from this UI each time it is shown.
    BasicComboPopup popup = new CustomComboPopup(this, comboBox);  // Custom popup
    popup.getAccessibleContext().setAccessibleParent(comboBox);

    return popup;      
  }    


  /**
   * Returns the list box used by this UI.
   * 
   * @return The list box.
   */
  JList getListBox() {
    // Package access so CustomComboPopup can pass the real list to the renderer while measuring.
    return listBox;
  }
}
