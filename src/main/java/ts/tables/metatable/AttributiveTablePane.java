/*
 * Builds a Swing table from a map of headers, column classes and table attributes, fills it from a
 * collection of objects, and answers questions about its selection and key column.
 * createComponents must run first, because it stores the table that the other methods read and
 * that most of them check for null. applyMap clears the table, turns each object into row vectors
 * with computeRowVectors, and appends the rows the filter frame accepts to the model's data
 * vector. Every refreshInterval rows it asks the Swing side to requery the model, and it checks
 * the stop flag after each object. The recalc methods walk the model's data vector and call
 * recalcRow; recalcWithDialog hands that work to a background task.
 */
package ts.tables.metatable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.gui.ConditionChecker;
import app.gui.SwingUtils;
import ts.gui.window.InfoDialog;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table.AttributeTablePane;
import ts.tables.table.TableUtils;
import ts.tables.tablerowfilter.ProgressCounter;
import ts.tables.tablerowfilter.TableFrame;
import ts.tables.tablerowfilter.TableRowFilter;
import ts.tables.tablerowfilter.VectorTableModel;
import app.util.MapUtil;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.ObjectStore;

public abstract class AttributiveTablePane extends AttributiveTableComponent {

	/**
	 * Set by createComponents or setAttributiveTable and null until then; while it is null most
	 * methods return early with null, zero or an empty list.
	 */
	private AttributeTablePane table3;

	//	number of loaded rows between table changed events
	private int refreshInterval = 50;

	/**
	 * Read by AttributiveRecalcRunnable, which hides it once the background recalculation has
	 * finished.
	 */
	InfoDialog progressWindow;

	/** false: the table's scroll pane is shown without a border */
	private boolean useBorder = true;

	/** Records whether the caller asks for the attribute-driven table; the table kind built stays the same. */
	private boolean useAttributiveTable = true;

	/**
	 * A value of zero or less turns off the intermediate table-changed events in applyMap; with
	 * 50, an event follows rows 50, 100, 150 and so on.
	 */
	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setUseBorder(boolean useBorder) {
		this.useBorder = useBorder;
	}

	public void setUseAttributiveTable(boolean useAttributiveTable) {
		this.useAttributiveTable = useAttributiveTable;
	}

	/**
	 * Reads HEADERS, COLUMNCLASSES and TABLEATT from the map; TABLEATT must be non-null because
	 * its first key column is read after the table is built. The returned map holds the same pane
	 * under both TABLE and COMPONENT.
	 */
	@Override
	public Map createComponents(Map map) {
		String[] hdrs = (String[]) map.get("HEADERS");
		Class[] clazz = (Class[]) map.get("COLUMNCLASSES");
		BasicTableAttributes tblAtt = (BasicTableAttributes) map.get("TABLEATT");
		Map ans = new HashMap();
		AttributeTablePane table3 = createTable(hdrs, clazz, tblAtt);
		this.table3 = table3;
		table3.initTable();
		if (!useBorder && table3.getScrollPane() != null) {
			table3.getScrollPane().setBorder(javax.swing.BorderFactory.createEmptyBorder());
		}

		// The first key column becomes the table's mode, the column that row ids are read from; -1
		// means no key column, and getRowList, getColumnList and getSelectedObjectList then yield
		// empty lists.
		int modei = tblAtt.getFirstKeyColumn();
		table3.setMode(modei);

		ans.put("TABLE", table3);

		ans.put("COMPONENT", table3);
		return ans;
	}

	/**
	 * Factory that subclasses can override to build a different AttributeTablePane.
	 */
	public AttributeTablePane createTable(String[] hdrs, Class[] clazz, BasicTableAttributes tblAtt) {
		return new AttributeTablePane(hdrs, clazz, tblAtt);
	}

	@Override
	public Object getTableData() {
		return table3 != null ? table3.getSelectedValue() : null;
	}

	public int getSelectedRowCount() {
		int ct = 0;
		AttributeTablePane table3 = getAttributiveTable();
		if (table3 == null) {
			return ct;
		}
		JTable table = table3.getTable();
		if (table == null) {
			return ct;
		}
		ct = table.getSelectedRowCount();
		return ct;
	}

