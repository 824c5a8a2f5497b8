/*
 * A number renderer for values wrapped in Cell objects. It formats the wrapped value with the
 * inherited number format. Rows that the sum function reports as numeric in its level column get
 * the shared bold font and, when not focused, a blue border. The column function kept for
 * ColumnFunctionHolder is only stored and returned.
 */
package lorravan.gui.common.functable.cellrenderer;

import javax.swing.JTable;

import lorravan.gui.common.functable.colfunc.SumColumnFunction;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.tables.sshtable.Cell;

public class ColumnFunctionCellRenderer extends NumberCellRenderer implements ColumnFunctionHolder
{
  private SumColumnFunction formatter = null;
  private ValueColumnFunction columnFunction;

  public ColumnFunctionCellRenderer(SumColumnFunction formatter)
  {
    this.formatter = formatter;
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
  }

  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The numeric test uses the formatter's level column for the current row, so the styling
    // applies to every column this renderer draws in that row.
    if (formatter!=null)
      if (formatter.isNumericCell(table.getModel(), row, formatter.getLevelColumn()))
      {
        getRenderer().setFont(RendererStyles.getInstance().getFont());
        if (!hasFocus)
          getRenderer().setBorder(RendererStyles.getInstance().getBlueBorder());
      }

    if (value instanceof Cell)
    {
      // With an empty default, a wrapped value that does not parse as a number shows as blank
      // text.
      String s= formatValueOrDefault(((Cell)value).getValue(), "");
      getRenderer().setText(s);
    }
    else
      super.updateRenderer(table, value, isSelected, hasFocus, row, column);
  }

  public ValueColumnFunction getColumnFunction()
  {
    return columnFunction;
  }
  public void setColumnFunction(ValueColumnFunction columnFunction)
  {
    this.columnFunction = columnFunction;
  }
}
