/*
 * Combo box cell editor whose items come from a server list lookup. loadItems looks up the cell's
 * id in the attribute table and combines language and row properties for the query. Editing itself
 * goes to the ComboCellEditor built in createDelegate. Tables that are not attribute tables, or
 * have no attributes, yield a null list.
 */
package lorravan.gui.common.functable.celleditor;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.tablecelleditor.ComboBoxCellEditor;
import app.util.TsProperties;
import lorravan.gui.common.serverutil.ServerListUtil;

public class EnumCellEditor extends ComboBoxCellEditor {

	/**
	 * Value of the cell when its editing started.
	 */
	private Object previousValue;

	public void setPreviousValue(Object value) {
		this.previousValue = value;
	}

	@Override
	public DefaultCellEditor createDelegate(JComboBox comboBox) {
		return new ComboCellEditor(this, comboBox);
	}

	@Override
	public Vector loadItems(int row, int column, boolean reload) {
		Vector v = null;
		System.out.println("-----queryMDCEnum");
		JTable table = this.getTable();
		if (table instanceof AttributeTable) {
			AttributeTable atb = (AttributeTable) table;
			BasicTableAttributes attb = atb.getAttributes();
			if (attb != null) {
				// A negative row or column means the current edit cell is used.
				row = row > -1 ? row : this.getRow();
				column = column > -1 ? column : this.getColumn();
				final String id = attb.getId(row, column, (String) null);
				final TsProperties dp = new TsProperties();
				dp.putAll(attb.getLanguageProperties());
				// Row properties are added after the language properties, so they win on equal
				// keys; reload is passed through to the fetch.
				dp.putAll(TableAttributeHelper.getRowProperties(atb, row, column));
				System.out.println("-----queryMDCEnum.id=" + id);
				v = ServerListUtil.fetchList(id, dp.getProperties(), true, reload);
				int nn = 0;
			}
		}
		return v;
	}
}
