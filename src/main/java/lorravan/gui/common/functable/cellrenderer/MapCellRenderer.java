/*
 * Shows a centred icon, text or both, looked up by the string form of the cell value in two
 * optional maps.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ts.tables.attribtable.AttributeCellRenderer;
import app.util.StringUtil;

public class MapCellRenderer extends AttributeCellRenderer
{
  private Map textMap = null;
  private Map iconMap = null;

  public MapCellRenderer(Map iconMap, Map textMap)
  {
    getRenderer().setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    if (iconMap != null)
      this.iconMap = iconMap;
    if (textMap != null)
      this.textMap = textMap;
  }

  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    // A null value looks up the empty-string key. Keys are strings, so a map keyed by another type
    // never matches.
    String key= value==null ? "" : value.toString();
    JLabel renderer = getRenderer();
    // Both are cleared first so a reused label carries nothing over from the previous cell. A
    // missing key gives no icon and empty text.
    renderer.setIcon(null);
    renderer.setText("");
    if (iconMap!=null)
      renderer.setIcon((Icon)iconMap.get(key));
    if (textMap!=null)
      renderer.setText(StringUtil.toStringOrDefault(textMap.get(key), ""));
  }
}