	/**
	 * Key-column values of the selected view rows, in selection order, with null cells skipped;
	 * for example, with mode 0 and rows 2 and 5 selected, the result holds the cells (2,0) and
	 * (5,0).
	 */
	@Override
	public List getRowList() {
		List columnIds = new ArrayList();
		AttributeTablePane table3 = getAttributiveTable();
		if (table3 == null) {
			return columnIds;
		}
		JTable table = table3.getTable();
		if (table == null) {
			return columnIds;
		}
		int colx = table3.getMode();
		if (colx > -1) {
			int[] indices = table.getSelectedRows();
			int iz = indices != null ? indices.length : 0;
			Object vx;
			for (int ix = 0; ix < iz; ix++) {
				vx = table.getValueAt(indices[ix], colx);
				if (vx != null) {
					columnIds.add(vx);
				}
			}
		}
		return columnIds;
	}

	/**
	 * Despite its name, returns the non-null key-column values of every view row, not a list of
	 * columns.
	 */
	@Override
	public List getColumnList() {
		List allColumnIds = new ArrayList();
		AttributeTablePane table3 = getAttributiveTable();
		if (table3 == null) {
			return allColumnIds;
		}
		JTable table = table3.getTable();
		if (table == null) {
			return allColumnIds;
		}
		int colx = table3.getMode();
		if (colx > -1) {
			int iz = table.getRowCount();
			Object vx;
			for (int ix = 0; ix < iz; ix++) {
				vx = table.getValueAt(ix, colx);
				if (vx != null) {
					allColumnIds.add(vx);
				}
			}
		}
		return allColumnIds;
	}

	/**
	 * Builds a map for the selected row, which colx holds: key columns fill the TABLE.KEY entries,
	 * and every other column is stored under its attribute id. It returns null when there are no
	 * attributes, no table or no selection.
	 */
	@Override
	public Map getTableValues(String prefixx) {
		if (getAttributes() == null) {
			return null;
		}

		BasicTableAttributes tblAtt = getAttributes();
		if (table3 == null || table3.getTable() == null) {
			return null;
		}

		JTable table = table3.getTable();
		int colx = table.getSelectedRow();
		if (colx < 0) {
			return null;
		}
		String id = null;
		boolean isytem = false;

		Map map = new HashMap();
		prefixx = prefixx != null ? prefixx : "";
		Object ovz = null;
		int iz = table.getColumnCount();

		for (int i = 0; i < iz; i++) {
			id = tblAtt.getId(colx, i, (String) null);
			isytem = tblAtt.isKey(colx, i);
			ovz = table.getValueAt(colx, i);
			if (isytem) {
				map.put("TABLE.KEY.TYPE", prefixx);
				map.put("TABLE.KEY.OBJECT", ovz);
				map.put("TABLE.KEY.ID", id);
				// The renderer is asked for its component as if the cell were selected and
				// focused; when that component is a JLabel, its shown text becomes
				// TABLE.KEY.STRINGVALUE, so the entry matches what the user sees.
				Component cex = table.getCellRenderer(colx, i).getTableCellRendererComponent(table, table.getValueAt(colx, i), true, true, colx, i);
				if (cex instanceof JLabel) {
					JLabel lx = (JLabel) cex;
					map.put("TABLE.KEY.STRINGVALUE", lx.getText());
				}
			} else {
				// If two columns share an id, the later column's value replaces the earlier one.
				map.put(id, ovz);
			}
		}

		return map;
	}

	/**
	 * Hands the selected view row index to getObjectAt unchanged.
	 */
	public Object getSelectedRowObject() {
		if (table3 == null ||
				table3.getTable() == null) {
			return null;
		}
		int rowx = table3.getTable().getSelectedRow();
		if (rowx < 0) {
			return null;
		}
		return getObjectAt(rowx);
	}

	public AttributeTablePane getAttributiveTable() {
		return table3;
	}

	public void setAttributiveTable(AttributeTablePane table3) {
		this.table3 = table3;
	}

	@Override
	public void addPopupItems(JPopupMenu menu) {
		if (table3 != null &&
				menu != null) {
			table3.addPopupItems(menu);
		}
	}

	public JPopupMenu getPopupMenu() {
		return table3 != null ? table3.getPopupMenu() : null;
	}

