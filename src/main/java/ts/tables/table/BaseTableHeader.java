package ts.tables.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** A BaseTableHeader object is the visible header of a BaseTable.
* It fills the space behind the last column with a background.
*
*/
class BaseTableHeader extends JTableHeader
{
    final BaseTableModel owner;

    /** Constructor needs columnModel. */
    BaseTableHeader(final BaseTableModel t, final TableColumnModel m)
    {
        super(m);
        this.owner = t;
    }

    /** Paints the border panel behind the last Header-Column in AUTO_RESIZE_OFF mode! */
    protected void paintComponent(final Graphics aGraphics)
    {
        // Painted first so the fill below covers only the space behind the last column.
        super.paintComponent(aGraphics); // always paint default first
        final TableColumnModel tcm = getColumnModel();
        // Painting stops here when there is no column model.
        if (tcm == null) return;
        
		if (getTable().getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
        {
        	return; // fixing of background is only needed in AUTO_RESIZE_OFF mode.
    	}
        
		// Now paint the border behind headers as long as space available
		final Dimension size = getSize();
		// With no columns this asks for column -1.
		final Rectangle rec = getHeaderRect(getTable().getColumnCount()-1);	// header rect of the last column
    
		// The shared static panel takes the header's background for the fill.
		SortableTablePane.borderPanel.setBackground(getBackground());
    
		// Fill the empty space behind last column
		final int xx = rec.x+rec.width;
		// When the columns are wider than the header this width is zero or negative.
		final int w  = size.width-xx;
		SwingUtilities.paintComponent(aGraphics, SortableTablePane.borderPanel, this, xx, 0, w, rec.height);
    }
}// BaseTableHeader
