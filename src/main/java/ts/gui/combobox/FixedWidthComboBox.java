package ts.gui.combobox;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Primarily used to create a combo box whose popup width is different from
 * the combo box width. The popup is nearly always wider compared to the combo
 * box.
 */
public class FixedWidthComboBox extends JComboBox {

   
  /**
   * A predefined fixed width.
   */
  protected int fixedWidth;
  
  
  /**
   * Constructor.
   */
  public FixedWidthComboBox() {
    super();
    // Replaces the look-and-feel UI with a Metal-based UI; a later look-and-feel update via
    // updateUI would install the default UI again.
    setUI(new PopupComboBoxUI());
  }

  
  /**
   * Constructor.
   * 
   * @param comboBoxModel A model object to use.
   */
  public FixedWidthComboBox(ComboBoxModel comboBoxModel) {
    super(comboBoxModel);
    setUI(new PopupComboBoxUI());
  }
  
  
  /**
   * Constructor.
   * 
   * @param elements A list of elements which represenet a combo box stack.
   */
  public FixedWidthComboBox(Object[] elements) {
    super(elements);
    setUI(new PopupComboBoxUI());
  }
  
  
  /**
   * Constructor.
   * 
   * @param elements A list of elements which represenet a combo box stack.
   */
  public FixedWidthComboBox(Vector elements) {
    super(elements);
    setUI(new PopupComboBoxUI());
  }
  
  
  /**
   * Sets the fixed width. 
   * 
   * @param fixedWidth The fixedWidth to set.
   */
  public void setFixedWidth(int fixedWidth) {
    this.fixedWidth = fixedWidth;
  }
  
  
  /**
   * Returns the fixed size. If no fixed width is set, the current width is used and stored. 
   * 
   * @return An Dimension object with a fixed with and the class' original height.
   */
  public  Dimension getFixedSize() {
    Dimension size = getSize();
    
    // A width below 1 means unset; the current width is then stored, so later resizes do not
    // change it.
    if (fixedWidth < 1)
      fixedWidth = size.width;
    
    // Height always follows the current size; only the width is fixed.
    return new Dimension(fixedWidth, size.height);
  } 
}
