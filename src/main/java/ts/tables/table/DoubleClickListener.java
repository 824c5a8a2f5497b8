package ts.tables.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** DoubleClickListener forwards a plain left double click to the table pane. 
 * 
 */
class DoubleClickListener extends MouseAdapter
{
    final BaseTableModel table;
    final SortableTablePane pane;

    /** Listens on mousePressed. */
    DoubleClickListener(final BaseTableModel t, final SortableTablePane p)
    {
        super();
        this.table = t;
        this.pane = p;
    }

    /**
     * mousePressed.
     * Button-def: M1=left, M2=wheel, M3=right.
     */
    public void mousePressed(final MouseEvent ev)
    {
        // check if event is valid
        if (ev != null)
        {
            //Return the number of mouse clicks associated with this event.
            final int cnt = ev.getClickCount();
            final boolean leftB = SwingUtilities.isLeftMouseButton(ev);
            final boolean rightB = SwingUtilities.isRightMouseButton(ev);
            final boolean ctrlD = ev.isControlDown();
            final boolean shiftD = ev.isShiftDown();
            final boolean altD = ev.isAltDown();

            // Only a plain left double click with no modifier keys and no right button counts.
            final boolean rc = cnt == 2 && leftB == true && rightB == false && ctrlD == false && shiftD == false && altD == false;

            if (rc == true)
            {
                // The event is consumed before being forwarded, so later listeners can see it was
                // handled.
                ev.consume();
                // Forwards through the table's pane; the pane stored in this listener is not used.
                this.table.pane.onMouse(ev);
            }
        }
    }
}//DoubleClickListener
