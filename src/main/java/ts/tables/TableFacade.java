package ts.tables;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import ts.tables.table.TableUtils;

/**
 * One entry point for the table helpers that the windows use.
 */
public class TableFacade
{
	private static TableFacade instance;

	/**
	 * Created on the first call. Synchronized so that threads calling at the same time all get the
	 * same instance.
	 */
	public static synchronized TableFacade getInstance()
	{
		if (instance == null)
		{
			instance = new TableFacade();
		}
		return instance;
	}

	/**
	 * Shows the menu on a popup click into the table.
	 *
	 * @param onScrollPane true shows it on a click below the rows too, in the table's scroll pane
	 * @return true if the menu was installed (it has items)
	 */
	public boolean installPopupMenu(JPopupMenu menu, JTable table, boolean onScrollPane)
	{
		// The scroller is null when onScrollPane is false, when the table is null, or when the
		// table has no scroll pane ancestor.
		JScrollPane scroller = (onScrollPane && table != null)
				? (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table) : null;
		return TableUtils.addPopupMenu(table, scroller, menu);
	}
}
