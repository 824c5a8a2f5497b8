package ts.gui.xjpopupmenu;

import javax.swing.JMenuItem;

/**
 * Item of an XJPopupMenu.
 */
public class XJPopupMenuItem extends JMenuItem {

	public XJPopupMenuItem() {
		// Starts with no text and no icon.
		super();
	}
}
