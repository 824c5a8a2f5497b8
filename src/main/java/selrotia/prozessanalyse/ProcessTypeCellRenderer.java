/*
 * Renders list entries for process types: the shared SEPARATOR_ITEM constant is drawn as a
 * horizontal line, and each NumberedText is shown as its text with an icon chosen by its number.
 */
package selrotia.prozessanalyse;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import ts.gui.combobox.TooltipComboBoxRenderer;

import selrotia.ExploreIcons;

/**
 * Render Types Prozess, Prozesskette, TAG with icons
 */

class ProcessTypeCellRenderer extends TooltipComboBoxRenderer {
  
  private static boolean initialized;

  private JSeparator separator;

  public ProcessTypeCellRenderer() {
    setHorizontalTextPosition(RIGHT);
    setHorizontalAlignment(LEFT);
    separator = new JSeparator(SwingConstants.HORIZONTAL);
    if (!initialized) {
      initialized = true;
    }
  }
  
  // Implementation of ListCellRenderer

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    // Check SeparatorItem at first!
    if (separator != null && value == SEPARATOR_ITEM) {
      // Compared by identity, so only the SEPARATOR_ITEM instance becomes a separator, not another
      // NumberedText with number -1; the check runs before the superclass call, so the separator
      // is returned without the superclass styling.
      return separator;
    }

    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Cleared after the superclass call so that a value which is not a NumberedText keeps none of
    // the text or icon that call left behind.
    setText("");
    setIcon(null);
    
    if (value instanceof NumberedText) {
      NumberedText text = (NumberedText) value;
      setText(text.text);
      ImageIcon icon = null;
      // Any number not matched below, such as -1, leaves the icon null, so the entry shows its
      // text alone.
      if (text.number == 1) {
	icon = ExploreIcons.pIcon; // prozess
      } else if (text.number == 11) {
	icon = ExploreIcons.pmIcon; // prozess manuell
      } else if (text.number == 2) {
	icon = ExploreIcons.pkIcon; // prozesskette
      } else if (text.number == 3) {
	icon = ExploreIcons.tIcon;  // TAG
      } 
      setIcon(icon);
    }
    return this;
  
  } // getListCellRendererComponent()

  public static final NumberedText SEPARATOR_ITEM = new NumberedText(-1, null);

}
