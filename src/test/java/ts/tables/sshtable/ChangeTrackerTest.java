/*
 * Checks the row moves and the copy and paste of ChangeTracker on a one-column SShTable. The
 * helper table stores one value per row and only then installs the tracker. column joins the cells
 * top to bottom, so a test can compare the whole column as one string.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChangeTrackerTest {
  private SShTable table(String... values) {
    SShTable table = new SShTable();
    table.newTableModel(values.length, 1);
    for (int i = 0; i < values.length; i++) {
      table.getDataModel().storeCellValue(values[i], i, 0);
    }
    table.setHelper(new ChangeTracker());
    return table;
  }

  private String column(SShTable table) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < table.getDataModel().getRowCount(); i++) {
      sb.append(table.getDataModel().cellAt(i, 0));
    }
    return sb.toString();
  }

  @Test
  public void movesSelectedRowsAndRecordsOneChange() {
    SShTable table = table("a", "b", "c", "d");
    table.selectCellRange(new CellRange(1, 2, 0, 0), false);
    ChangeTracker tracker = table.getHelper();

    // The block b,c at rows 1 and 2 moves up past a. The selection follows it to rows 0 and 1, and
    // the move counts as one change.
    tracker.moveUp(table.getDataModel());
    assertEquals("bcad", column(table));
    assertEquals(0, table.getSelectionRange().getStartRow());
    assertEquals(1, table.getSelectionRange().getEndRow());
    assertEquals(1, tracker.getChangeCount());

    tracker.moveUp(table.getDataModel()); // already at the top: nothing moves
    assertEquals("bcad", column(table));
    assertEquals(1, tracker.getChangeCount());

    // Each move takes the block down one row: bcad becomes abcd, then adbc.
    tracker.moveDown(table.getDataModel());
    tracker.moveDown(table.getDataModel());
    assertEquals("adbc", column(table));
  }

  @Test
  public void pastesCopiedCellsAtTheSelectionAsFarAsTheTableReaches() {
    SShTable table = table("a", "b", "c", "d");
    ChangeTracker tracker = table.getHelper();
    table.selectCellRange(new CellRange(0, 1, 0, 0), false);
    tracker.copyToClipboard(table.getDataModel());

    table.selectCellRange(new CellRange(3, 3, 0, 0), false);
    // The copied a,b is pasted from row 3. Only a fits, since row 4 does not exist, so b is
    // dropped.
    tracker.pasteFromClipboard(table.getDataModel());
    assertEquals("abca", column(table));
  }
}
