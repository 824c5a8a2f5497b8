/*
 * Table pane menu that adds nothing of its own: createMenuItem and createMenu return the
 * superclass's default item or menu for the given id, and a null from the superclass is passed
 * back unchanged.
 */
package selrotia.diag.idproperty_auswahl;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ts.tables.metatable.TablePaneMenu;

public class IdPropertyTableMenu extends TablePaneMenu {

	// --------------------------------------------------------------------------------

	public IdPropertyTableMenu() {
		super();
	}

	// --------------------------------------------------------------------------------

	@Override
	public JMenuItem createMenuItem(String id) {
		JMenuItem item = super.createDefaultItem(id);
		if (item != null) {
			return item;
		}
		return item;
	}

	// --------------------------------------------------------------------------------

	@Override
	public JMenu createMenu(String id) {
		return super.createDefaultMenu(id);
	}

}
