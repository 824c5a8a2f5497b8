/*
 * Hides rows of a four-row, one-column table in two steps, then reveals one row and checks which
 * rows the model shows afterwards.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Hiding rows folds them into the row above; revealing them puts them back below that row.
 */
public class TableEditOperationsTest {
  @Test
  public void revealedRowsComeBackBelowTheirRowWhenRowsAboveStayHidden() {
    SShTable table = new SShTable();
    table.newTableModel(4, 1);
    table.setSortEnabled(true);
    String[] values = { "a", "b", "c", "d" };
    for (int i = 0; i < values.length; i++) {
      table.getDataModel().storeCellValue(values[i], i, 0);
    }
    TableEditOperations operations = new TableEditOperations();
    // Row 0 has no row above it, so only row 1 ("b") folds into "a"; rows a, c, d remain visible.
    assertEquals(1, operations.hideRows(table, new int[] { 0, 1 }, true, false));
    // Rows 1 and 2 are now "c" and "d", so "d" folds into "c", leaving two visible rows.
    assertEquals(1, operations.hideRows(table, new int[] { 1, 2 }, true, false));
    assertEquals(2, table.getDataModel().getRowCount());

    // False reveals instead of hides: "d" comes back below "c", while "b" stays folded into "a",
    // so three rows show.
    assertEquals(1, operations.hideRows(table, new int[] { 1 }, false, false));

    StringBuilder column = new StringBuilder();
    for (int i = 0; i < table.getDataModel().getRowCount(); i++) {
      column.append('[').append(table.getDataModel().cellAt(i, 0).getValue()).append(']');
    }
    assertEquals("[a][c][d]", column.toString());
    assertEquals(1, table.getDataModel().getRowHeight(0, true));
  }
}
