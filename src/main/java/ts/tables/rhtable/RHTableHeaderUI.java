package ts.tables.rhtable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.TSGuiUtil;

/**
 * UI delegate for the row header table header. The columns of the model
 * are laid out vertically, so a column's width is used as its height.
 */
public class RHTableHeaderUI
 extends javax.swing.plaf.basic.BasicTableHeaderUI
 {
  private Rectangle clipRect = new Rectangle();


  /**
   * Provide access to our RowHeader table header
   *
   * @return  the table header of this UI delegate
   */
  protected JTableHeader getHeader()
   {
    // The vertical layout rules of this delegate rely on the header being an RHTableHeader, whose
    // getHeaderRect stacks the columns top to bottom.
    return header;
   }

  /**
   *  Returns a instance of the UI delegate for the specified component.
   */
  public static ComponentUI createUI(JComponent h)
   {
    return new RHTableHeaderUI();
   }

  /**
   *  No mouse input listener is added to the JTableHeader.
   *
   *  @return always null
   */
  @Override
  protected MouseInputListener createMouseInputListener()
   {
    return null;
   }

  /**
   *  Returns the number of columns multiplied by the height of the first header rect.
   *
   */
  public int getHeaderHeight()
   {
    int   height = 0;
    if (header == null)  return height;

    TableColumnModel  columnmodel = header.getColumnModel();
    if (columnmodel == null)  return height;

    int   numColumns = columnmodel.getColumnCount();
    if (numColumns < 1) return height;

    Rectangle rect = header.getHeaderRect(0);
    if (rect == null) return height;

    // This assumes every column is as tall as the first. With widths 20 and 30, three columns give
    // 60 here, while the size methods would sum the real widths.
    height = numColumns * rect.height;
    return height;
   }

  /**
   * Return the maximum of the preferred widths of the default renderer components of all columns.
   *
   */
  private int getMaxPreferredWidth()
   {
    int   width   = 0;

    // The widest header value sets the component width, because all cells share one column of
    // rendered labels.
    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    int   columnCount = columnmodel != null ? columnmodel.getColumnCount() : 0;
    for(int i=0; i < columnCount; i++)
     {
      TableColumn column = columnmodel.getColumn(i);
      // A null column ends the loop early, so any columns after it are not measured.
      if (column == null)  break;

      TableCellRenderer renderer = header.getDefaultRenderer();
      if (renderer != null)
       {
        Object      value     = column.getHeaderValue();
        // Row -1 tells the renderer that this is a header cell and not a body cell.
        Component   component = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, i);
        Dimension   dimension = component.getPreferredSize();
  
        width = Math.max(width, dimension.width);
       }
     }

    return width;
   }

  private Dimension toDimension(long height)
   {
    // The sums are taken as long, so many wide columns cannot overflow int. The result is capped
    // at Integer.MAX_VALUE before the narrowing cast.
    if (height > Integer.MAX_VALUE)  height = Integer.MAX_VALUE;

    return new Dimension(getMaxPreferredWidth(), (int) height);
   }

  /**
   *  The minimum height is the sum of the minimum widths of all columns.
   *
   */
  @Override
  public Dimension getMinimumSize(JComponent c)
   {
    // Column widths are summed here as heights, so two columns with minimum widths 15 and 20 give
    // a minimum height of 35.
    long  height = 0;

    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    int   columnCount = columnmodel != null ? columnmodel.getColumnCount() : 0;

    for(int i=0; i < columnCount; i++)
     {
      TableColumn column = columnmodel.getColumn(i);
      if (column == null)  break;

      height += column.getMinWidth();
     }

    return toDimension(height);
   }

  /**
   *  The table header height depends on number of columns
   *  and its preferred widths.
   *
   */
  @Override
  public Dimension getPreferredSize(JComponent c)
   {
    long  height = 0;

    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    int   columnCount = columnmodel != null ? columnmodel.getColumnCount() : 0;

    for(int i=0; i < columnCount; i++)
     {
      TableColumn column = columnmodel.getColumn(i);
      if (column == null)  break;

      height += column.getPreferredWidth();
     }

    return toDimension(height);
   }

  /**
   *  The maximum height is the sum of the maximum widths of all columns.
   *
   */
  @Override
  public Dimension getMaximumSize(JComponent c)
   {
    long  height = 0;

    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    int   columnCount = columnmodel != null ? columnmodel.getColumnCount() : 0;

    for(int i=0; i < columnCount; i++)
     {
      TableColumn column = columnmodel.getColumn(i);
      if (column == null)  break;

      height += column.getMaxWidth();
     }

    return toDimension(height);
   }

  /**
   *  Replaces the super method for normal painting and optimized painting.
   *
   */
  @Override
  public void paint(Graphics g, JComponent c)
   {
    // Normal screen painting draws only the cells inside the visible window. Printing draws every
    // cell, because the printed page is not limited to the viewport.
    if (!TSGuiUtil.printActive) paintVisibleColumns(g, c);
    else                        paintColumns(g, c);
   }

  /**
   * Paints all columns in a simple vertical progression
   * from the first to the last index, used when
   * TSGuiUtil.printActive is set.
   */
  public void paintColumns(Graphics g, JComponent c)
   {
    if (c == null)  return;
    if (header == null)  return;

    TableColumnModel  columnmodel = header.getColumnModel();
    if (columnmodel == null)  return;

    int   numColumns = header.getColumnModel().getColumnCount();
    if (numColumns < 1) return;

    Container container = c.getParent();
    if (container == null) return;

    // The caller's clip is saved and put back at the end, so the widened clip used for the header
    // does not leak into later painting.
    Rectangle clipsave = g.getClipBounds();

    Rectangle headerBounds = c.getBounds();
    Rectangle parentBounds = container.getBounds();

    clipRect.x       = headerBounds.x;
    clipRect.width   = parentBounds.width;
    clipRect.y       = 0;
    // The clip has to cover the whole header, not just the viewport, so that every row reaches the
    // printout.
    clipRect.height  = Math.max(headerBounds.height, parentBounds.height);

    g.setClip(clipRect);

    int   firstColumn  = 0;
    int   lastColumn   = numColumns - 1;

    // got columns to render
    TableColumn   draggedCol  = header.getDraggedColumn();
    // getHeaderRect returns a shared Rectangle that is reused on every call. The loop below
    // changes it in place, so do not keep it across another getHeaderRect call.
    Rectangle     cellRect    = header.getHeaderRect(firstColumn);
    cellRect.x                = clipRect.x;
    cellRect.width            = clipRect.width;

    for(int columnIdx=firstColumn; columnIdx <= lastColumn; columnIdx++)
     {
      TableColumn column = columnmodel.getColumn(columnIdx);
      if (column == null)  break;

      int width = column.getWidth();

      cellRect.height = width;
      // The dragged column is skipped in this pass, so that it can be drawn last, above the other
      // cells.
      if (!(column == draggedCol))  paintHeaderCell(g, cellRect, columnIdx);

      cellRect.y += width;
     }

    if (draggedCol != null)
     {
      int columnIdx = indexOfColumn(draggedCol);
      if (columnIdx > -1)
       {
        Rectangle rect = header.getHeaderRect(columnIdx);
        if (rect != null)
         {
          // clear border
          g.setColor(header.getParent().getBackground());
          g.fillRect(rect.x, rect.y, rect.width, rect.height);

          // paint dragged column separately
          rect.y += header.getDraggedDistance();
          paintHeaderCell(g, rect, columnIdx);
         }
       }
     }

    // Renderer components are detached from the renderer pane once painting is done, so they are
    // not kept as children.
    rendererPane.removeAll();
    g.setClip(clipsave);
   }

  /**
   *  paintColumn method used in scrolling mode, paints only the columns
   *  inside the visible area of the parent
   */
  public void paintVisibleColumns(Graphics g, JComponent c)
   {
    if (c      == null)  return;
    if (header == null)  return;

    if (!(header.getColumnModel() != null && header.getColumnModel().getColumnCount() >= 1))  return;

    Container container = c.getParent();
    if (container == null) return;

    Rectangle clipsave = g.getClipBounds();

    Rectangle headerBounds = c.getBounds();
    Rectangle parentBounds = container.getBounds();

    Rectangle clipRect = new Rectangle();

    clipRect.x       = headerBounds.x;
    clipRect.width   = parentBounds.width;
    // A negative header y means the viewport has scrolled down. Its absolute value is how far the
    // visible area starts into the header.
    clipRect.y       = Math.abs(headerBounds.y);
    clipRect.height  = parentBounds.height;

    g.setClip(clipRect);

    TableColumnModel columnmodel = header.getColumnModel();
    
    // getColumnIndexAtX is used along the vertical axis here, since a column's width is its
    // height. It returns -1 when the position lies beyond the last column.
    int firstColumn = columnmodel.getColumnIndexAtX(clipRect.y);
    int lastColumn = columnmodel.getColumnIndexAtX(clipRect.y + clipRect.height - 1);

    if (firstColumn < 0) firstColumn = 0;
    int numColumns = columnmodel.getColumnCount();

    // A bottom edge past the last column falls back to the last index, so the final rows are still
    // painted.
    if (lastColumn < 0) lastColumn = numColumns - 1;
    else

    if (lastColumn > numColumns - 1) lastColumn = numColumns - 1;

    // got columns to render
    TableColumn draggedCol = header.getDraggedColumn();
    Rectangle   cellRect   = header.getHeaderRect(firstColumn);
    cellRect.x             = clipRect.x;
    cellRect.width         = clipRect.width;

    for(int columnIdx=firstColumn; columnIdx <= lastColumn; columnIdx++)
     {
      TableColumn column = columnmodel.getColumn(columnIdx);
      if (column == null)  break;

      int width = column.getWidth();

      cellRect.height = width;
      if (!(column == draggedCol))  paintHeaderCell(g, cellRect, columnIdx);

      cellRect.y += width;
     }

    // paint dragged column independently on top
    if (draggedCol != null)
     {
      int columnIdx = indexOfColumn(draggedCol);
      if (columnIdx > -1)
       {
        Rectangle rect = header.getHeaderRect(columnIdx);
        if (rect != null)
         {
          // clear
          g.setColor(header.getParent().getBackground());
          g.fillRect(rect.x, rect.y, rect.width, rect.height);

          // paint dragged column separately
          rect.y += header.getDraggedDistance();
          paintHeaderCell(g, rect, columnIdx);
         }
       }
     }

    rendererPane.removeAll();
    g.setClip(clipsave);
   }

  /**
   * returns the rendercomponent (if available)
   *
   */
  private Component getHeaderRendererComponent(int column)
   {
    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    TableColumn       tableColumn = columnmodel != null ? columnmodel.getColumn(column) : null;
    TableCellRenderer renderer    = tableColumn != null ? tableColumn.getHeaderRenderer() : null;

    // A renderer set on the column wins. The header default renderer is used only when the column
    // has none.
    if (renderer == null)   renderer = header.getDefaultRenderer();
    // Null is returned whenever a renderer, the header or the column is missing, and
    // paintHeaderCell then skips the cell.
    if (renderer == null || header == null || tableColumn == null) return null;

    return renderer.getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(), false, false, -1, column);
   }

  /**
   * paint renderer component
   *
   */
  private void paintHeaderCell(Graphics g, Rectangle rect, int column)
   {
    Component c = getHeaderRendererComponent(column);
    if (c != null)
     {
      rendererPane.paintComponent(g, c, header, rect.x, rect.y, rect.width, rect.height, true);
     }
   }

  /**
   *  Return index of tableColumn in column model
   *
   *  @param   tableColumn the column to look up
   *  @return  the index, or -1 if not found
   */
  private int indexOfColumn(TableColumn tableColumn)
   {
    TableColumnModel  columnmodel = header != null ? header.getColumnModel() : null;
    int   numColumns = columnmodel != null ? columnmodel.getColumnCount() : 0;
    for(int i=0; i < numColumns; i++)
     {
      TableColumn tableColumn1 = columnmodel.getColumn(i);
      if (tableColumn1 == null)  break;

      if (tableColumn1 == tableColumn) return i;
     }

    return -1;
   }

 }
