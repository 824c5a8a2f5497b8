/*
 * Renders values wrapped in Cell objects as text indented by an IndentColumnFunction. Rows that
 * the column function reports as numeric in its own column get the highlight font. Values that are
 * not Cells go through the inherited rendering.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.awt.Font;

import javax.swing.JTable;

import lorravan.gui.common.functable.colfunc.IndentColumnFunction;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.tables.attribtable.AttributeCellRenderer;
import ts.tables.sshtable.Cell;

public class FormattedCellRenderer extends AttributeCellRenderer implements ColumnFunctionHolder
{
  private IndentColumnFunction formatter = null;
  private ValueColumnFunction columnFunction;

  /**
   * The formatter must be non-null before any Cell value is rendered, because indent is called on
   * it without a check.
   */
  public FormattedCellRenderer(IndentColumnFunction formatter)
  {
    this.formatter = formatter;
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
  }

  public void updateRenderer(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column)
  {
    ValueColumnFunction colfunc= getColumnFunction();
    if (colfunc!=null)
      if (colfunc.isNumericCell(table.getModel(), row, colfunc.getColumn()))
        {
          // With no highlight font set, the shared font from RendererStyles is used.
          getRenderer().setFont(highlightFont!=null ? highlightFont : RendererStyles.getInstance().getFont());
        }

    if (value instanceof Cell)
    {
      Object obj = ((Cell)value).getValue();
      String s = obj!=null ? obj.toString() : "";
      s= formatter.indent(table.getModel(), s, row, column);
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

  private Font highlightFont;
  public void setHighlightFont(Font highlightFont)
  {
    this.highlightFont= highlightFont;
  }
}
