/*
 * Spreadsheet table built on RowHeaderTable. Every cell is edited through one shared
 * TextFieldCellEditor, and Cell columns are drawn by FocusCellRenderer. Helpers here size columns,
 * read and set rectangular selections, and search rendered cell text. The table keeps a two-way
 * link with its SshTableModel: setModel records the model in dataModel, makes this table its owner
 * and detaches whichever table held it before. newTableModel builds a fresh model, resets or
 * creates the ChangeTracker, selects the first cell and then calls the onModelCreated hook.
 * resizeRows rebuilds through newTableModel and carries the column headers over. Sorting switches
 * pass through to the header when it implements TableSettings.
 */
package ts.tables.sshtable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ts.tables.TableSettings;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.rhtable.RowHeaderTable;
import ts.tables.table.TableUtils;
import app.util.StringUtil;

/**
 * Spreadsheet style table: one shared text editor for every cell, a Cell renderer, an optional
 * ChangeTracker helper, and a tracked SshTableModel owner.
 */
public class SShTable extends RowHeaderTable
{
    /**
     * One editor instance serves every cell, because getCellEditor(int, int) returns it for any
     * row and column.
     */
    private TextFieldCellEditor cellEditor = new TextFieldCellEditor(new JTextField());
    
    /**
     * When set false through setHeaderEnabled, the helper is dropped as well.
     */
    private boolean headerEnabled = true;
    /**
     * May be null. getHelperIndex then reports -1, and removeHelperRows and refreshHelper do
     * nothing.
     */
    private ChangeTracker helper;
    /**
     * Set only when setModel receives an SshTableModel. It is cleared to null when another table
     * takes over the model or when this table's model is replaced.
     */
    private SshTableModel dataModel;
    private boolean keepColumnWidth;
    private boolean keepRowHeight;
    
    public SShTable()
    {
        super();
        // Columns whose class is Cell are drawn by FocusCellRenderer. Other column classes keep
        // the inherited renderers.
        setDefaultRenderer(Cell.class, new FocusCellRenderer());
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        // Row and column are ignored, so all cells share the same editor and its text field.
        return this.cellEditor;
    }
    
    public boolean isKeepColumnWidth()
    {
        return keepColumnWidth;
    }

    public void setKeepColumnWidth(boolean keepColumnWidth)
    {
        this.keepColumnWidth = keepColumnWidth;
    }

    public boolean isKeepRowHeight()
    {
        return keepRowHeight;
    }

    public void setKeepRowHeight(boolean keepRowHeight)
    {
        this.keepRowHeight = keepRowHeight;
    }

    public boolean isSortEnabled()
    {
        boolean enabled = true;
        // Without a TableSettings header this reports true, and setSortEnabled does nothing.
        if (getSorter() != null)
        {
            enabled = getSorter().isSortingEnabled();
        }
        
        return enabled;
    }
    
    public void setSortEnabled(boolean enabled)
    {
        if (getSorter() != null)
        {
            getSorter().setSortingEnabled(enabled);
        }
    }
    
    /**
     * The sort settings of the table header, null if the header keeps none.
     */
    public TableSettings getSorter()
    {
        JTableHeader header = getTableHeader();
        // The sort state lives on the header object itself, so a header that does not implement
        // TableSettings makes the sorting switches no-ops.
        return (header instanceof TableSettings) ? (TableSettings)header : null;
    }

    /**
     * The attributes of the table cells.
     */
    public BasicTableAttributes getTableAttributes()
    {
        return getAttributes();
    }

    public SshTableModel getDataModel()
    {
        return this.dataModel;
    }
    
