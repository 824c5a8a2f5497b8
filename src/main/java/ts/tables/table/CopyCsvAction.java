/*
 * Menu action that copies a JTable to the clipboard as CSV through a TableExporter, and does
 * nothing when the table is null.
 */
package ts.tables.table;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import app.gui.AbstractMenuAction;
import ts.tables.TablesMessages;

public class CopyCsvAction extends AbstractMenuAction {
	private JTable table;
	/**
	 * Stays null unless the three-argument constructor is used, and is passed to the exporter as
	 * it is.
	 */
	private String format = null;
	final TableExporter exporter;

	public CopyCsvAction(TableExporter exporter, JTable table) {
		super(TablesMessages.getInstance().Get("&CopyTableToClipboard_CSV"));
		this.exporter = exporter;
		this.table = table;
	}

	public CopyCsvAction(TableExporter exporter, JTable table, String format) {
		super(TablesMessages.getInstance().Get("&CopyTableToClipboard_CSV"));
		this.exporter = exporter;
		this.table = table;
		this.format = format;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (table != null) {
			exporter.copyCsvToClipboard(table, format);
		}
	}
}
