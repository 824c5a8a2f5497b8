/*
 * JTable that only adds a reference to its owning JsonTable.
 */
package selrotia.export_excel;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ExportTable2 extends JTable {
	final JsonTable exporter;
	
	ExportTable2(JsonTable exporter, TableModel model) {
		super(model);
		this.exporter = exporter;
	}
	
}
