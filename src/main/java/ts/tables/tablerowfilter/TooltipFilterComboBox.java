/*
 * Plain combo box showing a fixed tooltip text given at construction; it returns null while
 * disabled, so no tooltip appears.
 */
package ts.tables.tablerowfilter;

import javax.swing.JComboBox;

class TooltipFilterComboBox extends JComboBox {
  final RowFilterEditor editor;
  final String tooltip;
  final FilterRowsPanel parent;

  TooltipFilterComboBox(final FilterRowsPanel parent, Object[] data, RowFilterEditor editor, String tooltip) {
    super(data);
    this.parent = parent;
    this.editor = editor;
    this.tooltip = tooltip;
  }
  
  @Override
  public String getToolTipText() {
    if (!isEnabled()) {
      return null;
    } else {
      return tooltip;
    }
  }
}
