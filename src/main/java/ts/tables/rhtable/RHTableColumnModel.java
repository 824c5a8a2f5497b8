package ts.tables.rhtable;

import java.util.Enumeration;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model for the row header table that catches index errors.
 */
public class RHTableColumnModel
 extends DefaultTableColumnModel
 {
  /**
   * moveColumn without exception, errors are printed
   *
   * @param columnindex1 the index of column to be moved
   * @param columnindex2 the new index of the column
   */
  @Override
  public void moveColumn(int columnindex1, int columnindex2)
   {
    // Out-of-range moves are logged and not thrown, and the model stays unchanged when that
    // happens.
    try { super.moveColumn(columnindex1, columnindex2); }
    catch(Exception e) {System.out.println("ERR_185652597061a_catched RHTableRowModel.moveColumn: " + e);}
   }

  /**
   * @return  an enumeration of all the columns in the model.
   */
  @Override
  public Enumeration getColumns()
   {
    return super.getColumns();
   }

  /**
   * @return  the column at the index, or null if the index is out of range
   */
  @Override
  public TableColumn getColumn(int columnIndex)
   {
    // Indices outside 0..size-1 return null and do not throw. Callers in this package therefore
    // check every column for null.
    TableColumn column = null;
    if (columnIndex < 0) return column;

    int numColumns = tableColumns != null ? tableColumns.size() : 0;
    if (columnIndex >= numColumns)  return column;

    try                   { column = tableColumns.elementAt(columnIndex); }
    catch(Exception e)    { System.out.println("ERR_185652597061b_catched RHTableRowModel.getColumn: " + e); }

    return column;
   }

  /**
   * @return  the index of the column at X position
   */
  @Override
  public int getColumnIndexAtX(int x)
   {
    // Positions are measured along the stacked direction. With widths 10 and 20, x=15 gives index
    // 1 and x=30 gives -1.
    if (x < 0) return -1;

    int numColumns = getColumnCount();
    for(int column=0; column < numColumns; column++)
     {
      TableColumn tableColumn = getColumn(column);
      if (tableColumn == null)  break;

      x -= tableColumn.getWidth();
      if (x < 0) return column;
     }

    return -1;
   }

  /**
   * @return  the index of the column with the given identifier
   */
  @Override
  public int getColumnIndex(Object identifier)
   {
    int numColumns = getColumnCount();

    int result = -1;
    for(int column=0; column < numColumns; column++)
     {
      TableColumn tableColumn = getColumn(column);
      if (tableColumn == null)  break;

      // The identifier must not be null, or the call to equals throws.
      if (identifier.equals(tableColumn.getIdentifier()))
       {
        result = column;
        break;
       }
     }

    return result;
   }

  /**
   * Remove the given number of columns from the end of this model.
   *
   */
  public void removeColumns(int vectorIndex, int columns)
   {
    // The columns are removed from the end. vectorIndex is not used. Asking to remove more columns
    // than exist makes the index go negative, and getColumn then returns null, so those steps do
    // nothing.
    for(int column=getColumnCount()-1; columns > 0; column--, columns--)
     {
      TableColumn tableColumn = this.getColumn(column);
      if (tableColumn != null)
       {
        tableColumn.removePropertyChangeListener(this);
        tableColumns.removeElementAt(column);
       }
     }

    // One removal event is fired for the whole batch, not one event per column.
    fireColumnRemoved(new TableColumnModelEvent(this, getColumnCount()-1, 0));
   }

  /**
   *  Add new columns to the end of this model
   */
  public void addColumns(int vectorIndex, int columns, int width)
   {
    int   column    = getColumnCount()-1;
    int   tabsize   = tableColumns.size();

    int columnwidth = width;
    // A width below 2 means no width was given. In that case new columns copy the last column's
    // preferred width, or use 24 if that column is null.
    if (tabsize > 0 && columnwidth < 2)
     {
      // use the preferred width of the last column
      TableColumn tableColumn = getColumn(tabsize-1);
      columnwidth = tableColumn != null ? tableColumn.getPreferredWidth() : 24;
     }

    for(int i=0; i < columns; i++)
     {
      // Each new column gets the next model index, which continues from the current count.
      TableColumn tableColumn = new TableColumn(column+1, columnwidth);
      tableColumns.addElement(tableColumn);
      tableColumn.addPropertyChangeListener(this);
      column++;
     }

    fireColumnAdded(new TableColumnModelEvent(this, 0, getColumnCount()-1));
   }

 }
