/*
 * Table pane that lists the IDs of one named ID list, one row per ID, with one column per
 * attribute defined in the ini. createHeaders() builds one IdPropertyEval per column and keeps
 * them. createObjectList() fetches the IDs from IdProperty_Mgr when asked for "ID_LIST", and
 * computeRowVectors() then runs every evaluator on each row's key. The ID list name must be set
 * before headers are built, because each evaluator copies it when it is created.
 */
package selrotia.diag.idproperty_auswahl;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.metatable.AttributiveTablePane;
import ts.tables.table.AttributeTablePane;
import ts.tables.table.TableCellAttributes;
import ts.tables.table.TableUtils;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.IdProperty_Mgr;

// --------------------------------------------------------------------------------

public abstract class IdPropertyTableBase extends AttributiveTablePane {

	private String idListName;
	/**
	 * Null until createHeaders sees at least one column; while it is null, computeRowVectors
	 * returns null.
	 */
	private IdPropertyEval[] evaluators;

	// --------------------------------------------------------------------------------

	public IdPropertyTableBase () {
		super();
		setValueClass(String.class);
	}

	// --------------------------------------------------------------------------------

	@Override
	public BasicTableAttributes loadAttributes(String iniName) {
		TableCellAttributes att = new TableCellAttributes();
		// Defaults for every cell are set before the ini loads; if loading fails, the method
		// returns null instead of these defaults.
		att.setEnabled(false);
		att.setFlags(true, false);
		att.setEditableDefault(false);
		boolean load = att.loadFromIni(iniName);
		if (load == false) {
			att = null;
		}
		return att;
	}

	@Override
	public Object[] createHeaders(BasicTableAttributes att) {
		IdPropertyEval[] hs = null;

		if (att != null) {
			int cc = att.getColumnCount();
			if (cc > 0) {
				IdPropertyEval[] evdefs = new IdPropertyEval[cc];
				for (int i = 0; i < cc; ++i) {
					String id = att.getId(-1, i, (String) null);
					// A key column gets a ValueEval that shows the raw ID whatever its column id;
					// for other columns the evaluator is chosen by id.
					boolean value = att.isKey(-1, i);
	
					IdPropertyEval evdef = IdPropertyEval.getInstance().createEval(id, value);
					// For an unknown id the evaluator is the shared instance itself, so in that
					// case this also sets the name on that instance.
					evdef.setObjectName(this.getIdListName());
					evdefs[i] = evdef;
				}
				hs = evdefs;
				this.evaluators = evdefs;
			}
		}

		return hs;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void applyRenderers(BasicTableAttributes att) {
		if (att != null) {
			int cc = att.getColumnCount();
			if (cc > 0) {
				ToStringRenderer rdr = new ToStringRenderer();

				for (int i = 0; i < cc; ++i) {
					// Key columns always get their own new renderer, while the shared one is used
					// only where getRenderer still reports none.
					if (att.isKey(-1, i)) {
						att.setRenderer(new ToStringRenderer(), -1, i);
					}
					if (att.getRenderer(-1, i, (TableCellRenderer) null) == null) {
						att.setRenderer(rdr, -1, i);
					}
				}
			}
		}
	}

	// --------------------------------------------------------------------------------

	@Override
	public Collection createObjectList(Map param) {
		Collection objlist = null;
		// Any REFOBJ other than a String equal to "ID_LIST" (case ignored) yields null.
		Object obj = param.get("REFOBJ");
		if (obj instanceof String) {
			if (StringUtil.equals((String) obj, "ID_LIST", true)) {
				String name = this.getIdListName();
				objlist = IdProperty_Mgr.Instance().getIdListForName(name);
			}
		}
		return objlist;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void clearTable() {
		super.clearTable();
	}

	// --------------------------------------------------------------------------------

	@Override
	public Vector[] computeRowVectors(Object objKey, int rowIndex) {
		Vector[] rowlines = null;
		AttributeTablePane view = getAttributiveTable();
		if (view != null && this.evaluators != null) {
			Vector entry = null;
			Vector actual = null;
			String key = (String) objKey;
			JTable table = view.getTable();

			entry = new Vector(this.evaluators.length);
			actual = new Vector(this.evaluators.length);
			for (int col = 0; col < this.evaluators.length; ++col) {
				IdPropertyEval evdef = this.evaluators[col];
				// Example with three evaluators: entry gets the three evaluated objects, actual
				// gets the three cell texts from TableUtils.getCellText, and both are returned as
				// a two-element array.
				Object eval = evdef.evaluate(key, rowIndex, col);
				entry.add(eval);
	
				Object value = TableUtils.getCellText(table, eval, rowIndex, col);
				actual.add(value);
			}
			rowlines = new Vector[] { entry, actual };
		}
		return rowlines;
	}

	// --------------------------------------------------------------------------------

	@Override
	public TsProperties getProperties() {
		return new TsProperties(super.getProperties());
	}

	// --------------------------------------------------------------------------------

	@Override
	public void setProperties(TsProperties param) {
		super.setProperties(param);
	}

	// --------------------------------------------------------------------------------

	public String getIdListName() {
		return this.idListName;
	}

	public void setIdListName(String idListName) {
		this.idListName = idListName;
	}

}

// --------------------------------------------------------------------------------
