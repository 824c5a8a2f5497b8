package ts.tables.rhtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Base of the header renderers of a row header table. The constructor builds the components
 * by {@link #createComponents()}; each call of the renderer updates them by
 * {@link #updateRenderer(JTable, Object, boolean, boolean, int, int)}.
 */
public abstract class RowHeaderRenderer implements TableCellRenderer {

  public RowHeaderRenderer() {
    // This runs before the subclass's field initializers. Fields that have initializers are
    // assigned after it, so createComponents must not rely on them, and values it stores in them
    // can be overwritten.
    createComponents();
  }

  /**
   * Builds the components that show a header cell.
   */
  public abstract void createComponents();

  /**
   * Sets the components to the given cell.
   */
  public abstract void updateRenderer(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column);

  /**
   * Shows the sort state; nothing here.
   *
   * @param sortType 0 unsorted, 3 ascending, 5 descending
   */
  public void setSortType(int sortType) {
  }

  /**
   * Creates a label for a header cell.
   */
  protected JLabel createLabel() {
    JLabel label = new JLabel();
    // Not opaque, so the cell background painted behind it shows through.
    label.setOpaque(false);
    return label;
  }

  /**
   * The border of a header cell of the look and feel.
   */
  protected Border getDefaultBorder() {
    // Null when the look and feel defines no border under this key.
    return UIManager.getBorder("TableHeader.cellBorder");
  }

  @Override
  public abstract Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column);
}
