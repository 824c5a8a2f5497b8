/*
 * Extends an attribute table with a row header: a second column model whose columns stand for
 * table rows, each as wide as a row is tall, shown by an RHTableHeader in the scroll pane's row
 * header area. That model is built from the data model when the table joins a scroll pane and
 * after structural changes, and tableChanged adds or removes its columns on row inserts and
 * deletes while shifting the model indexes of the rest. Because convertRowIndexToModel reads model
 * indexes from it, reordering its columns reorders the rows seen by the cell accessors.
 */
package ts.tables.rhtable;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ts.tables.attribtable.AttributeHeaderRenderer;
import ts.tables.attribtable.AttributeTable;

/**
 * <code>RowHeaderTable</code> adds a row header to the table.
 * 
 * <p>
 * The row header is a table header whose columns stand for the rows of this table. It is placed as row header view
 * into the enclosing scroll pane.
 * </p>
 */
public class RowHeaderTable extends AttributeTable {

  /** rowHeader */
  private RHTableHeader rowHeader;

  /**
   * Columns here stand for rows; while a model is set the table is registered as its listener, and
   * setRowColumnModel moves that registration.
   */
  private RHTableColumnModel rowColumnModel;

  /** rowModelActive */
  private boolean                           rowModelActive         = false;

  /**
   * Read only in configureEnclosingScrollPane, where it decides whether a row header is created
   * and installed.
   */
  private boolean rowHeaderEnabled = true;

  /** headerRenderer */
  private transient TableCellRenderer       headerRenderer;

  /**
   * getter function
   * 
   * @param point
   * @return rowNum
   */
  @Override
  public int rowAtPoint(Point point) {
    // With a row model, y is looked up along the row columns as if it were an x position, so the
    // row order follows the row header; without one, JTable's own lookup is used.
    final RHTableColumnModel rcm = getRowColumnModel();
    if (rcm != null) {
      int rowIndex = rcm.getColumnIndexAtX(point.y);
      return rowIndex;
    } else {
      return super.rowAtPoint(point);
    }

  }

  @Override
  public Object getValueAt(int row, int column) {
    int vRow = row;
    int vCol = column;
    // Indexes at or past the row or column count give null instead of reaching the model; negative
    // indexes are not caught here.
    if (vRow >= getRowCount())
      return null;
    else if (vCol >= getColumnCount())
      return null;
    else
      return getModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    int vRow = row;
    int vCol = column;
    if (vRow >= getRowCount())
      return;
    else if (vCol >= getColumnCount())
      return;
    else {
      getModel().setValueAt(value, convertRowIndexToModel(row), convertColumnIndexToModel(column));
      return;
    }
  } 

  @Override
  public boolean isCellEditable(int row, int column) {
    return getModel().isCellEditable(convertRowIndexToModel(row), convertColumnIndexToModel(column));
  }
  
  @Override
  public int convertRowIndexToModel(int vRow) {
    // A view row maps to the model index of the row column at that position; negative rows, rows
    // past the row model's size, and every row when no row model exists are returned unchanged.
    // Any RowSorter is not consulted.
    TableColumnModel rowModel = getRowColumnModel();
    if (rowModel != null) {
      if (vRow < 0)
        return vRow;
      if (vRow < rowModel.getColumnCount()) {
        TableColumn aColumn = rowModel.getColumn(vRow);
        if (aColumn != null)
          return aColumn.getModelIndex();
      }
    }
    return vRow;
  }

