package selrotia.wwmatrix;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Matrix table whose cell tooltip names the process of the row and the process of the column.
 */
class InteractionTable extends JTable
{
  final WWMatrixTable owner;

  InteractionTable(WWMatrixTable owner)
  {
    this.owner = owner;
  }

  @Override
  public String getToolTipText(MouseEvent e)
  {
    Point p = e.getPoint();
    int row = rowAtPoint(p);
    int col = columnAtPoint(p);
    // Outside every cell.
    if(row < 0 || col < 0) return null;
    Object rowName = getValueAt(row, 0);
    // The name column shows only the row's name.
    if(col == 0) return rowName != null ? rowName.toString() : null;
    Object value = getValueAt(row, col);
    // For example "A → B: 3", or "A → B" when the cell has no count.
    String text = rowName + " \u2192 " + getColumnName(col);
    return value != null ? text + ": " + value : text;
  }
}
