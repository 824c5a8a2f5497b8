package ts.tables.rhtable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JTableHeader without reordering of columns
 *
 */
public class RHTableHeader
 extends JTableHeader
 {
  private Rectangle headerRect      = new Rectangle();

  /**
   * setReorderingAllowed
   */
  public RHTableHeader(RHTableColumnModel columnmodel)
   {
    super(columnmodel);

    // The row header UI is installed here, so sizes and painting follow the vertical column
    // layout.
    this.setUI(new RHTableHeaderUI());
    this.setReorderingAllowed(false);
   }

  /**
   *  @return  table column model
   *
   */
  public RHTableColumnModel getTableColumnModel()
   {
    return (RHTableColumnModel) this.getColumnModel();
   }

  /**
   *  sets table column model
   *
   *  @param   columnModel RHTableColumnModel
   */
  public void setTableColumnModel(RHTableColumnModel columnModel)
   {
    this.setColumnModel(columnModel);
   }

  /**
   *  override createDefaultRenderer and return an AttributiveComponent2
   */
  @Override
  protected TableCellRenderer createDefaultRenderer()
   {
    return new AttributiveComponent2();
   }

  /**
   * Returns the preferred size of the RowHeader table header.
   *
   */
  @Override
  public Dimension getPreferredSize()
   {
    Dimension d = super.getPreferredSize();
    
    if (d == null) return new Dimension(1, 1);
    
    // Determine the preferred size only for the rowheader rendercolumn like table body height
    JTable table = getTable();
    if (table != null)
     {
      int w = d.width;
      // The header height matches the table body height. For example, 10 rows of height 16 give
      // 160.
      int h = table.getRowCount()  * table.getRowHeight();
      
      return new Dimension(w, h);
     }
    
    return d;
   }

  /**
   * Return the bounds of the header-rect for row with indexnumber.
   * The columns are stacked vertically, each column's width
   * being used as its height.
   *
   * @return  the bounds of a given row in the header
   */
  @Override
  public Rectangle getHeaderRect(int rowIndex)
   {
          // initialize rect and return empty-rect in case of problems
    headerRect.x      =
    headerRect.y      =
    headerRect.width  =
    headerRect.height = 0;
    
    headerRect.width  = getWidth();

    TableColumnModel  columnmodel = getColumnModel();
    if (columnmodel == null || rowIndex < 0) return headerRect;

    int   numColumns = columnmodel.getColumnCount();
    if (rowIndex >= numColumns)
     {
      // An index past the last column gives an empty rectangle placed at the bottom edge of the
      // header.
      headerRect.y = getHeight();
      return headerRect;     
     }

    // A row's top edge is the sum of the widths of all earlier columns. With widths 20 and 30, row
    // 2 starts at y=50.
    for(int column=0; column < rowIndex; column++)
     {
      TableColumn tableColumn = columnmodel.getColumn(column);
      if (tableColumn != null )  headerRect.y += tableColumn.getWidth();
     }
    
    // get header for the rowIndex
    TableColumn tableColumn = columnmodel.getColumn(rowIndex);
    if (tableColumn != null)  headerRect.height = tableColumn.getWidth();

    return headerRect;
   }

 }
