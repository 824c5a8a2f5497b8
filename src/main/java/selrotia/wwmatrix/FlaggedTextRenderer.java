package selrotia.wwmatrix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Row names of the interaction matrix, drawn on the header background like a row header. A
 * process whose file does not exist ends with "?" and is shown in red.
 */
class FlaggedTextRenderer extends DefaultTableCellRenderer
{
  private final Color background;

  FlaggedTextRenderer(Color background)
  {
    this.background = background;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    // Super sets the text and the selection colours first; only the unselected colours are
    // replaced below.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if(!isSelected) setBackground(background);
    boolean missing = value != null && value.toString().endsWith("?");
    if(missing) setForeground(Color.RED);
    else if(!isSelected) setForeground(table.getForeground());
    // The tooltip shows the full name when the column is too narrow.
    setToolTipText(value != null ? value.toString() : null);
    return this;
  }
}
