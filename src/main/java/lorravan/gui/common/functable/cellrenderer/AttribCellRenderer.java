/*
 * Renders a table cell through the label from getRenderer and styles it from the table's per-cell
 * attributes, falling back to the table's own colours, font and border.
 * getTableCellRendererComponent sets colours first, then the font, then the border, and only then
 * calls updateRenderer, so an updateRenderer override sees these settings and may replace them. A
 * column function set through setColumnFunction switches rows it reports as numeric to a highlight
 * font.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.tables.attribtable.AttributeCellRenderer;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;

public class AttribCellRenderer extends AttributeCellRenderer implements ColumnFunctionHolder
{
  @SuppressWarnings({"unchecked"})
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column)
  {
    JLabel renderer = getRenderer();
    Color foreground = null;
    Color background = null;
    Font font= null;
    Border border= null;
    // The cast requires the table to be an AttributeTable, or a ClassCastException is thrown. When
    // there are no attributes, all four overrides stay null and the table's defaults apply.
    BasicTableAttributes attrib= ((AttributeTable)table).getAttributes();
    if (attrib!=null)
    {
      foreground= attrib.getForeground(row, column, null);
      background= attrib.getBackground(row, column, null);
      font= attrib.getFont(row, column, null);
      border= attrib.getBorder(row, column, null);
      // For constant cells the value passed on to updateRenderer becomes the attribute name
      // instead of the model value.
      if (attrib.isConst(row, column))
        value = attrib.getName(row, column, null);
      renderer.setHorizontalAlignment(attrib.getAlign(row, column, DefaultTableCellRenderer.LEFT));
    }
    // In a selected cell the attribute foreground still wins, but the attribute background is
    // ignored, so the selection colour always shows.
    if (isSelected)
    {
      renderer.setForeground(foreground!=null ? foreground : table.getSelectionForeground());
      renderer.setBackground(table.getSelectionBackground());
    }
    else
    {
      renderer.setForeground(foreground!=null ? foreground : table.getForeground());
      renderer.setBackground(background!=null ? background : table.getBackground());
    }
    boolean linkCell= false;
    ValueColumnFunction colfunc= getColumnFunction();
    if (colfunc!=null)
    {
      // The test reads the function's own column, not the rendered column. Every cell in a row
      // whose function column is numeric therefore gets the highlight font.
      if (colfunc.isNumericCell(table.getModel(), row, colfunc.getColumn()))
      {
        linkCell= true;
        renderer.setFont(highlightFont!=null ? highlightFont : RendererStyles.getInstance().getFont());
      }
    }
    if (!linkCell)
      renderer.setFont(font!=null ? font : table.getFont());
    if (hasFocus)
    {
      renderer.setBorder(getFocusBorder());
      // A focused cell always gets the focus border, but it takes the focus colours only when it
      // is editable. A focused read-only cell keeps its selection or normal colours.
      if (table.isCellEditable(row, column))
      {
        renderer.setForeground(foreground!=null ? foreground : getFocusForeground());
        renderer.setBackground(getFocusBackground());
      }
    }
    else
      renderer.setBorder(border!=null ? border : getDefaultBorder());
    updateRenderer(table, value, isSelected, hasFocus, row, column);

    // The label is made non-opaque when its background equals that of its grandparent component
    // and that component is opaque, which skips a redundant fill. In every other case the label
    // paints its own background.
    boolean doNotFillBackground= false;
    Color rendererBackground= renderer.getBackground();
    Component rendererParent= renderer.getParent();
    if (rendererParent!=null)
      rendererParent= rendererParent.getParent();
    if (rendererBackground!=null)
      if (rendererParent!=null)
        if (rendererBackground.equals(rendererParent.getBackground()) && rendererParent.isOpaque())
          doNotFillBackground= true;
    renderer.setOpaque(!doNotFillBackground);
    return renderer;
  }

  private ValueColumnFunction columnFunction;
  public ValueColumnFunction getColumnFunction()
  {
    return columnFunction;
  }
  public void setColumnFunction(ValueColumnFunction columnFunction)
  {
    this.columnFunction = columnFunction;
  }

  /**
   * When this is null, highlighted rows use the shared font from RendererStyles.
   */
  private Font highlightFont;
  public void setHighlightFont(Font highlightFont)
  {
    this.highlightFont= highlightFont;
  }

  public AttribCellRenderer()
  {
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
  }
}
