package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Inserting rows at the selection of a spreadsheet table moves the rows from there on down and
 * leaves the new rows empty.
 */
public class TableFactoryTest {
  @Test
  public void insertedRowsAreEmptyAndTheRowsBelowMoveDown() {
    SShTable table = new SShTable();
    table.newTableModel(3, 1);
    table.setSortEnabled(true);
    String[] values = { "a", "b", "c" };
    for (int i = 0; i < values.length; i++) {
      table.getDataModel().storeCellValue(values[i], i, 0);
    }
    table.selectCellRange(new CellRange(1, 1, 0, 0), false);

    // With row 1 selected, one row is inserted there, and b and c move down to rows 2-3.
    new TableFactory().insertRows(table, null, -1, -1, false);

    StringBuilder column = new StringBuilder();
    for (int i = 0; i < table.getDataModel().getRowCount(); i++) {
      column.append('[').append(table.getDataModel().getValueAt(i, 0)).append(']');
    }
    // The new cell must hold empty text; a null value would print as "null".
    assertEquals("[a][][b][c]", column.toString());
  }
}
