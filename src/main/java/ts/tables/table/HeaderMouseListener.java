package ts.tables.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import ts.tables.table0.tablecellrenderer0.SortHeaderCellRenderer;

/** HeaderMouseListener.
 * . Implements left mouse click (sort) and right mouse click (unsort).
 */
public class HeaderMouseListener extends MouseAdapter
{
    // Accessed the table pane!
    final SortableTablePane pane;

    protected JTableHeader header;
    protected SortHeaderCellRenderer renderer;

    public HeaderMouseListener(final SortableTablePane pane, final JTableHeader head, final SortHeaderCellRenderer r)
    {
        super();
        this.pane = pane;
        this.header = head;
        this.renderer = r;
    }

    /** Left click sorts by the clicked column, right click clears the sort. */
    public void mouseClicked(final MouseEvent event)
    {
        // check if event is valid
        if (event == null) return;
        if (this.header == null) return;
        if (this.header.isEnabled() == false) return;

        final boolean isLeft = SwingUtilities.isLeftMouseButton(event);
        final boolean isRight = SwingUtilities.isRightMouseButton(event);

        // ignore clicks behind the last column
        if(event.getX() >= header.getColumnModel().getTotalColumnWidth())
        {
          return;
        }

        if (isRight && !isLeft)
        {
          // A right click clears the sort only while the header is visible; otherwise it does
          // nothing.
          if(this.pane.isHeaderVisible())
          {
            this.pane.clearSort();
            return;
          }
        }
        
        // left mouse button: sort by the clicked column
        if(isLeft && !isRight)
        {
          final int col = this.header.columnAtPoint(event.getPoint());
          // The view column is converted to a model index so sorting still works after columns are
          // moved.
          final int m_col = this.header.getTable().convertColumnIndexToModel(col);
          // The direction is the opposite of the pane's current flag, so repeated clicks
          // alternate.
          this.pane.sortByColumn(m_col, !this.pane.sortAscending);
        }
    }

    /** Repaints the header on release. */
    public void mouseReleased(final MouseEvent event)
    {
        if (event == null) return;
        if (this.header == null) return;
        
        this.header.repaint();
    }
}// HeaderMouseListener
