/*
 * Shows a ResultRow cell as the string of its "ID" value, or null when the row, its map or the
 * value is missing.
 */
package selrotia.vstkp;

import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

final class IdCellRenderer extends AbstractCellRenderer {

  /**
   * @see ts.tables.table0.tablecellrenderer0.AbstractCellRenderer#formatValue(Object)
   */
  @Override
  public String formatValue(Object value) {
    Object idObj = ResultRow.getValue((ResultRow)value, "ID");
    return idObj != null ? idObj.toString() : null;
  }

}
