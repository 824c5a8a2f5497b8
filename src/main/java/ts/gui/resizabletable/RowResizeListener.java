/*
 * Lets the user change a row's height by dragging near a cell's horizontal edge. mousePressed
 * picks the row whose border is nearest and stores a drag offset. mouseDragged turns mouse y into
 * a height and passes it to resizeRow, which applies it to this table and to the sync table if one
 * is set. mouseMoved toggles the cursor in the same way as the column listener.
 */
package ts.gui.resizabletable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

public class RowResizeListener extends MouseInputAdapter {
	
	public static final int MIN_HEIGHT = 4;
    public static Cursor RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

    private Cursor savedCursor = RESIZE_CURSOR;

    private int dragRow; // the row that is dragged
    private int dragOffset; // offset to dragged position from row border
    
    // The table we work on
    protected JTable table;
    // And a second one that should mimic the first one.
    protected JTable syncTable;
    
    public RowResizeListener(JTable table) {
    	this.table = table;
    	table.addMouseListener(this);
    	table.addMouseMotionListener(this);
    }
    
    public void setSyncTable(JTable syncTable) {
    	this.syncTable = syncTable;
    }
    
    private int findResizeRow(Point p) {
    	int row = table.rowAtPoint(p);
    	
    	return findResizeRowAt(p, row);
    }
    
    /**
     * Example: a cell at y=40 with height 20 shrinks to y=43, height 14. With p.y=41 the point is
     * outside and above center 50, so the result is row-1, the row whose bottom border this is.
     * p.y=58 gives row; the top edge of row 0 gives -1.
     */
    protected int findResizeRowAt(Point p, int row) {
    	if (row < 0)
    		return -1;
    	
    	int col = table.columnAtPoint(p);
    	if (col < 0)
    		return -1;
    	
    	final Rectangle cellRect = table.getCellRect(row, col, true);
    	cellRect.grow(0, -3);
    	if (cellRect.contains(p))
    		return -1;
    	
    	int center = cellRect.y + (cellRect.height / 2);
    	
    	int resizeRow = p.y < center ? row - 1: row;
    	return resizeRow;
    }
    
    public void mousePressed(MouseEvent e) {
		if (e == null) {
		    return;
		}
	
		Point p = e.getPoint();
		
		dragRow = findResizeRow(p);
		if (dragRow < 0) {
		    return;
		}
		// Makes newHeight = height + (mouseY - press y), so the row grows by the distance dragged.
		dragOffset = p.y - table.getRowHeight(dragRow);
    }
    
    private void swapCursor() {
    	Cursor tmp = table.getCursor();
    	table.setCursor(savedCursor);
    	savedCursor = tmp;
    }

    public void mouseMoved(MouseEvent e) {
    	if (e == null) {
    	    return;
    	}

	
    	if ((findResizeRow(e.getPoint()) >= 0) != (table.getCursor() == RESIZE_CURSOR)) {
    	    swapCursor();
    	}
    }

    public void mouseDragged(MouseEvent e) {
    	if (e == null) {
    	    return;
    	}

	
    	int mouseY = e.getY();
	
    	// A press away from any edge leaves dragRow negative, so that drag changes nothing.
    	if (dragRow >= 0) {
		    int newHeight = mouseY - dragOffset;
	
		    resizeRow(dragRow, newHeight);
	 
    	}
    }
    
    /**
     * Heights below MIN_HEIGHT are rejected. The return value tells overriding classes whether the
     * height was applied.
     */
    protected boolean resizeRow(int row, int height) {
    	boolean rc = false;
    	if (height >= MIN_HEIGHT) {
    		table.setRowHeight(row, height);
    		if (syncTable != null) {
    			syncTable.setRowHeight(row, height);
    		}
    		
    		rc = true;
    	}
    	
    	return rc;
    }
}