    @Override
    public void setModel(TableModel dataModel)
    {
        // The view switches to the new model before any ownership bookkeeping, including for
        // models that are not SshTableModel.
        super.setModel(dataModel);
        
        // Setting the same model again skips the ownership steps.
        if (dataModel == null || this.dataModel == dataModel) return;
        
        SshTableModel oldModel = this.dataModel;
        // The previous model's owner loses its reference. When that owner is this table, dataModel
        // becomes null until a new SshTableModel is adopted.
        if (oldModel != null)
        {
            SShTable old_owner = oldModel.getOwner();
            if (old_owner != null)
            {
                old_owner.dataModel = null;
            }
        }

        if ((dataModel instanceof SshTableModel))
        {
            SshTableModel tbmodel = (SshTableModel)dataModel;
            // A model keeps one owner: if another SShTable held this model, its dataModel is
            // cleared, so the two tables do not both claim it.
            SShTable old_owner2 = tbmodel.getOwner();
            if (old_owner2 != null)
            {
                old_owner2.dataModel = null;
            }
            
            this.dataModel = tbmodel;
            
            // Back-link that the model uses through getOwner.
            this.dataModel.setOwner(this);
        }
    }

    public ChangeTracker getHelper()
    {
        return this.helper;
    }
    
    public int getHelperIndex()
    {
        // Returns the tracker's change count, or -1 when no tracker is set.
        ChangeTracker helper = getHelper();
        int index = -1;
        
        if (helper != null)
        {
            index = helper.getChangeCount();
        }
        return index;
    }
    
    public void removeHelperRows(int rows)
    {
        ChangeTracker helper = getHelper();
        
        // Negative counts are ignored, while zero still commits. Example: with a count of 10,
        // removing 3 rows sets the count to 7 and then commits.
        if (helper != null && rows > -1)
        {
            helper.setChangeCount(helper.getChangeCount() - rows);
            helper.commit();
        }
    }
    
    public boolean isHeaderEnabled()
    {
        return this.headerEnabled;
    }
    public void setHeaderEnabled(boolean enabled)
    {
        this.headerEnabled = enabled;
        
        // Turning the header off drops the tracker, and turning it back on does not restore it, so
        // setHelper must be called again.
        if (!this.headerEnabled)
        {
            this.helper = null;
        }
    }
    
    public void setHelper(ChangeTracker helper)
    {
        this.helper = helper;
    }
    
    public void refreshHelper()
    {
        if (this.helper != null)
        {
            this.helper.clearChanges();
        }
    }
    
    public void setColumnWidth(int colWidth, boolean allColumns)
    {
        // Negative widths are ignored, and zero is applied as given.
        if (colWidth < 0) return;
        
        int selcount = getSelectedColumnCount();
        System.out.println("-----SShTable.setColumnWidth() colWidth=" + colWidth + ", selcount=" + selcount);
        
        TableColumnModel colmodel = getColumnModel();
        if (colmodel == null) return;
        
        // With allColumns set or no column selected, every column gets the width.
        if (allColumns || selcount <= 0)
        {
            int tbcols = getColumnCount();
            for (int col = 0; col < tbcols; col++)
            {
                setColumnWidthAt(colmodel, col, colWidth);
            }
        }
        else
        {
            ListSelectionModel colselmodel = colmodel.getSelectionModel();
            if (colselmodel == null) return;
            
            // Every column from the lowest to the highest selected index gets the width, including
            // unselected columns inside gaps. Example: with columns 1 and 4 selected, columns 1,
            // 2, 3 and 4 all change.
            int mincol = colselmodel.getMinSelectionIndex();
            int maxcol = colselmodel.getMaxSelectionIndex();
            
            for (int col = mincol; col <= maxcol; col++)
            {
                setColumnWidthAt(colmodel, col, colWidth);
            }
        }
    }
    
    private void setColumnWidthAt(TableColumnModel colmodel, int col, int colWidth)
    {
        if (colmodel == null) return;
        
        TableColumn tbcolumn = colmodel.getColumn(col);
        if (tbcolumn != null)
        {
            // Only the preferred width is set. The shown width can still differ under the table's
            // auto-resize mode and the column's minimum and maximum.
            tbcolumn.setPreferredWidth(colWidth);
        }
    }
    
