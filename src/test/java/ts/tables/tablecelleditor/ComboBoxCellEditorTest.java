/*
 * Drives ComboBoxCellEditor through a JTable. loadItems is overridden to give Integer items, the
 * editor is set on the only column, and two cells are opened and closed without another item being
 * picked.
 */
package ts.tables.tablecelleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A combo cell that is opened and closed unchanged keeps its value, also when the items are numbers.
 */
public class ComboBoxCellEditorTest {

  @Test
  public void numberCellKeepsItsValueWhenEditedUnchanged() {
    ComboBoxCellEditor editor = new ComboBoxCellEditor() {
      @Override
      public Vector loadItems(int row, int column, boolean editorEnabled) {
        return new Vector(Arrays.asList(1, 2, 3));
      }
    };
    editor.initEditor();
    JTable table = new JTable(new DefaultTableModel(new Object[][] { { 3 }, { null } }, new Object[] { "Wert" }));
    table.getColumnModel().getColumn(0).setCellEditor(editor);

    table.editCellAt(0, 0);
    // assertEquals boxes 3 to an Integer, so a selected String "3" would not pass.
    assertEquals(3, editor.getComboBox().getSelectedItem());
    table.getCellEditor().stopCellEditing();
    // Row 1 holds null, which is not among the items. Stopping its edit must leave null rather
    // than write any item into the cell.
    table.editCellAt(1, 0);
    table.getCellEditor().stopCellEditing();

    // Row 0 must still hold the Integer 3 after its edit was stopped with nothing changed.
    assertEquals(3, table.getValueAt(0, 0));
    assertNull(table.getValueAt(1, 0));
  }
}