  /**
   * Installs the column header and, if enabled, the row header into the enclosing scroll pane.
   */
  @Override
  protected void configureEnclosingScrollPane() {
    System.out.println("-----RHTable.configureEnclosingScrollPane()");

    final Container p = getParent();
    // Acts only when the table is the view of a viewport inside a JScrollPane.
    if ((p instanceof JViewport)) {
      Container gp = p.getParent();
      if ((gp instanceof JScrollPane)) {
        JScrollPane scrollPane = (JScrollPane) gp;

        JViewport viewport = scrollPane.getViewport();
        if ((viewport == null) || (viewport.getView() != this)) {
          return;
        }

        JTableHeader columnHeader = getTableHeader();

        if (columnHeader != null)
          scrollPane.setColumnHeaderView(columnHeader);

        Border border = scrollPane.getBorder();
        // A border set by the application is kept; only a missing or look-and-feel border is
        // replaced.
        if ((border == null) || ((border instanceof UIResource))) {
          scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        }

        if ((this.rowHeaderEnabled)) {
          RHTableHeader rowHeader = getRowHeader();

          // Without a header a fresh model and header are made; an existing header keeps its own
          // model, or gets a new one if it has none.
          if (rowHeader == null) {
            setRowColumnModel(new RHTableColumnModel());
            RHTableColumnModel rowModel = getRowColumnModel();

            rowHeader = new RHTableHeader(rowModel);

          } else {
            RHTableColumnModel rowModel = rowHeader.getTableColumnModel();

            if (rowModel == null) {
              rowModel = new RHTableColumnModel();
            }

            setRowColumnModel(rowModel);
          }

          setRowHeader(rowHeader);

          // Fills the row model from the data model's current rows before the header is shown.
          rebuildRowColumns();


          scrollPane.setRowHeaderView(getRowHeader());
        }
      }
    }
  }

  /**
   * Set the new <b>rowHeader</b> for the columns of the row header.
   * 
   * @param rowHeader the new rowHeader
   */
  public void setRowHeader(RHTableHeader rowHeader) {
    // The old header is detached from this table and the new one attached; passing the current
    // header changes nothing.
    if (this.rowHeader != rowHeader) {
      if (this.rowHeader != null)
        (this.rowHeader).setTable(null);
      this.rowHeader = rowHeader;
      if (this.rowHeader != null)
        (this.rowHeader).setTable(this);
    }
  }

  /**
   * Get the current <b>rowHeader</b> for the columns of the row header.
   * 
   * @return the current row header
   */
  public RHTableHeader getRowHeader() {
    return rowHeader;
  }

  /**
   * Set the new <b>rowModel</b> for the rows of the row header.
   * 
   * @param rowModel the new rowModel
   */
  public void setRowColumnModel(RHTableColumnModel rowModel) {
    if (rowModel == null) {
      throw new IllegalArgumentException("Cannot set a null ColumnModel");
    }
    TableColumnModel oldModel = rowColumnModel;
    // The listener moves to the new model, the header switches to it and a rowModel property
    // change is fired; the same model again changes nothing.
    if (rowModel != oldModel) {
      if (oldModel != null) {
        oldModel.removeColumnModelListener(this);
      }
      this.rowColumnModel = rowModel;
      rowModel.addColumnModelListener(this);
      if (rowHeader != null) {
        this.rowHeader.setTableColumnModel(rowModel);
      }
      firePropertyChange("rowModel", oldModel, rowModel);
      resizeAndRepaint();
    }
  }

  /**
   * Returns the current rowModel. The row model is used for the titles of the rows. These are shown in the same manner
   * as in JTableHeader.
   * 
   * @return the current rowModel
   * @see TableColumnModel
   */
  public RHTableColumnModel getRowColumnModel() {
    return rowColumnModel;
  }

  /**
   * Create row list with titles using the data model
   * 
   */
  public void rebuildRowColumns() {
    final TableModel tableModel = getModel();

    if(tableModel == null) {
      return;
    }

    TableColumnModel rowModel = getRowColumnModel();
    if(rowModel == null) {
      return;
    }

    // The table is unregistered during the rebuild so it hears none of the removals and additions,
    // then registered again at the end.
    rowModel.removeColumnModelListener(this);

    // Removes all columns from this row model.
    while (rowModel.getColumnCount() > 0) {
      rowModel.removeColumn(rowModel.getColumn(0));
    }

    for(int i = 0; i < tableModel.getRowCount(); i++) {
      // Each data row gets a column with its row index as model index, the row height as width and
      // the zero-based index as label: 3 rows give columns 0, 1 and 2.
      TableColumn column = new TableColumn(i, getRowHeight());
      column.setHeaderValue(Integer.toString(i));
      rowModel.addColumn(column);
    }

    rowModel.addColumnModelListener(this);
  }

