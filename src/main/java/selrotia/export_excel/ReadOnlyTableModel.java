/*
 * DefaultTableModel whose cells can never be edited. Its column classes come from the exporter's
 * cell attributes, and JTable uses these classes to choose a renderer for each column.
 */
package selrotia.export_excel;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
	final JsonTable exporter;
	
	ReadOnlyTableModel(JsonTable exporter, Vector dataVector, Vector columnNames) {
		super(dataVector, columnNames);
		this.exporter = exporter;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	};
	
	public Class getColumnClass(int column) {
		Class clazz = this.exporter.attributes.getRendererParamClass(-1, column, (Class)null);
		if (clazz != null) {
			int zz = 0;
		}
		// If the attributes give no class, Object.class is returned, so JTable uses its general
		// renderer for that column.
		if (clazz == null) {
			clazz = Object.class;
		}
		return clazz;
	}

}
