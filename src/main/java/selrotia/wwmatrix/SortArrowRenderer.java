package selrotia.wwmatrix;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header renderer that writes the column title bottom-up, so narrow matrix columns can carry long
 * process names, and shows the sort order of the column as an arrow in front of the title.
 */
class SortArrowRenderer extends DefaultTableCellRenderer
{
  /**
   * The title as paintComponent draws it, with the arrow in front.
   */
  private String verticalText = "";

  SortArrowRenderer()
  {
    setHorizontalAlignment(LEFT);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if(table != null && table.getTableHeader() != null)
    {
      setFont(table.getTableHeader().getFont());
      setBackground(table.getTableHeader().getBackground());
    }
    // The header border is set here because DefaultTableCellRenderer has none of its own.
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    String text = value != null ? value.toString() : "";
    String arrow = sortArrow(table, column);
    verticalText = arrow != null ? arrow + " " + text : text;
    // The label text is emptied so the label draws nothing horizontal; paintComponent draws
    // verticalText instead.
    setText("");
    // The tooltip holds the title without the arrow; an empty title gives no tooltip.
    setToolTipText(text.length() > 0 ? text : null);
    return this;
  }

  /** Up or down arrow for the column's sort order, null when the column is not sorted. */
  static String sortArrow(JTable table, int column)
  {
    RowSorter<?> sorter = table != null ? table.getRowSorter() : null;
    if(sorter == null) return null;
    List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
    // Sort keys use model indices, so the view column is converted first.
    int modelColumn = table.convertColumnIndexToModel(column);
    // The first key for the column decides; an UNSORTED key gives no arrow.
    for(RowSorter.SortKey key : keys)
    {
      if(key.getColumn() != modelColumn) continue;
      if(key.getSortOrder() == SortOrder.ASCENDING) return "\u2191";
      if(key.getSortOrder() == SortOrder.DESCENDING) return "\u2193";
    }
    return null;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    // Super paints the background and the border; the text is empty.
    super.paintComponent(g);
    // A copy is used so the translate and the rotate never reach the caller's Graphics.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(getForeground());
    g2.setFont(getFont());
    int ascent = g2.getFontMetrics().getAscent();
    // rotated by -90 degrees: the text runs from the bottom edge upwards
    g2.translate((getWidth() + ascent) / 2 - 2, getHeight() - 3);
    g2.rotate(-Math.PI / 2);
    g2.drawString(verticalText, 0, 0);
    g2.dispose();
  }
}