    /**
     * Creates a new SshTableModel of the given size and then invokes onModelCreated
     */
    public void newTableModel(int rowcount, int columncount)
    {
        System.out.println("-----SShTable.newTableModel() rows=" + rowcount + ", cols=" + columncount);
        SshTableModel model = new SshTableModel(this, rowcount, columncount);
        // setModel makes this table the new model's owner and sets dataModel.
        setModel(model);

        ChangeTracker helper = getHelper();
        // An existing tracker is cleared so counts from the old model do not carry over, and a
        // missing one is created.
        if (helper != null)
        {
            helper.clearChanges();
        }
        else
        {
            setHelper(new ChangeTracker());
        }
        model.setBusy(false);
        
        // A null range with no clearing selects cell (0,0) when the table has rows and columns.
        selectCellRange(null, false);
        
        // Runs after the model, tracker and selection are in place, so subclasses see the finished
        // state.
        onModelCreated();
        
        requestFocusInWindow();
    }
    
    /**
     * Recreates the SshTableModel with a new row count, keeping the column count and headers
     *  
     * @return  If created successfully
     */
    public boolean resizeRows(int newRowCount)
    {
        System.out.println("-----FileOp.newTableModelData() rowcount=" + newRowCount);

        boolean created = false;
        
        // Negative counts, or a table with no SshTableModel, return false without touching the
        // table.
        if (newRowCount >= 0)
        {
            SshTableModel oldModel = this.getDataModel();
            
            if (oldModel != null)
            {
                int columncount = oldModel.getColumnCount();
                
                // Headers are read before newTableModel replaces the columns, because the new
                // columns lose the old header values.
                Object[] headers = getColumnHeaders();
                
                newTableModel(newRowCount, columncount);
                
                SshTableModel tbModel = this.getDataModel();
                // Old headers go back onto the new columns without changing widths. Since
                // keepHeader is false, null names become empty headers.
                setColumnHeaders(headers, false, false);
                
                if (tbModel != null)
                {
                    tbModel.setBusy(false);
                    created = true;
                }
            }
        }
        
        return created;
    }
    
    /**
     * Set column headerValue by names array for SShTable
     */
    public void setColumnHeaders(Object[] names, boolean setColWidth, boolean keepHeader)
    {
        TableModel model = getDataModel();
        if (model == null || names == null) return;
        
        int colmax = getColumnCount();
        
        // A length mismatch is only logged. Extra names are ignored, and columns beyond the array
        // are treated as having a null name.
        if (names.length != colmax)
        {
            System.err.println("ERR_78062690757_table_column_count_!=_names.length");
        }
        
        // Minimum width 15 and preferred width 80 are applied only when setColWidth is true.
        int colwidthzam = 15;
        int colWidth = 80;
        TableColumnModel colModel = getColumnModel();
        for (int col = 0; col < colmax; col++)
        {
            TableColumn column = colModel.getColumn(col);
            if (setColWidth)
            {
                column.setMinWidth(colwidthzam);
                column.setPreferredWidth(colWidth);
            }
            
            String text = null;
            if ((col < names.length) && names[col] != null)
            {
                text = names[col].toString();
            }
            
            // For a missing name, keepHeader leaves the column's current header value, and
            // otherwise the header is blanked.
            if (text != null)
            {
                column.setHeaderValue(text);
            }
            else
            {
                if (! keepHeader)
                {
                    column.setHeaderValue("");
                }
            }
            
            // Every column gets the model's column name as its identifier, whatever the names
            // array holds.
            column.setIdentifier(model.getColumnName(col));
        }
    }
    
    /**
     * Get all Column Headers that bound to existing columnModel
     */
    public Object[] getColumnHeaders()
    {
        Object[] names = null;
        int colcount = getColumnCount();
        
        // A table with no columns, or one with no column model, returns null rather than an empty
        // array.
        if (colcount > 0)
        {
            List<Object> list = new ArrayList<Object>();
            TableColumnModel colmodel = getColumnModel();
            
            if (colmodel != null)
            {
                for (int col = 0; col < colcount; col++)
                {
                    TableColumn tbcolumn = colmodel.getColumn(col);
                    
                    // A null column contributes an empty string, so positions in the result still
                    // match column indices.
                    Object value = (tbcolumn != null ? tbcolumn.getHeaderValue() : "");
                    list.add(value);
                }
                names =  list.toArray(new Object[list.size()]);
            }
        }
        
        return names;
    }
    
