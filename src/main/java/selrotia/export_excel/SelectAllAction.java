/*
 * Popup menu action that selects every row and column of the given JTable when triggered.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import app.gui.AbstractMenuAction;

class SelectAllAction extends AbstractMenuAction {
	final TablePopupMenu owner;
	final JsonTable controller;
	final JTable table;
	SelectAllAction(TablePopupMenu owner, String mnemonic, int key1, int key2, int key3, JsonTable controller, JTable table) {
		super(mnemonic, key1, key2, key3);
		this.owner = owner;
		this.controller = controller;
		this.table = table;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		table.selectAll();
	}
}
