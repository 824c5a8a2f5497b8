/*
 * Pattern picker combo box whose tooltip shows the localized pattern label followed by the
 * selected pattern; while disabled it returns null, so Swing shows no tooltip.
 */
package ts.tables.tablerowfilter;

import app.gui.TSComboBox;
import app.util.StringUtil;

class PatternComboBox extends TSComboBox {
  final RowFilterEditor editor;
  final FilterRowsPanel parent;

  PatternComboBox(final FilterRowsPanel parent, Object[] patternData, RowFilterEditor editor) {
    super(patternData);
    this.parent = parent;
    this.editor = editor;
  }

  @Override
  public String getToolTipText() {
    if (!isEnabled()) {
      return null;
    } else {
      String data = StringUtil.toString(getSelectedItem(), true, "");
      return Messages.getInstance().Get("&Muster")+": " + data;
    }
  }
}
