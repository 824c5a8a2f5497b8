/*
 * Opens the menu of a ClipboardMenuButton when a mouse release is the platform's popup trigger,
 * which complements the button's ordinary click action.
 */
package selrotia.diag.catedittable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.gui.TSGuiUtil;

/** handles menu button click */
class PopupTriggerListener extends MouseAdapter
{
	final ClipboardMenuButton button;
	
	/**
	 * ct
	 * @param button
	 */
	PopupTriggerListener(ClipboardMenuButton button)
	{ this.button = button; }
		
	/** action */
	public void mouseReleased(MouseEvent evt)
	{
		boolean isPopup = false;
		
		if (evt == null) return;
		
		isPopup = TSGuiUtil.isPopupEvent(evt);
		if (!isPopup) return;
		// The null event is passed on because the button's action ignores its argument and only
		// shows the menu.
		button.actionPerformed(null);
	}
	
}
