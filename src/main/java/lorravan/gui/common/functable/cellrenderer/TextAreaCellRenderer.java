/*
 * Renders cells in a word-wrapping text area instead of a label, using the same attribute-driven
 * colour, font, border and opacity steps as the label renderers. getTableCellRendererComponent
 * styles the area and then calls updateRenderer. updateRenderer fills the area with the Cell value
 * decoded by EncodeUtil, prefixed with '!' when not empty. One text area is created with the
 * renderer and reused for every cell.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.border.Border;

import ts.tables.attribtable.AttributeCellRenderer;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.sshtable.Cell;
import app.util.EncodeUtil;

public class TextAreaCellRenderer extends AttributeCellRenderer
{
  @SuppressWarnings({"unchecked"})
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column)
  {
    Color foreground = null;
    Color background = null;
    Font font= null;
    Border border= null;
    // The table must be an AttributeTable, or the cast throws.
    BasicTableAttributes attrib= ((AttributeTable)table).getAttributes();
    if (attrib!=null)
    {
      foreground= attrib.getForeground(row, column, null);
      background= attrib.getBackground(row, column, null);
      font= attrib.getFont(row, column, null);
      border= attrib.getBorder(row, column, null);
      if (attrib.isConst(row, column))
        value = attrib.getName(row, column, null);
    }
    // In a selected cell the attribute foreground still applies, but the attribute background does
    // not.
    if (isSelected)
    {
      textArea.setForeground(foreground!=null ? foreground : table.getSelectionForeground());
      textArea.setBackground(table.getSelectionBackground());
    }
    else
    {
      textArea.setForeground(foreground!=null ? foreground : table.getForeground());
      textArea.setBackground(background!=null ? background : table.getBackground());
    }
    textArea.setFont(font!=null ? font : table.getFont());
    if (hasFocus)
    {
      textArea.setBorder(getFocusBorder());
      if (table.isCellEditable(row, column))
      {
        textArea.setForeground(foreground!=null ? foreground : getFocusForeground());
        textArea.setBackground(getFocusBackground());
      }
    }
    else
      textArea.setBorder(border!=null ? border : getDefaultBorder());
    updateRenderer(table, value, isSelected, hasFocus, row, column);

    // The area is made non-opaque only when its grandparent is opaque with the same background, so
    // that painting is not repeated.
    boolean doNotFillBackground= false;
    Color rendererBackground= textArea.getBackground();
    Component rendererParent= textArea.getParent();
    if (rendererParent!=null)
      rendererParent= rendererParent.getParent();
    if (rendererBackground!=null)
      if (rendererParent!=null)
        if (rendererBackground.equals(rendererParent.getBackground()) && rendererParent.isOpaque())
          doNotFillBackground= true;
    textArea.setOpaque(!doNotFillBackground);
    return textArea;
  }

  public void updateRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Values that are not Cells leave the area empty.
    if (value instanceof Cell)
    {
      Object obj = ((Cell)value).getValue();
      String text = obj!=null ? obj.toString() : "";
      text= EncodeUtil.decode(text);
      if (text!=null)
        if (text.length()>0)
          text= '!'+text;
      textArea.setText(text);
    }
    else
      textArea.setText("");
  }

  public TextAreaCellRenderer()
  {
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
  }

  /**
   * Field initializers run before the constructor body, so the area already exists when the
   * constructor sets wrapping on it.
   */
  WrappingTextArea textArea= new WrappingTextArea(this);
}
