package ts.tables.rhtable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JTableHeader without reordering of columns that shows the column header as tooltip
 *
 */
public class TooltipTableHeader
 extends JTableHeader
 {
  private Point mousePoint = new Point();
  private boolean headerValueTooltip = true;

  /**
   * setReorderingAllowed
   */
  public TooltipTableHeader(TableColumnModel columnmodel)
   {
    super(columnmodel);

    // Reordering is turned off, so columns keep their model order.
    this.setReorderingAllowed(false);
   }

  /**
   * Returns the width preferred by the UI (if any) and the height of the super method.
   */
  @Override
  public Dimension getPreferredSize()
   {
    Dimension d = super.getPreferredSize();
    
    int w = 1,
        h = 1;
    
    if (d != null)
     {
      w = d.width;
      h = d.height;
     }
    
    // if UI exists return preferred size
    Dimension d2 = null;
    // The width comes from the UI delegate, when it provides one, while the height stays that of
    // JTableHeader.
    if ( getUI() != null) d2 = getUI().getPreferredSize(this);
    
    if (d2 != null) return new Dimension(d2.width, h);
    
    return new Dimension(w, h);
   }

  /**
   * returns the text of the columnheader as tooltip
   *
   */
  @Override
  public String getToolTipText(MouseEvent e)
   {
    String tooltipText = null;
    if (e == null)  return tooltipText;

    int x=e.getX(), y=e.getY();

    JTable table = getTable();
    if (table == null) return tooltipText;
    
    TableColumnModel columnmodel = table.getColumnModel();
    if (columnmodel == null) return tooltipText;

    // mousePoint is a reused field that is moved in place instead of allocating a new Point, so
    // this method is not reentrant.
    mousePoint.move(x,y);
    
    int column = table.columnAtPoint(mousePoint);
    // Points outside every column, and stale indices, give no tooltip.
    if ((column < 0) || (column >= table.getColumnCount()))  return tooltipText;

    TableColumn tableColumn = columnmodel.getColumn(column);
    if (tableColumn == null)  return tooltipText;
    
    Object      headerValue = null;
    String      headerText  = null;

    if (headerValueTooltip == true)
     {
      headerValue = tableColumn.getHeaderValue();
      headerText  = headerValue != null ? headerValue.toString() : null;
     }
    else headerText = table.getColumnName(column);

    // An empty header text counts as no tooltip, so null is returned.
    if (headerText != null && headerText.length() > 0) tooltipText = headerText;

    return tooltipText;    
   }

  /**
   * is the tooltiptext the same as headervalue or column name
   *
   */
  public boolean isHeaderValueTooltip()
   {
    return headerValueTooltip;
   }

  /**
   * Set the tooltiptext the same as headervalue or column name
   *
   */
  public void setHeaderValueTooltip(boolean headerValueTooltip)
   {
    this.headerValueTooltip = headerValueTooltip;
   }
 }
