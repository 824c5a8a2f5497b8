package ts.gui.combobox;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Simple BasicComboBoxxRenderer subclass which outputs an optional string array as tooltip text.
 * The length of the array must match the length of the associated combo data array to output its data.
 */
public class TooltipComboBoxRenderer extends BasicComboBoxRenderer {
    
  /**
   * An optional string array with tooltip information.
   */
  protected String[] tooltips;
  
  
  /**
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String s = value != null ? value.toString() : "";
    
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());

      // With tooltips, only in-range indexes update the list tooltip; otherwise the previous
      // tooltip stays. Without tooltips, the item text is used.
      if (tooltips != null) {
        if (index > -1 && index < tooltips.length)
          list.setToolTipText(tooltips[index]);

      } else
        list.setToolTipText(s);

    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    
    setFont(list.getFont());
    setText(s);

    return this;
  }
  
  
  /**
   * @param tooltips The tooltips to set.
   */
  public void setTooltips(String[] tooltips) {
    this.tooltips = tooltips;
  }
}
