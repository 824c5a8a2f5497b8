/*
 * Shows values wrapped in Cell objects as plain text. Rows that the renumber function reports as
 * numeric in its level column get the shared bold font and, when the cell is not focused, a green
 * border. The function kept for ColumnFunctionHolder is only stored and returned.
 */
package lorravan.gui.common.functable.cellrenderer;

import javax.swing.JTable;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import lorravan.gui.common.functable.colfunc.VcodeRenumberFunction;
import ts.tables.attribtable.AttributeCellRenderer;
import ts.tables.sshtable.Cell;

public class ValueFunctionCellRenderer extends AttributeCellRenderer implements ColumnFunctionHolder
{
  private VcodeRenumberFunction valueFunction;
  private ValueColumnFunction columnFunction;

  public ValueFunctionCellRenderer(VcodeRenumberFunction valueFunction)
  {
    this.valueFunction= valueFunction;
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
  }

  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (valueFunction!=null)
      if (valueFunction.isNumericCell(table.getModel(), row, valueFunction.getLevelColumn()))
      {
        getRenderer().setFont(RendererStyles.getInstance().getFont());
        // A focused cell keeps its focus border, because the green border is applied only to
        // unfocused cells.
        if (!hasFocus)
          getRenderer().setBorder(RendererStyles.getInstance().getGreenBorder());
      }

    if (value instanceof Cell)
    {
      Object obj = ((Cell)value).getValue();
      String s = obj!=null ? obj.toString() : "";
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
