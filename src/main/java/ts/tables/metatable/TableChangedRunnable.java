/*
 * Makes the JTable of the given table pane requery its row count and all values, by passing it a
 * TableModelEvent that marks every row as changed.
 */
package ts.tables.metatable;

import javax.swing.event.TableModelEvent;

import ts.tables.table.AttributeTablePane;

class TableChangedRunnable implements Runnable {

	final AttributeTablePane table;
	final AttributiveTablePane pane;

	TableChangedRunnable(AttributiveTablePane pane,
						AttributeTablePane table) { 
		this.pane = pane;
		this.table = table;
	}

	@Override
	public void run()	 {
		table.getTable().tableChanged(
			new TableModelEvent(table.getTable().getModel())
		);
	}
}
