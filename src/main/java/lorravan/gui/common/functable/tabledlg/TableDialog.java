package lorravan.gui.common.functable.tabledlg;

/**
 * Window that shows the table of a TableManager; it is told when the table has changed.
 */
public interface TableDialog {

	/**
	 * No details are passed; the window must read the new state from the table itself.
	 */
	public void onTableChanged();
}
