package app.gui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Popup menu using the default menus and items
 */
public class DefaultPopupMenu extends BasePopupMenu {

	/**
	 * @param action a action that defines a menu item or a submen trigger. 
	 * A action with a fully qualified name should be used if possible.
	 * @return a menu item associated with the action name
	 */
	@Override
	public JMenu createMenu(String action) {
		// Only the names known to createDefaultMenu give a submenu; for any other parent key null
		// comes back and the child entry is added to the popup itself.
		return createDefaultMenu(action);
	}

	/**
	 * @param action a action that defines a menu item or a submen trigger. 
	 * A action with a fully qualified name should be used if possible.
	 * @return a menu item associated with the action name or null
	 */
	@Override
	public JMenuItem createMenuItem(String action) {
		// Unknown actions give null, and buildMenu then skips them.
		return createDefaultItem(action);
	}
}
