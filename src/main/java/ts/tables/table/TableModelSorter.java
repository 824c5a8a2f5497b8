package ts.tables.table;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Sorts the rows of a JTable by a click on a column header, without moving the model rows.
 */
public class TableModelSorter<M extends TableModel> extends TableRowSorter<M>
{
	public TableModelSorter(final M model)
	{
		super(model);
	}
}
