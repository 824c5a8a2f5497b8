package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

/**
 * Row commands of the table. The plain action of the Table menu hands the table to the host,
 * which asks for the rows to insert; the others go straight to the table.
 */
public class TableRowAction extends AbstractMenuAction {
	/**
	 * ROWS is also the fallback: a mode outside 1 to 4 gets the Rows label and the host path.
	 */
	public static final int ROWS = 0;
	public static final int INSERT = 1;
	public static final int APPEND = 2;
	public static final int PASTE_INSERT = 3;
	public static final int REMOVE = 4;

	final EditorMenus owner;
	private final int mode;

	public TableRowAction(EditorMenus owner) {
		this(owner, ROWS);
	}

	public TableRowAction(EditorMenus owner, int mode) {
		super(); this.owner = owner; this.mode = mode;
		String key;
		switch (mode) {
		case INSERT: key = "&Menu.Table.InsertRows"; break;
		case APPEND: key = "&Menu.Table.AppendRows"; break;
		case PASTE_INSERT: key = "&Menu.Edit.PasteInsert"; break;
		case REMOVE: key = "&Menu.Table.RemoveRows"; break;
		default: key = "&Menu.Table.Rows"; break;
		}
		// Only the plain Rows item gets an ellipsis, since the host then asks for input.
		setActionName(Bpk2Messages.getInstance().Get(key) + (mode == ROWS ? "..." : ""));
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get(key));
	}

	public void actionPerformed(ActionEvent ev) {
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler == null) return;
		switch (mode) {
		case INSERT: tableHandler.insertRows(false); break;
		case APPEND: tableHandler.insertRows(true); break;
		case PASTE_INSERT: tableHandler.insertFromClipboard(true); break;
		case REMOVE: tableHandler.removeRows(); break;
		// Without a host handler this mode does nothing, even when the menus hold a table of their
		// own.
		default:
			// The host asks for the number and place of the rows.
			if (owner.handler != null) owner.handler.setFunctionTable(tableHandler);
			break;
		}
	}

}