	/**
	 * Sets the chosen scroll bar's value directly; the bar's range model clamps values outside its
	 * range.
	 */
	public void scrollTo(int valx, boolean horiz) {
		if (getAttributiveTable() == null) {
			return;
		}
		JScrollPane scrollPane = getAttributiveTable().getScrollPane();

		if (scrollPane != null) {
			JScrollBar bar = horiz ? scrollPane.getHorizontalScrollBar()
					: scrollPane.getVerticalScrollBar();
			if (bar != null) {
				bar.setValue(valx);
			}
		}
	}

	@Override
	public void onStatusChanged(String newStatus) {
		if (table3 != null) {

			table3.setClickHandler(this, newStatus);
		}
	}

	public void setTableLabel(ConditionChecker cex, String newStatus) {

		if (table3 != null) {

			table3.setClickHandler(cex, newStatus);
		}
	}

	public void addAction(Action actiox) {
		if (table3 != null) {
			table3.setAction(actiox);
		}
	}

	/**
	 * Returns true when the command was handled here or by the superclass. With SHOWDIALOG absent
	 * or true, Werte_aktualisieren runs in a background task; with it false, it runs on the
	 * calling thread.
	 */
	@Override
	public boolean check(String cmd, Map map) {
		if (super.check(cmd, map)) {
			return true;
		} else if (StringUtil.equals(cmd, "Werte_aktualisieren", true)) {
			if (MapUtil.evalTo_boolean(map, "SHOWDIALOG", true)) {
				recalcWithDialog();
			} else {
				recalcAllRowsAndReset();
			}
			return true;
		} else if (StringUtil.equals(cmd, "IdObj_Info", true)) {
			Object o = getTableData();
			System.out.println("IdObj=" + o);
			Class clazz = o != null ? o.getClass() : null;
			System.out.println("class=" + clazz);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRowsChanged(Vector rows) {
		if (table3 != null) {
			table3.setRows(rows);
		}
	}

	@Override
	public void clearTable() {
		super.clearTable();
		if (table3 != null) {
			table3.clearRows();
		}
	}

	@Override
	public void applyMap(Map map) {

		// A pending stop request leaves the table as it is, before anything is cleared.
		if (getStopRequested()) {
			return;
		}

		Vector columnIds = new Vector();
		Vector detailRows = new Vector();
		Vector[] vl;
		IntHashtable objectcoord = null;
		ObjectStore records = new ObjectStore();

		long st = System.currentTimeMillis();

		AttributeTablePane table3 = getAttributiveTable();
		if (table3 == null) {
			return;
		}

		// Accepted rows are appended straight into this vector, not through model insert calls;
		// the view requeries it through TableChangedRunnable and runLater.
		Vector allRowsData = table3.getTableModel().getDataVector();

		//	compute visibility using the row filter
		TableFrame tblframe = getFilterComponent();
		TableRowFilter tblrowf = null;
		if (tblframe != null) {
			tblrowf = tblframe.getRowFilter();
		}

		//	incoming data OBJLIST
		Collection lobj = map != null ? (Collection) map.get("OBJLIST") : null;
		int objSize = lobj != null ? lobj.size() : 0;

		// Resets the progress counter with the number of incoming objects as its total.
		ProgressCounter.setEmptyCount(getRowFilterState(), objSize);

		JTable table2 = getAttributiveTable().getTable();

		clearTable();

		int rowx = 0;
		boolean ok = true;
		if (lobj != null) {
			for (Object obj : lobj) {
				// Element 0 is the display row and element 1 the detail row. Objects that yield no
				// array or an empty display row are skipped, but rowx still advances, so rowx
				// counts incoming objects and not kept rows.
				vl = computeRowVectors(obj, rowx);
				ProgressCounter.tick(getRowFilterState(), rowx + 1);
				if (vl != null && vl.length > 0 && vl[0].size() > 0) {
					columnIds.add(vl[0]);
					detailRows.add(vl[1]);
					insertObject(records, objectcoord, obj, rowx);

					ok = true;
					BasicTableAttributes tblatt = getAttributes();

					if (tblframe != null) {
						// The filter decides only what is shown; a rejected row still goes into
						// columnIds, so the filter can be applied again to the full source later.
						ok = tblframe.accept(tblrowf, table2, vl[0], tblatt);
					}

					if (ok) {
						allRowsData.add(vl[0]);
					}

				}

				rowx++;

				boolean stydi = getStopRequested();

				if (stydi) {
					break;
				}

				// Example: with refreshInterval 50 and 120 objects, the table requeries its model
				// after objects 50 and 100, and once more through runLater after the loop.
				boolean apl = refreshInterval > 0 && rowx % refreshInterval == 0;

				if (apl) {
					AttributeTablePane ptab = getAttributiveTable();
					SwingUtils.invokeAndWait(new TableChangedRunnable(this, ptab));
				}

			}
		}

		table3.runLater();
		setSourceRows(columnIds);
		setObjectStores(records, objectcoord);

		// The filter component receives a model of all source rows, including those it rejected
		// during loading.
		if (getFilterComponent() != null) {
			setDetailRows(detailRows);
			VectorTableModel mactxx = new VectorTableModel(columnIds);
			getFilterComponent().applyModel(mactxx, table2);
		}

		int ix, iz;

		ix = columnIds.size();
		iz = table3.getTable().getRowCount();

		// Records the shown row count against the loaded row count; for example, 120 loaded and 80
		// passing the filter gives setCounts(state, 80, 120).
		ProgressCounter.setCounts(getRowFilterState(), iz, ix);

		notifyState("table_updated");

		long en = System.currentTimeMillis();

	}

	/*	Recalculates all rows in a background task, if the table has rows.	*/
	public void recalcWithDialog() {
		System.out.println("Abstract_Attributive_Table_Pane.recalcAllTableRows2()");
		TableUtils.cancelEditing(getAttributiveTable().getTable());

		// Raising the stop flag halts a load or recalculation that is still running; the
		// background runnable clears it again before it recalculates.
		requestStop();

		if (table3 != null &&
				table3.getTable() != null &&
				table3.getTable().getRowCount() > 0) {

			RecalcAllRowsTask task = new RecalcAllRowsTask(this);
			task.start();
		}
	}

	/**
	 * Runs on the calling thread. The stop flag is cleared first because recalcAllTableRows breaks
	 * after its first row while the flag is set; it is raised again afterwards.
	 */
	public void recalcAllRowsAndReset() {

		TableUtils.cancelEditing(getAttributiveTable().getTable());

		clearStopRequest();

		recalcAllTableRows();

		requestStop();
		repaintTable();

		TableUtils.refreshRows(getAttributiveTable().getTable());

	}

	/**
	 * Recalculates the rows in model order and stops early on a stop request; it reports
	 * all_table_rows_recalced and prints the elapsed time even when no row was recalculated.
	 */
	public void recalcAllTableRows() {

		TableUtils.cancelEditing(getAttributiveTable().getTable());

		long st = System.currentTimeMillis();
		if (table3 != null &&
				table3.getTable() != null &&
				table3.getTable().getRowCount() > 0) {
			Vector data = table3.getTableModel().getDataVector();

			int iz = data.size();
			for (int i = 0; i < iz; i++) {
				recalcRow(data, i);
				if (getStopRequested()) {break;}
			}
		}
		notifyState("all_table_rows_recalced");
		System.out.println("recalcAllTableRows_time=" + (System.currentTimeMillis() - st) + " millis");
	}

	/**
	 * Recalculates the row at the given index and repaints the table.
	 */
	public void refreshRow(int row) {
		// Negative rows are ignored.
		if (table3 != null && row > -1) {

			int viewx = row;
			// The view row passed in is converted to its data row through the model's sort order.
			int modx = table3.getTableModel().toModelRow(viewx);
			recalcRow(table3.getTableModel().getDataVector(), modx);
			table3.getTable().repaint();
		}
	}

	/**
	 * Answers only the SELECTED_OBJ_LIST request and returns null for anything else. Otherwise it
	 * returns the key-column values of the selected rows in view order, which may be empty; unlike
	 * getRowList, it keeps null cells.
	 */
	public Object getSelectedObjectList(Object ro) {
		Object ans = null;
		if (ro instanceof String && StringUtil.equals(ro.toString(),
				"SELECTED_OBJ_LIST", true)) {
			ArrayList aj = new ArrayList();
			if (table3 != null && table3.getTable() != null) {
				int colx = table3.getMode();
				if (colx > -1) {
					JTable tblx = table3.getTable();

					if (tblx != null) {
						int iz = tblx.getRowCount();
						if (iz > 0) {
							for (int i = 0; i < iz; i++) {
								if (tblx.isRowSelected(i)) {
									aj.add(tblx.getValueAt(i, colx));
								}
							}
						}

					}

				}
			}
			ans = aj;
		}

		return ans;
	}
}
