package ts.tables.table;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Change event of a {@link SortableTableModel}, handed to its listeners by
 * {@link SortableTableModel#fireTableChangedEvent(TableChangeEvent)}.
 */
public class TableChangeEvent extends TableModelEvent
{
	/** All rows of the source changed. */
	public TableChangeEvent(final TableModel source)
	{
		super(source);
	}
}
