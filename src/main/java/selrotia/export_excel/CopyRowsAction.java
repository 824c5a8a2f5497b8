/*
 * Popup-menu action that copies the table's selected rows through a TableExporter2 set up for HTML
 * output with comma-separated fields.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import ts.tables.TableExporter2;

class CopyRowsAction extends AbstractAction {
	final TablePopupMenu popup;
	final JsonTable exporter;
	final JTable table;

	CopyRowsAction(TablePopupMenu popup0, String label, JsonTable exporter,
			JTable table) {
		super(label);
		this.popup = popup0;
		this.exporter = exporter;
		this.table = table;
	}

	public void actionPerformed(ActionEvent ev) {
		// Each click builds a new exporter, so settings from one copy cannot leak into the next.
		TableExporter2 tableExporter = new TableExporter2();
		tableExporter.htmlExport = true;
		tableExporter.selectedRowsOnly = true;
		tableExporter.fieldSeparator = ',';
		tableExporter.quoteLevel = 2;
		tableExporter.export(table);
	}
}
