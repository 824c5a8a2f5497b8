package selrotia.wwmatrix;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Count cells of the interaction matrix: a cell with an interaction is filled with the accent
 * colour and shows its count centred; an empty cell stays blank.
 */
class HighlightRenderer extends DefaultTableCellRenderer
{
  HighlightRenderer()
  {
    setHorizontalAlignment(CENTER);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Set on every call because the renderer is shared; a null cell gets the table background, and
    // a selected cell keeps the selection colour.
    if(!isSelected) setBackground(value != null ? WWMatrixTable.accentColor : table.getBackground());
    return this;
  }
}
