/*
 * Fills a four-by-two model, sorts every row by column 0 in descending order with column 1 as the
 * tie-breaker, and checks the row order that results.
 */
package ts.tables.sshtable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sorting the rows of a range by a first and a second column.
 */
public class SshTableModelTest {
  @Test
  public void descendingSortOrdersTiesBySecondColumnAndPutsEmptyCellsLast() {
    SShTable table = new SShTable();
    table.newTableModel(4, 2);
    SshTableModel model = table.getDataModel();
    // Rows "1a" and "1b" tie on column 0, so column 1 decides their order (b before a, also
    // descending), and the row with the empty first cell must end up after "0".
    String[][] rows = { { "1", "a" }, { "", "d" }, { "0", "c" }, { "1", "b" } };
    for (int r = 0; r < rows.length; r++) {
      for (int c = 0; c < 2; c++) {
        model.storeCellValue(rows[r][c], r, c);
      }
    }

    // descending, case sensitive
    model.sortRange(new CellRange(0, 3, 0, 1), 0, 1, false, false, true);

    StringBuilder order = new StringBuilder();
    for (int r = 0; r < 4; r++) {
      // Each row prints as its two values in brackets, so the row with the empty first cell reads
      // [d].
      order.append('[').append(model.cellAt(r, 0).getValue()).append(model.cellAt(r, 1).getValue()).append(']');
    }
    assertEquals("[1b][1a][0c][d]", order.toString());
  }
}
