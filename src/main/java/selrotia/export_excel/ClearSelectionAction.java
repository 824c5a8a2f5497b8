/*
 * Popup-menu action that clears the row and column selection of the table it was built with, by
 * calling JTable.clearSelection.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class ClearSelectionAction extends AbstractAction {
	final TablePopupMenu popup;
	final JsonTable exporter;
	final JTable table;

	ClearSelectionAction(TablePopupMenu popup0, String label, JsonTable exporter,
			JTable table) {
		super(label);
		this.popup = popup0;
		this.exporter = exporter;
		this.table = table;
	}
	
	public void actionPerformed(ActionEvent ev) {
		table.clearSelection();
	}
}
