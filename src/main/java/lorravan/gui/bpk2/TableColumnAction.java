/*
 * Menu action that asks the table of the editor menus to insert a column.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

/**
 * Inserts a column into the table.
 */
public class TableColumnAction extends AbstractMenuAction {
	final EditorMenus owner;

	public TableColumnAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Table.Columns"));
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Table.Columns"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Whenever owner.handler is set, its table is used even if it is null; owner.functionTable
		// is only the fallback when there is no handler.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		// Without a table, the click does nothing.
		if (tableHandler != null) tableHandler.insertColumn();
	}

}