  // Delegates to the default handling of JTable
  public void superTableChanged(TableModelEvent e) {
    super.tableChanged(e);
  }

  @Override
  public void tableChanged(final TableModelEvent e) {

    // With the row model active, JTable handles the event first, then selection and row model are
    // adjusted over the affected range, where a negative last row stands for up to the current
    // last row; every event type ends after this branch.
    if(isRowModelActive()) {
      superTableChanged(e);
      if((e != null) && (e.getType() == TableModelEvent.DELETE)) {
        if(this.rowHeader != null) {
          int start = e.getFirstRow();
          int end = e.getLastRow();

          if(start < 0) {
            start = 0;
          }
          if(end < 0) {
            end = getRowCount() - 1;
          }

          int rowEffected = ((end - start) + 1);
          int rowTotal = getRowCount() + rowEffected;
          this.selectionModel.removeIndexInterval(start, end);

          final RHTableColumnModel rowModel = getRowColumnModel();
          if(rowModel != null) {
            rowModel.removeColumns(start, rowEffected);
          }

        }
      } else if((e != null) && (e.getType() == TableModelEvent.INSERT)) {
        if(this.rowHeader != null) {
          int start = e.getFirstRow();
          int end = e.getLastRow();

          if(start < 0) {
            start = 0;
          }
          if(end < 0) {
            end = getRowCount() - 1;
          }

          final int rowEffected = ((end - start) + 1);
          this.selectionModel.insertIndexInterval(start, rowEffected, true);
          final RHTableColumnModel rowModel = getRowColumnModel();
          if(rowModel != null) {
            rowModel.addColumns(start, rowEffected, getRowHeight());
          }
        }

      }
      return;

    }

    // The whole table structure changed
    if(e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
      clearSelection();
      if(getAutoCreateColumnsFromModel()) {
        createDefaultColumnsFromModel();
      }


      rebuildRowColumns();

      // The whole thing changed -- repaint that whole thing.
      resizeAndRepaint();
      if(this.tableHeader != null) {
        this.tableHeader.resizeAndRepaint();
      }
      if(this.rowHeader != null) {
        this.rowHeader.resizeAndRepaint();
      }
      return;
    }

    // Rows were inserted or deleted -- update the row header
    if(e.getType() == TableModelEvent.INSERT) {
      addRowColumns(e);
      return;
    }

    if(e.getType() == TableModelEvent.DELETE) {
      removeRowColumns(e);
      return;

    }

    int column = e.getColumn();
    int firstRow = e.getFirstRow();
    int lastRow = e.getLastRow();

    if(firstRow == -1) {
      firstRow = 0;
      lastRow = Integer.MAX_VALUE;
    }

    Rectangle dirtyRegion;
    if(column == -1) {
      // With all columns changed, the dirty band spans the full column width from the first
      // changed row's top.
      dirtyRegion = new Rectangle(0, getCellRect(firstRow, 0, false).y, getColumnModel().getTotalColumnWidth(), 0);
    } else {
      // A cell or column of cells has changed.
      int viewColumn = convertColumnIndexToView(column);

      dirtyRegion = getCellRect(firstRow, viewColumn, false);
    }

    // A last row of Integer.MAX_VALUE marks an update of all rows, so the whole table is redone.
    if(lastRow == Integer.MAX_VALUE) {
      resizeAndRepaint();
    }

    else {
      // The band ends at the top of the row after the last changed one: with rows 16 high, rows 2
      // to 3 give y 32 and height 32.
      dirtyRegion.height = getCellRect(lastRow + 1, 0, false).y - dirtyRegion.y;
      repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
    }
  }

