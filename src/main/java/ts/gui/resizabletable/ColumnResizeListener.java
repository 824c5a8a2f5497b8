/*
 * Lets the user widen or narrow columns by dragging near a cell's vertical edge in the table body.
 * The constructor registers the listener for both mouse and motion events on the table. mouseMoved
 * swaps the cursor when the pointer enters or leaves a 3-pixel edge zone. mousePressed stores the
 * column to resize on the table header together with a drag offset, and mouseDragged turns each
 * mouse x into a new width. mouseReleased clears the header's resizing column, so the header holds
 * the resize state.
 */
package ts.gui.resizabletable;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class ColumnResizeListener extends MouseInputAdapter {
    /**
     * Widths below this are not applied while dragging; the column keeps its last accepted width.
     */
    public static final int MIN_WIDTH = 4;
    /**
     * Compared by reference with the table's cursor here and in ResizableTable.changeSelection, so
     * the table must hold this exact instance.
     */
    public static Cursor RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    private JTable table; // the column resize listener works on this table
    private int dragOffset; // offset to dragged position from column border
    /**
     * swapCursor exchanges this with the table's cursor, so the two alternate between the resize
     * cursor and whatever cursor the table had before.
     */
    private Cursor savedCursor = RESIZE_CURSOR;

    public ColumnResizeListener(JTable table) {
	this.table = table;
	table.addMouseListener(this);
	table.addMouseMotionListener(this);
    }

    private boolean isResizable(TableColumn col) {
	return (col != null && table.getTableHeader().getResizingAllowed()
		&& col.getResizable());
    }

    private TableColumn findResizeColumn(Point p) {
	return findResizeColumnAt(p, table.columnAtPoint(p));
    }

    /**
     * Returns null when no cell is under p, when p lies inside the cell away from an edge, or at
     * the left edge of the first column. Example: a cell at x=100 with width 50 shrinks to x=103,
     * width 44. With p.x=101 the point is outside and left of center 125, so left-to-right picks
     * column-1, whose right border this is; p.x=148 picks the column itself.
     */
    private TableColumn findResizeColumnAt(Point p, int column) {
	if (column < 0) {
	    return null;
	}

    // Find cell to determine context
	int row = table.rowAtPoint(p);
	if (row < 0) {
	    return null;
	}

    // Get cell rectangle without margin
	final Rectangle cellRect = table.getCellRect(row, column, true);

    // Check if point is close to right or left edge of cell
    cellRect.grow(-3, 0);
	if (cellRect.contains(p)) {
	    return null;
	}

    // The rectangle shrank equally on both sides, so this is still the centre of the full cell.
    int center = cellRect.x + (cellRect.width / 2);
    int resizeColumn;

	if (table.getTableHeader().getComponentOrientation().isLeftToRight()) {
	    resizeColumn = p.x < center ? column-1 : column;
	}
    else {
        resizeColumn = p.x < center ? column : column-1;
	}
	if (resizeColumn < 0) {
	    return null;
	}

	return table.getTableHeader().getColumnModel().getColumn(resizeColumn);
    }

    public void mousePressed(MouseEvent e) {
	if (e == null) {
	    return;
	}

    // Don't let the header resize and drag at the same time!
	table.getTableHeader().setDraggedColumn(null);
	table.getTableHeader().setResizingColumn(null);
	table.getTableHeader().setDraggedDistance(0);

	Point p = e.getPoint();

    // First find which header cell was hit
    int column = table.columnAtPoint(p);
	if (column < 0) {
	    return;
	}

    // The last 3 pixels + 3 pixels of next column are for resizing
    TableColumn resizeCol = findResizeColumnAt(p, column);
    if (!isResizable(resizeCol)) {
        return;
    }

    table.getTableHeader().setResizingColumn(resizeCol);

	if (table.getTableHeader().getComponentOrientation().isLeftToRight()) {
	    // With this offset, mouseDragged computes width + (mouseX - press x). The width changes by
	    // exactly the distance dragged, wherever the column starts.
	    dragOffset = p.x - resizeCol.getWidth();
	}
    else {
	    // Right-to-left mirror: newWidth = width + (press x - mouseX), so dragging left widens the
	    // column.
	    dragOffset = p.x + resizeCol.getWidth();
	}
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

	// Swaps only when the edge test and the current cursor disagree, so repeated moves inside or
	// outside the zone leave the cursor alone.
	if (isResizable(findResizeColumn(e.getPoint())) != (table.getCursor() == RESIZE_CURSOR)) {
	    swapCursor();
	}
    }

    public void mouseDragged(MouseEvent e) {
	if (e == null) {
	    return;
	}

	int mouseX = e.getX();

	final TableColumn resizingColumn = table.getTableHeader().getResizingColumn();
    final boolean isLeftToRight = table.getTableHeader().getComponentOrientation().isLeftToRight();

	if (resizingColumn != null) {
	    int oldWidth = resizingColumn.getWidth();

	    int newWidth = isLeftToRight? (mouseX - dragOffset) : (dragOffset - mouseX);

	    if (newWidth >= MIN_WIDTH) {
	        resizingColumn.setWidth(newWidth);
	    }

	    Container container;
		// The view adjustment below needs the header inside a viewport inside a JScrollPane;
		// otherwise only the width change applies.
		if ((table.getTableHeader().getParent() == null)
			|| ((container = table.getTableHeader().getParent().getParent()) == null)
			|| !(container instanceof JScrollPane)) {
	        return;
	    }

	    // Assume the viewport is (at least) as large as the header
	    final JViewport viewport;
	    // Only for a right-to-left header in a right-to-left scroll pane. The table grows by the
	    // width change. When the table is wider than the viewport and auto-resize is off, the view
	    // shifts by the same amount, clamped to [0, newHeaderWidth - viewportWidth]. dragOffset
	    // follows the shift so the next drag event measures from the moved content.
	    if (!(container.getComponentOrientation().isLeftToRight()) &&
	    		!isLeftToRight && table != null) {

	    	viewport = ((JScrollPane)container).getViewport();
			int viewportWidth = viewport.getWidth();
			int diff = newWidth - oldWidth;

			int newHeaderWidth = table.getWidth() + diff;
			Dimension at = table.getSize();
			at.width = at.width + diff;
			table.setSize(at);

			if ((newHeaderWidth >= viewportWidth) && (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
				Point p = viewport.getViewPosition();
				p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x + diff));
				viewport.setViewPosition(p);

				dragOffset += diff;
			}
	    }
	}
    }

    public void mouseReleased(MouseEvent e) {
    	if (e == null) {
    	    return;
    	}

    	// Ends the resize; later drags find no resizing column and do nothing.
    	table.getTableHeader().setResizingColumn(null);
    	table.getTableHeader().setDraggedColumn(null);
    }
}
