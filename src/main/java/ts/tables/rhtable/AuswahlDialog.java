/*
 * Handles mouse input for a table header whose columns are stacked vertically, so every position
 * test uses the y coordinate where a normal header uses x. A press asks resizeColumnAt for a
 * nearby column boundary to choose between resizing and reordering, and records its y in lastY.
 * Moves only switch the cursor, and drags turn the y change since lastY into a new width or into
 * dragColumn steps. Release clears the gesture state kept on the JTableHeader, which is fetched
 * from headerUI on each event; every handler returns early when it or its column model is absent.
 */
package ts.tables.rhtable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class AuswahlDialog implements MouseInputListener {

    private final RHTableHeaderUI headerUI;
    /**
     * Y position that mouseDragged measures each step from; while resizing it advances by the
     * width actually applied rather than jumping to the pointer.
     */
    private int                   lastY;

    public AuswahlDialog(final RHTableHeaderUI headerUI) {
        this.headerUI = headerUI;
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on a component.
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        if(this.headerUI == null) {
            return;
        }
        if(this.headerUI.getHeader() == null) {
            return;
        }

        final JTableHeader header = this.headerUI.getHeader();
        if(header.getColumnModel() == null) {
            return;
        }

        // Any resize or drag left from an earlier gesture is cleared before the new press is
        // classified.
        header.setDraggedColumn(null);
        header.setResizingColumn(null);
        header.setDraggedDistance(0);

        final Point p = e.getPoint();

        // First find which header cell was hit;
        // the columns of this header are laid out vertically, so y is used instead of x
        this.lastY = p.y;
        final TableColumnModel columnModel = header.getColumnModel();
        // The y value is passed because the columns run top to bottom; -1 means the press hit no
        // column, and then neither a resize nor a drag starts.
        final int index = columnModel.getColumnIndexAtX(p.y);

        // The last 3 pixels + 3 pixels of next column are for resizing
        if(index != -1) {
            int rc = this.resizeColumnAt(p);

            // A boundary hit takes precedence; when resizing is not allowed, a press on a boundary
            // starts a drag of the column under the pointer instead.
            if(header.getResizingAllowed() && (rc != -1)) {
                header.setResizingColumn(columnModel.getColumn(rc));
            } else if(header.getReorderingAllowed()) {
                header.setDraggedColumn(columnModel.getColumn(index));
            }
        }
    }

    /**
     * Invoked when the mouse has been moved on a component (with no buttons down).
     */
    @Override
    public void mouseMoved(final MouseEvent e) {
        if(this.headerUI == null) {
            return;
        }
        if(this.headerUI.getHeader() == null) {
            return;
        }

        final JTableHeader header = this.headerUI.getHeader();
        if(header.getColumnModel() == null) {
            return;
        }

        // N_RESIZE signals that the boundary under the pointer moves up and down; the cursor is
        // only set when it differs from the current one.
        if(this.resizeColumnAt(e.getPoint()) != -1) {
            final Cursor cr = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
            if(header.getCursor() != cr) {
                header.setCursor(cr);
            }
        } else {
            final Cursor cr = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            if(header.getCursor() != cr) {
                header.setCursor(cr);
            }
        }
    }

    /**
     * Invoked when a mouse button is pressed on a component and then dragged.
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
        if(this.headerUI == null) {
            return;
        }
        if(this.headerUI.getHeader() == null) {
            return;
        }

        final JTableHeader header = this.headerUI.getHeader();
        if(header.getColumnModel() == null) {
            return;
        }

        // A drag event without vertical movement changes nothing, so it returns before any
        // repaint.
        final int dy = e.getY() - this.lastY;
        if(dy == 0) {
            return;
        }

        final TableColumn resizingColumn = header.getResizingColumn();
        final TableColumn draggedColumn = header.getDraggedColumn();

        if(resizingColumn != null) {
            final int oldWidth = resizingColumn.getWidth();

            // TableColumn.setWidth clamps to the column's minimum and maximum width, so the
            // applied change can be smaller than dy.
            resizingColumn.setWidth(oldWidth + dy);

            final int r = indexOfColumn(resizingColumn);

            final int newWidth = resizingColumn.getWidth();
            final int dx = newWidth - oldWidth;

            // Moving lastY by the applied change keeps travel past a width limit from counting:
            // with width 20, minimum 15 and dy -10, the width becomes 15, dx is -5 and lastY drops
            // only 5, so the pointer must come back 5 pixels before the column widens again.
            this.lastY += dx;

            header.revalidate();
            header.repaint();

            if (header.getUpdateTableInRealTime()) {
                final JTable table = header.getTable();
                table.revalidate();
                table.repaint();
            }
        } else if(draggedColumn != null) {
            // dragColumn keeps its own running distance in the header, so lastY simply follows the
            // pointer here.
            dragColumn(e, dy);
            this.lastY = e.getY();
        } else {
            this.lastY = e.getY();
        }

    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        if(this.headerUI == null) {
            return;
        }
        if(this.headerUI.getHeader() == null) {
            return;
        }

        final JTableHeader header = this.headerUI.getHeader();
        if(header.getColumnModel() == null) {
            return;
        }

        // Clearing both columns and the distance ends the gesture, so the next press starts from
        // nothing.
        header.setResizingColumn(null);
        header.setDraggedColumn(null);

        header.setDraggedDistance(0);
        header.repaint();
        final JTable table = header.getTable();
        if(table != null) {
            table.repaint();
        }

    }

    /**
     * Invoked when the mouse enters a component.
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    @Override
    public void mouseExited(final MouseEvent e) {
    }

    /**
     * Finds a column's position in the column model by identity, scanning from the top; -1 when it
     * is absent or the header or model is missing.
     */
    private int indexOfColumn(final TableColumn column) {

        if(this.headerUI == null) {
            return -1;
        }
        if(this.headerUI.getHeader() == null) {
            return -1;
        }

        final JTableHeader header = this.headerUI.getHeader();

        final TableColumnModel columnModel = header.getColumnModel();
        if(columnModel == null) {
            return -1;
        }

        final int count = columnModel.getColumnCount();
        for(int i = 0; i < count; i++) {
            if(columnModel.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the dragged column one slot at a time: the header's dragged distance accumulates each
     * dy, and once it exceeds half the neighbour's extent in that direction (its width plus the
     * column margin) the two swap and the distance is reduced by that extent, so it stays measured
     * from the new slot.
     */
    private void dragColumn(final MouseEvent e, final int dy) {

        if(this.headerUI == null) {
            return;
        }
        if(this.headerUI.getHeader() == null) {
            return;
        }

        final JTableHeader header = this.headerUI.getHeader();
        final TableColumnModel columnModel = header.getColumnModel();
        if(columnModel == null) {
            return;
        }

        final int columnCount = columnModel.getColumnCount();

        final int column = columnCount - 1;

        final TableColumn draggedColumn = header.getDraggedColumn();
        int draggedDistance = header.getDraggedDistance() + dy;
        int columnIndex = indexOfColumn(draggedColumn);

        if((draggedDistance < 0) && (columnIndex != 0)) {
            // Dragging upwards.

            final int next = columnIndex - 1;
            final int width = columnModel.getColumn(next).getWidth() + columnModel.getColumnMargin();
            // Example: neighbour width 20, margin 0, accumulated distance -11: 11 exceeds 10, so
            // the column moves up and the distance becomes 9.
            if(-draggedDistance > width / 2) {
                columnModel.moveColumn(columnIndex, columnIndex - 1);
                draggedDistance = draggedDistance + width;
                columnIndex--;
            }
        }// Dragging downwards.
        else if((draggedDistance > 0) && (columnIndex != column)) {

            final int next = columnIndex + 1;

            final int width = columnModel.getColumn(next).getWidth() + columnModel.getColumnMargin();
            if(draggedDistance > width / 2) {
                columnModel.moveColumn(columnIndex, columnIndex + 1);
                draggedDistance = draggedDistance - width;
                columnIndex++;
            }
        }

        /*
         * Cause the new header ordering to be painted.
         */
        final Rectangle cellRect = header.getHeaderRect(columnIndex);
        // The repaint covers the column's rectangle shifted by the old distance joined with it
        // shifted by the new one, so both the previous and the next drawing position are
        // refreshed.
        cellRect.y += header.getDraggedDistance();
        final Rectangle previousRect = header.getHeaderRect(columnIndex);
        previousRect.y += draggedDistance;
        final Rectangle totalRect = cellRect.union(previousRect);
        header.repaint(0, totalRect.y, totalRect.width, totalRect.height);

        if (header.getUpdateTableInRealTime()) {
        final JTable table = header.getTable();
        if(table != null) {
            table.repaint(0, totalRect.y, table.getSize().width, totalRect.height);
        }
        }

        /*
         * Remember what the current dragged distance is.
         */
        header.setDraggedColumn(columnModel.getColumn(columnIndex));
        header.setDraggedDistance(draggedDistance);
    }

    /**
     * Returns the position of the column whose bottom edge lies within 3 pixels of the point, or
     * -1. A band 6 pixels high and as wide as the header's preferred width starts at y -3 and
     * moves down by each column's width in turn, as w stays 0; the loop stops once the band starts
     * below the point. Example: columns 20 high, point y 21: the first band spans y 17 up to 23,
     * contains it, and 0 is returned.
     */
    private int resizeColumnAt(final Point p) {

        if(this.headerUI == null) {
            return -1;
        }
        if(this.headerUI.getHeader() == null) {
            return -1;
        }

        final JTableHeader header = this.headerUI.getHeader();
        if(header.getColumnModel() == null) {
            return -1;
        }

        int x = 0;
        int y = 0;
        int w = header.getPreferredSize().width;

        int h = 6;

        // sensitive area of h pixels around each boundary between two columns
        final Rectangle r = new Rectangle(x, y - h / 2, w, h);

        int index = 0;
        w = 0;

        final Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            final TableColumn column = enumeration.nextElement();

            r.y += w + column.getWidth();
            if(r.y > p.y) {
                break;
            }

            if(r.contains(p)) {
                return index;
            }

            index++;

        }

        return -1;

    }

}
