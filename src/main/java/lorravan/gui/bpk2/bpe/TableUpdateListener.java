package lorravan.gui.bpk2.bpe;

import javax.swing.JTable;

/**
 * Told when the rows of a table have been replaced or changed.
 */
public interface TableUpdateListener
{
	/**
	 * The argument is the table whose rows changed.
	 */
	public void tableUpdated(JTable table);
}
