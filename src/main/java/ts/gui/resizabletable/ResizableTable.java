/*
 * A JTable that keeps one height per model row in rowHeights, stored at zoom 1, and can attach row
 * and column drag-resizers as its own mouse listeners. A second table set with setSyncTable
 * receives the same stored heights when a row is resized. Selection changes are ignored while
 * either resize cursor is showing, so a press that starts a resize does not also select cells.
 */
package ts.gui.resizabletable;

import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ResizableTable extends JTable {
    protected RowResizeListener rowResizer;
    protected ColumnResizeListener columnResizer;
    protected ResizableTable syncTable;
    
    protected int rowHeights[];
    protected double zoom = 1;
    
    public ResizableTable(TableModel model) {
	super(model);
    }
    
    public void setSyncTable(ResizableTable syncTable){
    	this.syncTable = syncTable;
    }

    /**
     * Builds the cache once from the current view heights, indexed by model row; model rows hidden
     * from the view stay 0. After that the same array is returned, even if the row count has
     * changed.
     */
    public int[] getRowHeights() {
    	if (rowHeights != null)
    		return rowHeights;
    	
    	int rowCount = this.getRowCount();
    	rowHeights = new int[this.getModel().getRowCount()];
    	for (int index = 0; index < rowCount; index++) {
    		int row = this.convertRowIndexToModel(index);
    		rowHeights[row] = this.getRowHeight(index);
    	}
    	
		return rowHeights;
    }
    
    /**
     * rowHeights must already exist, via getRowHeights or setAllRowHeights; rowIndex is a view
     * index.
     */
    public int getStoredRowHeight(int rowIndex) {
    	int row = this.convertRowIndexToModel(rowIndex);
    	return rowHeights[row];
    }
 
    public void setStoredRowHeight(int rowIndex, int height) {
    	int row = this.convertRowIndexToModel(rowIndex);
        rowHeights[row] = height;
    }
    
    /**
     * Resets zoom to 1 and gives every model row the same stored height, discarding per-row
     * heights.
     */
    public void setAllRowHeights(int rowHeight) {
    	this.setRowHeight(rowHeight);
        setZoom(1);
    	int rowCount = this.getModel().getRowCount();
    	rowHeights = new int[rowCount];
    	for (int row = 0; row < rowCount; row++) {
    		rowHeights[row] = rowHeight;
    	}
    } 
    
    /**
     * Stores the height divided by zoom. At zoom 2, a dragged height of 40 is stored as 20, the
     * base that a later setZoom multiplies. The sync table gets the same value at the same view
     * index.
     */
    protected void setRowHeightAndSync(int row, int height) {
    		this.getStoredRowHeight(row);
        	this.setStoredRowHeight(row, (int)(height/zoom));
    		if (syncTable != null) {
        		syncTable.getStoredRowHeight(row);
    			syncTable.setStoredRowHeight(row, (int)(height/zoom));

    		}
    		
    }
    
    public void setZoom(double zoom) {
    	this.zoom = zoom;
    }
    public double getZoom() {
    	return this.zoom;
    }
    
    protected RowResizeListener createRowResizer() {
    	return new SyncRowResizeListener(this);
    }
    
    /**
     * The row resizer copies syncTable when created, so setSyncTable must come first. Disabling
     * resets the cursor so changeSelection stops ignoring clicks.
     */
    public void setResizeEnabled(boolean rowResizing, boolean colResizing) {
    	if (rowResizing && rowResizer == null) {
    		rowResizer = createRowResizer();
    		
    		rowResizer.setSyncTable(this.syncTable);
    	}
    	else if (!rowResizing && rowResizer != null) {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		
    		this.removeMouseListener(rowResizer);
    		this.removeMouseMotionListener(rowResizer);
    		rowResizer = null;
    	}
	
    	if (colResizing && columnResizer == null) {
    		columnResizer = new ColumnResizeListener(this);
    	}
    	else if (!colResizing && columnResizer != null) {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    		this.removeMouseListener(columnResizer);
    		this.removeMouseMotionListener(columnResizer);
    		columnResizer = null;
    	}
    }
    
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
            boolean extend) {
        if (this.getCursor() == ColumnResizeListener.RESIZE_CURSOR ||
            this.getCursor() == RowResizeListener.RESIZE_CURSOR) {
            // Do not allow any selection to take place while we resize.
            return;
        }

        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
}
