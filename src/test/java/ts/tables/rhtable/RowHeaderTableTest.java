package ts.tables.rhtable;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The row header keeps one column per row, so rows inserted into or deleted from the model still
 * show their own values and the selected row stays on its value.
 */
public class RowHeaderTableTest {
  private String column(RowHeaderTable table) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < table.getRowCount(); i++) {
      sb.append(table.getValueAt(i, 0));
    }
    return sb.toString();
  }

  @Test
  public void insertedAndDeletedRowsKeepTheRowsShowingTheirValues() {
    DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a" }, { "b" }, { "c" }, { "d" } },
        new Object[] { "A" });
    RowHeaderTable table = new RowHeaderTable();
    table.setModel(model);
    table.setRowColumnModel(new RHTableColumnModel());
    // Rebuilds the row columns to one per model row, so the column counts asserted below follow
    // each insert and remove.
    table.rebuildRowColumns();
    table.setRowSelectionInterval(2, 2);

    model.insertRow(1, new Object[] { "x" });
    assertEquals("axbcd", column(table));
    assertEquals(5, table.getRowColumnModel().getColumnCount());
    // The selection was row 2; the insert above it must move it to row 3, still on "c".
    assertEquals("c", table.getValueAt(table.getSelectedRow(), 0));

    model.removeRow(0);
    assertEquals("xbcd", column(table));
    assertEquals(4, table.getRowColumnModel().getColumnCount());
  }
}