  /**
   * Shifts the selection, then puts one row column per new row at that row's position by appending
   * and moving it, then raises the model index and label of each later column by the number
   * inserted. Example: five rows, rows 2 to 3 inserted: new columns land at positions 2 and 3, and
   * the columns now at 4 to 6 change from 2, 3, 4 to 4, 5, 6.
   */
  private void addRowColumns(final TableModelEvent e) {

    int start = e.getFirstRow();
    int end = e.getLastRow();

    if(start < 0) {
      start = 0;
    }

    int total = getRowCount();

    int effected = ((end - start) + 1);

    if(this.selectionModel != null) {
      this.selectionModel.insertIndexInterval(start, effected, true);
    }

    final TableColumnModel rowModel = getRowColumnModel();

    if(rowModel != null) {
      // Adds a column for each inserted row at its position; the following columns are shifted.
      for(int i = start; i <= end; i++) {

        final TableColumn column = new TableColumn(i, getRowHeight());

        column.setHeaderValue(Integer.toString(i));
        if(rowModel != null) {
          rowModel.addColumn(column);
          rowModel.moveColumn(rowModel.getColumnCount() - 1, i);
        }

      }
      for(int i = end + 1; end >= start && i < rowModel.getColumnCount(); i++) {
        final TableColumn moved = rowModel.getColumn(i);
        moved.setModelIndex(moved.getModelIndex() + effected);
        moved.setHeaderValue(Integer.toString(moved.getModelIndex()));
      }
    } else {
      revalidate();
    }

  }

  /**
   * Removes the column at the start position once per deleted row, since later columns move up
   * each time, skipping tries past the model's size; then lowers the model index and label of each
   * later column. Example: six rows, rows 1 to 2 deleted: position 1 is removed twice and the
   * columns now at 1 to 3 change from 3, 4, 5 to 1, 2, 3.
   */
  private void removeRowColumns(final TableModelEvent e) {

    if(e == null) {
      return;
    }

    int start = e.getFirstRow();
    int end = e.getLastRow();

    if(start < 0) {
      start = 0;
    }

    int total = getRowCount();

    int effected = ((end - start) + 1);

    final TableColumnModel rowModel = getRowColumnModel();

    if(rowModel != null) {
      int tmprow = start;
      for(int i = start; i <= end; i++) {

        int cols = rowModel.getColumnCount();
        if(tmprow >= cols) {
          System.out.println("RHTable.tableRowsDeleted() tmprow >= cols: " + tmprow + " >= " + cols);
          continue;
        }
        final TableColumn column = rowModel.getColumn(tmprow);
        if(column == null) {
          continue;
        }

        cols = rowModel.getColumnCount();

        // the following columns move up, so the same index is removed again
        rowModel.removeColumn(column);

      }
      for(int i = tmprow; end >= start && i < rowModel.getColumnCount(); i++) {
        final TableColumn moved = rowModel.getColumn(i);
        moved.setModelIndex(moved.getModelIndex() - effected);
        moved.setHeaderValue(Integer.toString(moved.getModelIndex()));
      }
    }

    if(this.selectionModel != null) {
      // A negative last row stands for up to the current last row.
      if(end < 0) {
        end = getRowCount() - 1;
      }

      if((start > -1) && (end > -1)) {
        this.selectionModel.removeIndexInterval(start, end);
      }
    }

    revalidate();

  }

  @Override
  protected JTableHeader createDefaultTableHeader() {
    // The column header shows tooltips and draws its cells with the attribute renderer.
    TooltipTableHeader tthe = new TooltipTableHeader(columnModel);
    tthe.setDefaultRenderer(new AttributeHeaderRenderer());
    return tthe;
  }

  /**
   * Chooses which path tableChanged takes for inserts and deletes.
   */
  public boolean isRowModelActive() {
    return rowModelActive;
  }

  public void setRowModelActive(boolean rowModelActive) {
    this.rowModelActive = rowModelActive;
  }

  public boolean isRowHeaderEnabled() {
    return rowHeaderEnabled;
  }

  public void setRowHeaderEnabled(boolean rowHeaderEnabled) {
    this.rowHeaderEnabled = rowHeaderEnabled;
  }

}
