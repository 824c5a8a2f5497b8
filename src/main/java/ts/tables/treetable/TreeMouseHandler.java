/*
 * Toggles a tree node's expansion on a plain left double-click in the tree table and consumes that
 * event.
 */
package ts.tables.treetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TreeMouseHandler extends MouseAdapter
{
	final TreeTable owner;
	TreeMouseHandler(TreeTable owner) {
		this.owner = owner;
	}
	
	public void mousePressed(MouseEvent e)
	{
	    if (e == null) {
	    	return;
	    }
	
	    int clickCount = e.getClickCount();
	    boolean left_button = SwingUtilities.isLeftMouseButton(e);
	    boolean right_button = SwingUtilities.isRightMouseButton(e);
	    boolean ctrlDown = e.isControlDown();
	    boolean shiftDown = e.isShiftDown();
	    boolean altDown = e.isAltDown();
	
	    // Any modifier key, the right button, a click count other than 2, or a press where
	    // owner.isOnHandle is true leaves the event to other listeners.
	    if (clickCount != 2
	    		|| !left_button
	    		|| right_button
	    		|| ctrlDown
	    		|| shiftDown
	    		|| altDown
	    		|| owner.isOnHandle(e))
	    {
	    	return;
	    }
	
	    owner.toggleExpansion(e);
	    e.consume();
	}
}
