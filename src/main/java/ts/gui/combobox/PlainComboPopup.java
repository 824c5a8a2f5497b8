/*
 * Opens the popup list of a FixedWidthComboBox with the width from getFixedSize instead of the
 * combo box's own width. Any other combo box gets the basic popup unchanged.
 */
package ts.gui.combobox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup of a FixedWidthComboBox: opened below the combo box with the combo's fixed width, which
 * may be wider than the combo box itself.
 */
class PlainComboPopup extends BasicComboPopup {

  final PopupComboBoxUI owner;

  PlainComboPopup(PopupComboBoxUI comboBoxUI, JComboBox combo) {
    super(combo);
    owner = comboBoxUI;
  }

  @Override
  public void show() {
    if (!(comboBox instanceof FixedWidthComboBox)) {
      super.show();
      return;
    }
    Dimension size = ((FixedWidthComboBox) comboBox).getFixedSize();
    int height = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
    // A y equal to the combo box height puts the popup just below it; computePopupBounds may move
    // it to fit on the screen.
    Rectangle bounds = computePopupBounds(0, comboBox.getBounds().height, size.width, height);
    // Setting the minimum, preferred and maximum size pins the scroller to the computed bounds.
    scroller.setMaximumSize(bounds.getSize());
    scroller.setPreferredSize(bounds.getSize());
    scroller.setMinimumSize(bounds.getSize());
    list.invalidate();
    int selectedIndex = comboBox.getSelectedIndex();
    if (selectedIndex == -1)
      list.clearSelection();
    else
      list.setSelectedIndex(selectedIndex);
    // With no selection the index is -1 and the list is not scrolled.
    list.ensureIndexIsVisible(list.getSelectedIndex());
    setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
    show(comboBox, bounds.x, bounds.y);
  }
}
