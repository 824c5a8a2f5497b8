/*
 * Routes table edit and row commands to a TableActionHandler. The constructor registers this
 * listener for the table with the shared registry's edit and table operation objects under fixed
 * command names. actionPerformed then matches the event's command against those names and calls
 * the handler method for it.
 */
package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import ts.tables.sshtable.AbstractTableOperations;
import ts.tables.sshtable.TableEditOperations;
import app.util.StringUtil;

public class EditActionListener implements ActionListener
{
	private TableActionHandler editActions;
	private JTable editTable;

	public EditActionListener(TableActionHandler editActionHandler, JTable table)
	{
		this.editActions = editActionHandler;
		this.editTable = table;

		// A registry operation object that is null skips its whole group of commands without
		// error.
		ServiceRegistry registry = ServiceRegistry.getInstance();

		AbstractTableOperations actionExec = registry.getEditActions();
		if (actionExec != null)
		{
			// The search commands go to the same edit operations object as the clipboard commands,
			// while the two row commands are registered with the table operations object.
			actionExec.registerAction(table, this, "EditOp.Undo");
			actionExec.registerAction(table, this, "EditOp.Redo");
			actionExec.registerAction(table, this, "EditOp.Cut");
			actionExec.registerAction(table, this, "EditOp.Copy");
			actionExec.registerAction(table, this, "EditOp.Paste");
			actionExec.registerAction(table, this, "EditOp.Fill");
			actionExec.registerAction(table, this, "EditOp.Clear");

			actionExec.registerAction(table, this, "EditOp.Search");
			actionExec.registerAction(table, this, "EditOp.SearchNext");
			actionExec.registerAction(table, this, "EditOp.SearchPrevious");
		}

		TableEditOperations tableActionExec = registry.getTableActions();
		if (tableActionExec != null)
		{
			tableActionExec.registerAction(table, this, "TableOp.InsertRows");
			tableActionExec.registerAction(table, this, "TableOp.RemoveRows");
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Events whose source is not the constructor's table, and events without a command, are
		// ignored.
		Object source = (event != null) ? event.getSource() : null;
		if (source != null)
		{
			if (source == editTable)
			{
				String command = event.getActionCommand();
				if (command != null)
				{
					// Each name is checked in turn with StringUtil.equals and the flag true; a
					// command that matches no name does nothing.
					if (StringUtil.equals(command, "EditOp.Undo", true))
					{
						editActions.undo();
					}
					else if (StringUtil.equals(command, "EditOp.Redo", true))
					{
						editActions.redo();
					}
					else if (StringUtil.equals(command, "EditOp.Clear", true))
					{
						editActions.clear();
					}
					else if (StringUtil.equals(command, "EditOp.Cut", true))
					{
						editActions.cut();
					}
					else if (StringUtil.equals(command, "EditOp.Copy", true))
					{
						editActions.copy();
					}
					else if (StringUtil.equals(command, "EditOp.Paste", true))
					{
						editActions.paste();
					}
					else if (StringUtil.equals(command, "EditOp.Fill", true))
					{
						editActions.fill();
					}
					else if (StringUtil.equals(command, "EditOp.Search", true))
					{
						editActions.search();
					}
					else if (StringUtil.equals(command, "EditOp.SearchNext", true))
					{
						// SearchNext and SearchPrevious share one handler method, which gets the
						// direction as true or false.
						editActions.findInDirection(true);
					}
					else if (StringUtil.equals(command, "EditOp.SearchPrevious", true))
					{
						editActions.findInDirection(false);
					}
					else if (StringUtil.equals(command, "TableOp.InsertRows", true))
					{
						editActions.insertEmptyRows(-1, -1, true);
					}
					else if (StringUtil.equals(command, "TableOp.RemoveRows", true))
					{
						editActions.removeRows();
					}
				}
			}
		}
	}
}
