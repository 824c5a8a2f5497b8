/*
 * Renders a cell by loading its CellData into the same RolleCellEditorPane that edits it, so a
 * rendered cell looks like its editor. The pane is shared, so setValue must run again for every
 * cell.
 */
package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer. Renderpanel ist zugleich Editorpanel.
 * 
 */
class EditorCellRenderer implements TableCellRenderer
{
  RolleCellEditorPane panel;

  EditorCellRenderer(RolleCellEditorPane obj)
  {
    panel = obj;
  }

  public Component getTableCellRendererComponent(JTable obj, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    CellData ro = (CellData) value;
    panel.setValue(ro);
    return panel;
  }


}
// EOF
