/*
 * Shows labelled check boxes as a one-column table whose cells are OptionValue objects holding
 * each label and its enabled flag. setItems builds the model and installs the check box renderer
 * and editor. Editing, setAllChecked and getCheckedStates then change or read those objects in
 * place, firing a cell update after each change.
 */
package app.gui;

import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import app.util.ListUtil;

/**
 * 체크 박스를 사용하는 테이블
 */
public class CheckBoxTable extends JTable {

 DefaultTableModel model;
 boolean initialized;

 public CheckBoxTable() {
  super(0, 0);
 }

 public void setItems(List<String> items, List<Boolean> checked) {
  String[] columnName = new String[1];
  columnName[0] = "";

  // A null item list gives an empty table; rows past the end of checked get Boolean.TRUE as the
  // default passed to ListUtil.
  int len = items != null ? items.size() : 0;
  Object[][] rows = new Object[len][1];

  for (int row = 0; row < len; row++) {
   String title = items.get(row);
   OptionValue value = new OptionValue();
   Boolean bool = (Boolean) ListUtil.getOrDefault(checked, row, Boolean.TRUE);
   value.enabled = bool;
   value.text = title;

   rows[row][0] = value;
  }

  model = new CheckTableModel(this, rows, columnName);
  setModel(model);

  getTableHeader().setReorderingAllowed(false);

  // Row height is raised by a fifth only on the first call, e.g. 16 becomes 19 after truncation,
  // so later calls don't keep growing it.
  if (!initialized) {
   initialized = true;
   setRowHeight((int) (getRowHeight() * 1.2));
  }

  // The new model gives the table fresh columns, so the renderer and editor are set again on each
  // call.
  TableColumn col = getColumnModel().getColumn(0);
  col.setCellRenderer(new CheckBoxRenderer());
  col.setCellEditor(new CheckBoxCellEditor());
 }

 @Override
 public void editingStopped(ChangeEvent e) {
  TableCellEditor editor = getCellEditor();
  if (editor != null) {
   // Row and column are captured before removeEditor, which resets the editing indexes to -1.
   int row = editingRow;
   int col = editingColumn;
   Object value = editor.getCellEditorValue();

   if (editingColumn == 0) {
    Boolean bool = (Boolean) value;
    OptionValue optValue = (OptionValue) model.getValueAt(row, col);
    optValue.enabled = bool;
    removeEditor();

    model.fireTableCellUpdated(row, col);

    return;
   }
  }

  super.editingStopped(e);
 }

 public boolean[] getCheckedStates() {
  int rows = getRowCount();
  boolean[] states = new boolean[rows];

  for (int i = 0; i < rows; i++) {
   OptionValue value = (OptionValue) getValueAt(i, 0);
   states[i] = value.enabled;
  }

  return states;
 }

 /**
  * 모든 항목의 선택 상태를 설정한다
  */
 public void setAllChecked(boolean check) {
  int rows = getRowCount();

  for (int i = 0; i < rows; i++) {
   OptionValue value = (OptionValue) getValueAt(i, 0);
   value.enabled = check;

   model.fireTableCellUpdated(i, 0);
  }
 }
}
