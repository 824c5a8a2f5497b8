/*
 * Popup-menu action that flips which rows of its table are selected. The work is done by
 * TableUtils.invertRowSelection.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import ts.tables.table.TableUtils;

class InvertSelectionAction extends AbstractAction {
	final TablePopupMenu popup;
	final JsonTable exporter;
	final JTable table;

	InvertSelectionAction(TablePopupMenu popup0, String label, JsonTable exporter,
			JTable table) {
		super(label);
		this.popup = popup0;
		this.exporter = exporter;
		this.table = table;
	}

	public void actionPerformed(ActionEvent ev) {
		TableUtils.invertRowSelection(table);
	}
}
