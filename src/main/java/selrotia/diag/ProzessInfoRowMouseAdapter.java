/*
 * Opens the row's category popup menu at the mouse point when TSGuiUtil.isPopupEvent accepts a
 * press or a release. Both events are checked because Swing platforms differ in which one triggers
 * a popup, and showPopupMenu ignores the second call while the menu is visible.
 */
package selrotia.diag;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.gui.TSGuiUtil;

class ProzessInfoRowMouseAdapter extends MouseAdapter
{
	final ProzessInfoRowPane row;
	final GraphToolTipLabel pane;
	ProzessInfoRowMouseAdapter(GraphToolTipLabel pane, ProzessInfoRowPane row)
	{
		super();
		this.pane = pane;
		this.row = row;
	}
	@Override
    public void mousePressed(MouseEvent e)
	{
		if(e==null) return;
		System.out.println("ProzessInfoRow_Pane.init().new MouseAdapter() {...}.mousePressed()");
		Point p = e.getPoint();
		boolean th = TSGuiUtil.isPopupEvent(e);
		if(th)
		{
			row.showPopupMenu(p);
		}
	}
	@Override
    public void mouseReleased(MouseEvent e)
	{
		if(e==null) return;
		System.out.println("ProzessInfoRow_Pane.init().new MouseAdapter() {...}.mouseReleased()");
		Point p = e.getPoint();
		boolean th = TSGuiUtil.isPopupEvent(e);
		if(th)
		{
			row.showPopupMenu(p);
		}
	}
}
