/*
 * Column picker combo box whose tooltip always names the currently selected column, prefixed with
 * the localized column label and built from the selected item's text.
 */
package ts.tables.tablerowfilter;

import java.util.Vector;

import app.gui.TSComboBox;
import app.util.StringUtil;

class ColumnComboBox extends TSComboBox {
  final RowFilterEditor editor;
  final FilterRowsPanel parent;

  ColumnComboBox(final FilterRowsPanel parent, Vector columnData, RowFilterEditor editor) {
    super(columnData);
    this.parent = parent;
    this.editor = editor;
  }

  @Override
  public String getToolTipText() {
    String column = StringUtil.toString(getSelectedItem(), true, "");
    return Messages.getInstance().Get("&Spalte")+": " + column;
  }
}
