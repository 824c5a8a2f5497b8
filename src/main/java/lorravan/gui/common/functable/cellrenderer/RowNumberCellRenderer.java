/*
 * Ignores the cell value and shows the one-based row index in the inherited number format, so row
 * 0 shows "1". The cell is blank when no format is set.
 */
package lorravan.gui.common.functable.cellrenderer;

import javax.swing.JTable;

public class RowNumberCellRenderer extends NumberCellRenderer
{
  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    setRendererText(table, getNumberFormat() != null ? getNumberFormat().format(row+1) : "",
                    isSelected, hasFocus, row, column);
  }
}
