package selrotia.wwmatrix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Column header of the interaction matrix. A process whose file does not exist carries a
 * trailing "?" in its name and is shown in red.
 */
class QuestionMarkRenderer extends SortArrowRenderer
{
  final WWMatrixTable owner;

  QuestionMarkRenderer(WWMatrixTable owner)
  {
    this.owner = owner;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    // Super writes the title, the sort arrow and the header colours.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    boolean missing = value != null && value.toString().endsWith("?");
    // Set on every call because the renderer is shared. Without a table the text falls back to
    // black.
    setForeground(missing ? Color.RED : (table != null ? table.getTableHeader().getForeground() : Color.BLACK));
    return this;
  }
}
