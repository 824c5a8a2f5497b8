package ts.tables.table0.tablecellrenderer0;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import app.util.FormatUtil;

/**
 * RowNumberRenderer
 * 
 * Displays the one-based row number of a cell instead of the cell's value.
 */
public class RowNumberRenderer extends MappedNumberRenderer
{
  /**
   * The inherited default format is the fallback when the pattern cannot be used.
   */
  public RowNumberRenderer(String formatPattern)
  {
    numberFormat = FormatUtil.createNumberFormat(formatPattern, null, numberFormat);
    configureAlignment();
  }
  

  public RowNumberRenderer()
  {
    // Pattern "0" prints whole row numbers without grouping, e.g. row 0 shows "1".
    this("0");
  }


  private void configureAlignment()
  {
    /*
    For JLabels, we can align the text within a label using two different properties: 
    horizontalAlignment and horizontalTextPosition.  
    Generally they specify the same thing unless the label also contains an icon.
    When the label contains an icon, the horizontalAlignment specifies how the
    text and icon together are aligned, whereas the horizontalTextPosition
    specifies the relative position of the text with respect to the icon. 
    When there is no icon, they both specify the alignment relative to the label.
     */
    setHorizontalTextPosition(SwingConstants.CENTER);
    setHorizontalAlignment(SwingConstants.CENTER);
  }


  /**
   * Returns a label showing the row number of the given cell.
   * The focus flag passed on is this renderer's own, not the parameter.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object val,
      boolean isSel, boolean hasFoc, int row, int col)
  {
    // Passes hasFocus() instead of hasFoc, so the focus state comes from this renderer rather than
    // the table.
    Component ret = super.getTableCellRendererComponent(table, val, isSel, hasFocus(), row, col);
    String s = formatCell(val, row, col);
    // Overrides whatever text the superclass set from the cell value.
    setText(s);
    return ret;
  }


  @Override
  public String formatValue(Object val)
  {
    // Returns the text of the most recently rendered cell, since the row is not known here.
    return getText();
  }

  @Override
  public String formatCell(Object obj, int row, int col)
  {
    return numberFormat.format(row + 1);
  }

}
