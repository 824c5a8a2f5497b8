package ts.tables.table;

import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scroll pane whose paint fills the area behind the table's last column before the table itself is
 * drawn, when the table does not auto-resize.
 */
public class TableScrollPane extends JScrollPane
{
    final SortableTablePane pane;

    /**
     * TableScrollPane.
     * Creates the scroll pane with the table as its view and creates extra ScrollBars.
     */
    public TableScrollPane(final SortableTablePane p, final JTable table)
    {
        super(table);  // adds a viewport!!
        this.pane = p;

        // These create fresh scroll bar instances but do not install them.
        this.createVerticalScrollBar();
        this.createHorizontalScrollBar();
    }//TableScrollPane

    /**
     * Paint + paintTableFillComp.
     * Call paintTableFillComp BEFORE we paint the table, only in AUTO_RESIZE_OFF mode.
     * Catch ArrayIndexOutOfBoundsException while painting.
     */
    public void paint(final Graphics g)
    {
        try
        {
            // With AUTO_RESIZE_OFF the columns can be narrower than the viewport, so the free area
            // is filled first and the table is painted over it.
            if (this.pane.table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
            {
                this.pane.paintTableFillComp(g);
            }

            // An ArrayIndexOutOfBoundsException here is logged and the rest of the paint is
            // skipped.
            super.paint(g);
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            System.out.println("ERR: TablePane.My_TableScrollPane.paint_catched: " + e);
        }
    }//paint
}//TableScrollPane