    /**
     * Empty hook for subclasses
     * 
     * @param newName
     */
    public void onTitleChanged(String newName)
    {
    }
    
    /**
     * Empty hook for subclasses
     */
    public void onDataChanged()
    {
    }
    
    /**
     * Empty hook for subclasses, called by newTableModel
     */
    public void onModelCreated()
    {
    }
    
    /**
     * Empty hook for subclasses
     */
    public void onDataLoaded()
    {
    }
    
    /**
     * Stop editing of cellEditor for dataTable
     */
    public void stopEditing()
    {
        // Stopping hands the editor's value to the table, while cancelEditing below discards it.
        if (isEditing())
        {
            TableCellEditor celledit = getCellEditor();
            if (celledit != null)
            {
                celledit.stopCellEditing();
            }
        }
    }
    
    /**
     * Cancel editing of cellEditor for dataTable
     */
    public void cancelEditing()
    {
        if (isEditing())
        {
            TableCellEditor celledit = getCellEditor();
            if (celledit != null)
            {
                celledit.cancelCellEditing();
            }
        }
    }

    public void selectCellRange(CellRange range, boolean clearSelection)
    {
        // Clearing empties only the row selection model and returns without looking at the range.
        if (clearSelection)
        {
      	    ListSelectionModel rowSelectionModel = getSelectionModel();
      	    if (rowSelectionModel != null)
      	    {
      	    	rowSelectionModel.clearSelection();
      	    }
      	    
    	    return;
        }
        
	    if (range != null)
	    {
	        int rowcount = getRowCount();
	        int rowmax = rowcount - 1;
	        if (rowmax > -1)
	        {
	            int colcount = getColumnCount();
	            int colmax = colcount - 1;

	            if (colmax > -1)
	            {
            	    int rowmin = range.getStartRow();
            	    int rowmax2 = range.getEndRow();
            	    int colmin = range.getStartColumn();
            	    int colmax2 = range.getEndColumn();
    	    
    	    	    // Range ends are clamped to the table's size, so a range can be applied to a
    	    	    // smaller table. Example on a 20-row, 6-column table: rows -3..50 become
    	    	    // 0..19, and columns 2..10 become 2..5.
    	    	    this.setColumnSelectionInterval(Math.min(colmin, colmax), Math.min(colmax2, colmax));
    	    	    this.setRowSelectionInterval((Math.min(rowmin, rowmax) < 0) ? 0 : Math.min(rowmin, rowmax),
    	    	    	    (Math.min(rowmax2, rowmax) < 0) ? 0 : Math.min(rowmax2, rowmax));
	            }
	        }
   	    }
	    else
	    {
	    	// With no range, the first cell is selected on each axis that has any entries.
	    	if (getRowCount() > 0)
    		{
    		    this.setRowSelectionInterval(0, 0);
	    	}
	    	if (getColumnCount() > 0)
		    {
		   	    this.setColumnSelectionInterval(0, 0);
	    	}
	    }
    }

    /**
     * Get the current selection range (startRow, endRow, startColumn and endColumn)
     * 
     * @return the selected range, or null if nothing is selected
     */
    public CellRange getSelectionRange()
    {
    	CellRange range = null;
    	
	    // The range is the bounding box of the selection, gaps included. JTable returns selected
	    // indices in ascending order, so the first and last entries give the bounds.
	    if (getSelectedRowCount() > 0)
	    {
            int rowmin = -1;
            int rowmax = -1;
            int colmin = -1;
            int colmax = -1;

            int[] rows = this.getSelectedRows();
            if (rows != null && rows.length > 0)
            {
                rowmin = rows[0];
                rowmax = rows[rows.length - 1];
            }
            int[] cols = this.getSelectedColumns();
            if (cols != null && cols.length > 0)
            {
                colmin = cols[0];
                colmax = cols[cols.length - 1];
            }
            
            // With rows selected but no column selected, the result is still null.
            if (rowmin > -1 && colmin > -1)
            {
            	range = new CellRange(rowmin, rowmax, colmin, colmax);
            }
	    }
	    
	    return range;
    }
    
