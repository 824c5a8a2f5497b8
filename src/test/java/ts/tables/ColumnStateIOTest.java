/*
 * Checks that a descending sort saved through ColumnStateIO into a TsProperties comes back
 * descending when it is restored onto a fresh pane holding the same rows.
 */
package ts.tables;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.TsProperties;
import ts.tables.table.SortableTablePane;

public class ColumnStateIOTest {

  /**
   * The rows go in as a, c, b, so neither ascending nor descending order matches the insertion
   * order.
   */
  private SortableTablePane pane() {
    SortableTablePane pane = new SortableTablePane(new Object[] { "Name" }, true);
    pane.initTable();
    pane.getModel().setHeaderVisible(true);
    pane.getModel().addRow(new Object[] { "a" });
    pane.getModel().addRow(new Object[] { "c" });
    pane.getModel().addRow(new Object[] { "b" });
    return pane;
  }

  @Test
  public void descendingSortIsRestoredDescending() {
    SortableTablePane saved = pane();
    // The second argument is false, and the expected c-to-a order below shows that false means
    // descending.
    saved.sortByColumn(0, false);
    TsProperties props = ColumnStateIO.saveColumnState(saved);

    SortableTablePane restored = pane();
    ColumnStateIO.restoreColumnState(props, restored);

    // JTable.getValueAt reads view rows, and a descending sort of a, b, c puts c at row 0 and a at
    // row 2.
    assertEquals("c", restored.getTable().getValueAt(0, 0));
    assertEquals("a", restored.getTable().getValueAt(2, 0));
  }
}
