package ts.gui.combobox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Renders the item whose text equals the separator item as a horizontal line instead of a label.
 */
public class SeparatorAwareRenderer extends JLabel implements ListCellRenderer {

  private JSeparator separator;
  
  private String separatorItem;
  
  public SeparatorAwareRenderer() {
    setOpaque(true);
    // Only separator items rely on the JSeparator; other cells reuse this one label, which is
    // reconfigured on each call.
    setBorder(new EmptyBorder(1, 1, 1, 1));
    separator = new JSeparator(SwingConstants.HORIZONTAL);
  }
  
  
  /**
   * This is the only method defined by ListCellRenderer. Returns the separator for the separator item,
   * otherwise the JLabel is reconfigured each time we're called.
   */
  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus) {

    // Matching uses toString, so any item whose text equals separatorItem is shown as the
    // separator.
    String s = (value == null) ? "" : value.toString();
    
    if (separatorItem != null && separatorItem.equals(s))
      return separator;
    
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    
    setFont(list.getFont());
    setText(s);

    return this;
  }
  
  
  
  /**
   * Sets the separator item.
   * 
   * @param separatorItem The separator item to set.
   */
  public void setSeparatorItem(String separatorItem) {
    this.separatorItem = separatorItem;
  }
}
