/*
 * Fills only the current clip rectangle with the owner table's background color, so the panel's
 * area matches the table it sits beside.
 */
package ts.tables.table;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

// fills its area with the table's background color
class BackgroundPanel extends JPanel
{
	final SortableTablePane owner;
	BackgroundPanel(SortableTablePane owner, LayoutManager layoutManager)
	{
		super(layoutManager);
		this.owner = owner;
	}
	@Override
	protected void paintComponent(Graphics g)
	{
		Rectangle r = g.getClipBounds();
		g.setColor(owner.table.getBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
	}
}
