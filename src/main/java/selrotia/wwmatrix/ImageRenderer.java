package selrotia.wwmatrix;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the image of the file path held by the cell instead of the path; a cell without a
 * readable image stays empty.
 */
class ImageRenderer extends DefaultTableCellRenderer
{
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    // Null is passed so the path itself is never drawn as text.
    super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
    ImageIcon icon = value != null ? new ImageIcon(value.toString()) : null;
    // A file that cannot be read as an image gives a width of -1 or 0, so such a cell shows no
    // icon.
    setIcon(icon != null && icon.getIconWidth() > 0 ? icon : null);
    setToolTipText(value != null ? value.toString() : null);
    return this;
  }
}
