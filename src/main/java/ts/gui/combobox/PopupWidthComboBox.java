package ts.gui.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * This subclass of JComboBox allows the width of the combobox and the width of the
 * associated popup to be set independently from each other.
 * See WidthAwareComboBoxUI for further information.
 */
public class PopupWidthComboBox extends JComboBox {
    
  /**
   * Hides JComponent's protected ui field; this subclass keeps its own typed reference.
   */
  protected WidthAwareComboBoxUI ui;
   
  /**
   * Constructor.
   */
  public PopupWidthComboBox() {
    super();
    initUI();
  }

  /**
   * Constructor.
   * 
   * @param comboBoxModel A model object to use.
   */
  public PopupWidthComboBox(ComboBoxModel comboBoxModel) {
    super(comboBoxModel);
    initUI();
  }
  
  /**
   * Constructor.
   * 
   * @param elements A list of elements which represenet a combo box stack.
   */
  public PopupWidthComboBox(Object[] elements) {
    super(elements);
    initUI();
  }

  /**
   * Constructor.
   * 
   * @param elements A list of elements which represenet a combo box stack.
   */
  public PopupWidthComboBox(Vector elements) {
    super(elements);
    initUI();
  }

  /**
   * Creates the combo UI via createComboUI() and installs it.
   */
  private final void initUI() {
    // Calls an overridable method from the constructor, so subclass fields are not yet initialized
    // when createComboUI runs.
    this.ui = createComboUI();
    setUI(ui);
  }

  
  /**
   * Sets the popup width. 
   * 
   * @param popupWidth The popupWidth to set.
   */
  public void setPopupWidth(int popupWidth) {
    // Affects only how the popup is sized the next time it is shown; values below 1 restore the
    // combo width.
    if (ui != null)
      ui.popupWidth = popupWidth;
  }

  
  /**
   * Provide the UI, the component is going to display itself with. 
   * 
   * @return a WidthAwareComboBoxUI instance.
   */
  protected WidthAwareComboBoxUI createComboUI() {
  	return new WidthAwareComboBoxUI();
  }
}
