/*
 * Handles mouse clicks on a table's column header, so that a click on the sort area of a header
 * cell changes the table's sort and other clicks go to the inherited header handler. mouseClicked
 * finds the header column under the pointer and asks the header renderer whether the click's x
 * position hits that column's sort area. Only then, and only without Ctrl, does it act. A left
 * click toggles the order of the current sort column or sorts by a new column, and a right click
 * clears the sort column. Clicks that hit the sort area are consumed; the others are forwarded
 * while forwarding is on. The remaining mouse methods only delegate.
 */
package lorravan.gui.common.functable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import ts.tables.sshtable.HeaderMouseHandler;

public class ColumnHeaderMouseAdapter
    extends HeaderMouseHandler {

    /**
     * Reused for every click instead of allocating a new point; only columnAtPoint reads it.
     */
    private Point lastPoint = new Point();
    /**
     * When false, clicks outside the sort area are dropped instead of being passed to the
     * superclass handler.
     */
    private boolean forwardEvents = true;

    public ColumnHeaderMouseAdapter(JPopupMenu popupMenu) {
        super(popupMenu, true);
        return;
    }

    public void setForwardEvents(boolean flag) {
        this.forwardEvents = flag;
        return;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event == null)
            return;
        // A click already consumed by an earlier listener is ignored entirely: it neither sorts
        // nor is forwarded.
        if (event.isConsumed())
            return;

        boolean sortTest = false;
        lastPoint.move(event.getX(), event.getY());
        JTable table = getHeaderTable(event);
        if (table != null) {
            // columnAtPoint gives -1 for a point outside every column, which skips the sort
            // handling.
            int column = table.columnAtPoint(lastPoint);
            if (column > -1) {
                JTableHeader header = table.getTableHeader();
                if (header instanceof SortableColumnHeader) {
                    SortableColumnHeader sortHeader = (SortableColumnHeader)header;
                    TableCellRenderer renderer = header.getDefaultRenderer();
                    // The hit test runs only when the header's default renderer is a
                    // HeaderRenderer; with any other renderer sortTest stays false and the click
                    // takes the forwarding path.
                    sortTest = (renderer instanceof HeaderRenderer) &&
                        ( (HeaderRenderer) renderer).hitTest(event.getX(),
                        column);

                    if (sortTest) {
                        boolean lbtn = SwingUtilities.isLeftMouseButton(event);
                        boolean rbtn = SwingUtilities.isRightMouseButton(event);
                        int mask = MouseEvent.CTRL_DOWN_MASK;
                        // Uses the extended modifier state, so Ctrl held during the click sets mod
                        // and turns sorting off for this click.
                        boolean mod = ( (event.getModifiersEx() & mask) != 0);
                         int xcol;

                        // sorting only without ctrl key
                        if (mod == false) {
                            if (lbtn) {
                                // The sort column is read before resetRegistry runs, and the click
                                // is compared with that value: with sort column 2, a click on
                                // column 2 toggles the order, while a click on column 4 calls
                                // sortByColumn(4, true).
                                xcol = sortHeader.getSortColumn();
                                sortHeader.resetRegistry();
                                if (column == xcol)
                                    sortHeader.toggleSortOrder();
                                else
                                    sortHeader.sortByColumn(column, true);
                            } else if (rbtn) {
                                // Acts only when a sort column exists; sortable is switched off
                                // just around the repaint and switched back on afterwards.
                                if (sortHeader.hasSortColumn()) {
                                    sortHeader.setSortColumn( -1);
                                    sortHeader.setSortable(false);
                                    sortHeader.repaint();
                                    sortHeader.setSortable(true);
                                }
                            } // else if
                        } // if
                    } // if
                } // if
            }
        }

        // A click in the sort area is consumed even when Ctrl was held and nothing changed, so it
        // is never forwarded.
        if (sortTest) {
            event.consume();
        } else {
            if (forwardEvents)
                super.mouseClicked(event);
        } // if
        return;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);
        return;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        super.mouseDragged(event);
        return;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        super.mouseEntered(event);
        return;
    }

    @Override
    public void mouseExited(MouseEvent event) {
        super.mouseExited(event);
        return;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        super.mouseMoved(event);
        return;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);
        return;
    }

}
