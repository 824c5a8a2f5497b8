package ts.gui.disablecbb;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The Class <b>DisabledCellRenderer</b> allows to define items within a box as inactive.
 */
public class DisabledCellRenderer implements ListCellRenderer {

  private DisabledItemComboBox disabledSet;
  private ListCellRenderer delegate;

  /**
   * Instantiates a new disabled cell renderer object.
   * 
   * @param disabledSet Combo box holding the disabled indices
   */
  public DisabledCellRenderer(DisabledItemComboBox disabledSet) {
    this.disabledSet = disabledSet;
    // The renderer the combo box had when this object was built is wrapped. This must be captured
    // before setRenderer replaces it with this object.
    this.delegate = disabledSet.getRenderer();
  }

  /**
   * Gets the original renderer of the combo box this renderer delegates to.
   * 
   * @return Renderer
   */
  public ListCellRenderer getDelegate() {
    return delegate;
  }

  /**
   * Gets the listcell renderer component.
   * 
   * @param list List to show
   * @param value Value to add
   * @param index Index to place item
   * @param isSelected Selection flag
   * @param cellHasFocus Focus flag
   * 
   * @return Component
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    Component c;
    // The lookup uses the row index, not the value. With index -1, the closed box's display, the
    // row is treated as enabled unless -1 itself is in the set.
    if (disabledSet.getDisabledIndices().contains(new Integer(index))) {
      // Disabled rows are drawn as not selected and without focus, so hovering over them never
      // highlights them.
      c = delegate.getListCellRendererComponent(list, value, index, false, false);
      c.setEnabled(false);
    } else {
      c = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Resetting the flag is needed because the delegate may hand back the same component for
      // every row.
      c.setEnabled(true);
    }
    return c;
  }
}