    public CellRef findCell(CellRef start, String findText, boolean forward, boolean matchCase, boolean wholeWord)
    {
        // Null start or text, or empty text, returns null at once.
        if (start == null || findText == null || findText.length() <  1) return null;
        
        // The start cell is included in the search, so a caller looking for the next match must
        // pass the cell after the current one.
        int row = start.getRow();
        int col = start.getColumn();
        int rowsize = getRowCount();
        int colsize = getColumnCount();
        String searchText = findText;
        
        if (forward)
        {
            // Forward order: the rest of the start row from the start column, then each later row
            // left to right. Text is compared as the renderer shows it, not as the raw value.
            for (int col2 = col; col2 < colsize; col2++)
            {
                Object val = getValueAt(row, col2);
                String value = TableUtils.getRendererText(getCellRenderer(row, col2), this, val, row, col2, null);
                if (matchText(searchText, value, matchCase, wholeWord))
                {
                    return new CellRef(row, col2);
                }
            }
            
            for (int row2 = row + 1; row2 < rowsize; row2++)
            {
                for (int col2 = 0; col2 < colsize; col2++)
                {
                    Object val = getValueAt(row2, col2);
                    String value = TableUtils.getRendererText(getCellRenderer(row2, col2), this, val, row2, col2, null);
                    if (matchText(searchText, value, matchCase, wholeWord))
                    {
                        return new CellRef(row2, col2);
                    }
                }
            }
            
            // After reaching the end, the search restarts once from (0,0) over the whole table.
            // That call cannot recurse again because it starts at (0,0). Example: from (2,3) with
            // no match below, the second pass scans every cell.
            if (row == 0 && col == 0)
            {
                return null;
            }
            else
            {
                // recursive call to search again from the first cell
                return findCell(new CellRef(0, 0), findText, forward, matchCase, wholeWord);
            }
        }
        else
        {
            // Backward order: the start row from the start column leftwards, then each earlier row
            // right to left.
            for (int col2 = col; col2 > -1; col2--)
            {
                Object val = getValueAt(row, col2);
                String value = TableUtils.getRendererText(getCellRenderer(row, col2), this, val, row, col2, null);
                if (matchText(searchText, value, matchCase, wholeWord))
                {
                    return new CellRef(row, col2);
                }
            }
            
            for (int row2 = row - 1; row2 > -1; row2--)
            {
                for (int col2 = colsize - 1; col2 > -1; col2--)
                {
                    Object val = getValueAt(row2, col2);
                    String value = TableUtils.getRendererText(getCellRenderer(row, col2), this, val, row2, col2, null);
                    if (matchText(searchText, value, matchCase, wholeWord))
                    {
                        return new CellRef(row2, col2);
                    }
                }
            }
            
            // Mirrors the forward case: one restart from the last cell, which then stops.
            if (row == rowsize - 1 && col == colsize - 1)
            {
                return null;
            }
            else
            {
                // recursive call to search again from the last cell
                return findCell(new CellRef(rowsize - 1, colsize - 1), findText, forward, matchCase, wholeWord);
            }
        }
    }
    
    private boolean matchText(String searchText, String cellText, boolean matchCase, boolean wholeWord)
    {
        // wholeWord compares the whole rendered cell text through StringUtil.equals instead of a
        // substring test through StringUtil.contains. Both calls receive the negation of matchCase
        // as their flag.
        if (wholeWord)
        {
            return StringUtil.equals(cellText, searchText, !matchCase);
        }
        else
        {
            return StringUtil.contains(cellText, searchText, !matchCase);
        }
    }
}
