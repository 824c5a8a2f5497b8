package ts.gui.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Keeps the pinned item from staying selected: choosing it reverts the combo box to the last other
 * selection.
 */
public class ToggleSelectionListener implements ActionListener {

 /**
   * The associated JComboBox instance.
   */
  private JComboBox comboBox;


  /**
   * A reference to the last selected item which is different from the pinned item.
   */
  private Object lastSelected;


  /**
   * The pinned item which is never added to the lastSelected field.
   */
  private String pinnedItem;


  /**
   * Constructor.
   * 
   * @param comboBox The associated JComboBox instance.
   */
  public ToggleSelectionListener(JComboBox comboBox) {
    this.comboBox = comboBox;
    // Throws if the combo box is empty; the first item becomes the initial fallback for the pinned
    // item.
    comboBox.setSelectedIndex(0);
    lastSelected = comboBox.getSelectedItem();
  }


  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    String selectedItem = (String)comboBox.getSelectedItem();

    // Calling setSelectedItem here fires this listener again; the second pass sees a non-pinned
    // item and only records it.
    if (pinnedItem != null && pinnedItem.equals(selectedItem))
      comboBox.setSelectedItem(lastSelected);
    else
      lastSelected = selectedItem;
  }


  /**
   * Sets the pinned item.
   * 
   * @param pinnedItem The pinned item.
   */
  public void setPinnedItem(String pinnedItem) {
    this.pinnedItem = pinnedItem;
  }
}
