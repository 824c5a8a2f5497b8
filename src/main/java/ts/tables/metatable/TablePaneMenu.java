/*
 * Popup menu bound to a table component. It routes actions to the pane when the pane is a
 * ConditionChecker, builds the refresh and info items, and before each showing records the pane's
 * selected key values as the selected objects.
 */
package ts.tables.metatable;

import java.awt.Component;

import javax.swing.JMenuItem;

import app.gui.BasePopupMenu;
import app.gui.ConditionChecker;
import app.util.StringUtil;

/*	popup menu for Base table comp	*/

public abstract class TablePaneMenu extends BasePopupMenu {

    private AttributiveTableComponent pane;

	/**
	 * The action handler changes only when the pane implements ConditionChecker; otherwise the
	 * previous handler stays.
	 */
	public void setPane(AttributiveTableComponent pane) {
		this.pane = pane;

		if (this.pane instanceof ConditionChecker)	{
			setActionHandler((ConditionChecker) this.pane);
		}
	}

	public AttributiveTableComponent getPane() {
		return pane;
	}

	/**
	 * The Aktualisieren item comes from the base class and is also registered with the pane; the
	 * two info items use this menu as their handler.
	 */
	@Override
	public JMenuItem createDefaultItem(String itemid) {
		if (StringUtil.equals(itemid, "Aktualisieren", true))	{
			JMenuItem m = super.createDefaultItem(itemid);
			if (m != null && pane != null)	{
				pane.addMenuItem(m);
			}
			return m;
		} else if (StringUtil.equals(itemid, "IdObj_Info", true))	{
			return newMenuItem(itemid, "IdObj_Info", null, this);
		}
		else if (StringUtil.equals(itemid, "Cell_Column_Info", true))	{
			return newMenuItem(itemid, "Cell_Column_Info", null, this);
		}
		else	{
			return super.createDefaultItem(itemid);
		}
	}

	@Override
	public void beforeShow(Component parent, int x, int y)	{
		if (getPane() != null)	{
			setSelectedObjects(getPane().getRowList());
		}
	}
}
