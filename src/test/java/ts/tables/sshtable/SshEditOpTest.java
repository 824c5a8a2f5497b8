/*
 * Clears a filled 2×2 SShTable with only cell (0,0) selected and checks that all four cells were
 * emptied.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Clearing the whole spreadsheet table empties every cell, whatever is selected.
 */
public class SshEditOpTest {
  @Test
  public void clearAllEmptiesEveryCellNotOnlyTheSelectedOne() {
    SShTable table = new SShTable();
    table.newTableModel(2, 2);
    for (int r = 0; r < 2; r++) {
      for (int c = 0; c < 2; c++) {
        table.getDataModel().storeCellValue("x" + r + c, r, c);
      }
    }
    table.selectCellRange(new CellRange(0, 0, 0, 0), false);

    // The true argument makes the clear cover the whole table rather than the selection.
    new SshEditOp().clearCells(table, null, true);

    StringBuilder cells = new StringBuilder();
    for (int r = 0; r < 2; r++) {
      for (int c = 0; c < 2; c++) {
        // Appending a null value would print "null", so the expected empty brackets also require
        // each cleared value to print as empty text.
        cells.append('[').append(table.getDataModel().cellAt(r, c).getValue()).append(']');
      }
    }
    assertEquals("[][][][]", cells.toString());
  }
}
