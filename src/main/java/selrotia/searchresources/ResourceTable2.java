/*
 * Table subclass for search results whose columns come from the owner's column names and whose
 * model is a ResultTableModel wrapping the adapter. It owns one ValueTextRenderer,
 * SizeValueRenderer and DateCellRenderer. Mouse events handled here open the owner's marked
 * elements, and setName2 registers the table in PropertySetRegistry under the given name.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.Map;

import app.gui.PropertySetRegistry;
import ts.tables.table.BaseTableModel;
import ts.tables.table.MultiSelectTable;
import javax.swing.table.TableModel;
import ts.tables.table0.tablecellrenderer0.DateCellRenderer;
import app.util.File_Util;

class ResourceTable2 extends MultiSelectTable {

	ValueTextRenderer valueTextRenderer;
	private SizeValueRenderer sizeValueRenderer;
	private DateCellRenderer renderer;
	String name;

	final AbstractTableHelper owner;
	
	// -----------

	ResourceTable2(AbstractTableHelper owner) {
		super(owner.columnNames,true);
		this.valueTextRenderer=new ValueTextRenderer(this);
		this.sizeValueRenderer = new SizeValueRenderer(this);
		this.renderer = new DateCellRenderer(File_Util.dateFormat);
		this.owner = owner;
	}

	// -----------
	
	@Override
	public void onMouse(MouseEvent event) {
		System.out.println(".performTableDoubleClickAction()");
		// Every mouse event that reaches this override opens the marked elements, and a null
		// parameter map is passed.
		owner.openMarkedElements( (Map)null );
	}

	@Override
	protected BaseTableModel createTable(TableModel adapter) {
		return new ResultTableModel(this, adapter);
	}

	@Override
	public void setName2(String name) {
		this.name = name;
		PropertySetRegistry.getInstance().register(this.name, this);
	}

	@Override
	public String getName2() {
		return name;
	}

	/**
	 * The static accessors give package code access to the private renderers of a given table.
	 */
	static SizeValueRenderer getSizeValueRenderer(ResourceTable2 inst) {
		return inst.sizeValueRenderer;
	}

	static DateCellRenderer getCellRenderer(ResourceTable2 inst) {
		return inst.renderer;
	}
}
