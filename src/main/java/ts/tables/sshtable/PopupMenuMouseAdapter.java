package ts.tables.sshtable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import app.gui.TSGuiUtil;

/**
 * Shows a popup menu at the mouse position on a popup event, on press or on release as the
 * platform triggers it, if the component is enabled.
 */
public class PopupMenuMouseAdapter extends MouseAdapter {
	private final JPopupMenu popupMenu;

	public PopupMenuMouseAdapter(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		showPopup(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		showPopup(event);
	}

	private void showPopup(MouseEvent event) {
		if (event != null && popupMenu != null && TSGuiUtil.isPopupEvent(event)) {
			Component c = event.getComponent();
			if (c != null && c.isEnabled()) {
				// The coordinates are relative to the event's component, and the menu is placed on
				// that component.
				popupMenu.show(c, event.getX(), event.getY());
			}
		}
	}
}
