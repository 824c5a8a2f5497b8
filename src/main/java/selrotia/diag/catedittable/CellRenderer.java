/*
 * Draws every cell with one shared Swing component. Each call recolours the component, using the
 * table's selection colours or the UIManager "Button.background" colour, then sets its text from
 * the cell's values[0]. Because the component is shared, both the colours and the text must be set
 * again on every call.
 */
package selrotia.diag.catedittable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import app.gui.TSGuiUtil;

/**
 * CellRenderer
 * 
 */
public class CellRenderer implements TableCellRenderer
{
  protected JComponent component;
  final CategoryEditTable myOwnerTable;
  
  
  protected CellRenderer(CategoryEditTable myOwnerTable, JComponent component)
  {
    this.myOwnerTable = myOwnerTable;
    this.component = component;
  }

  public void setFont(Font f)
  {
    // Applies the font to the component and, judging by the flag, to its JComponent children.
    TSGuiUtil.setFontForClass(component, JComponent.class, f, true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (component != null)
    {
      if (isSelected)
      {
        component.setForeground(table.getSelectionForeground());
        component.setBackground(table.getSelectionBackground());
      }
      else
      {
        component.setForeground(table.getForeground());
        component.setBackground(UIManager.getColor("Button.background"));
      }
    }
    // The cell value must be a CellData: any other type fails the cast, and null fails when values
    // is read.
    CellData rd = (CellData) value;
    String rdText = rd.values[0];
    TSGuiUtil.setTextOf(component, rdText);
    return component;
  }
}

// EOF
