/*
 * Shows a tree of DefaultMutableTreeNodes as a tree table whose rows come from each node's
 * TreeRowData. createComponents wires a TreeTable, a TreeRowModel and a TreeTableTree together and
 * keeps the resulting TreeTablePanel. applyMap walks the tree from ROOT_NODE in preorder, fills
 * each node's row vector through computeRowVectors and lets the subclass process each node once.
 * After a stop it prunes the nodes left unfilled, then loads the tree into the panel.
 * Recalculation runs backwards over the visible rows and passes each key cell's row vector to
 * updateRow.
 */
package ts.tables.metatable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import ts.gui.window.InfoDialog;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import ts.tables.tablerowfilter.ProgressCounter;
import ts.tables.tablerowfilter.TableFrame;
import ts.tables.tablerowfilter.VectorTableModel;
import ts.tables.treetable.TreeTableTree;
import ts.tables.treetable.TreeTablePanel;
import ts.tables.treetable.TreeTable;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.ObjectStore;

public abstract class TreeTablePane extends AttributiveTableComponent {

	/**
	 * All non-key columns share a single ToStringRenderer; the key column is left for
	 * createComponents, which gives it the TreeTableTree renderer.
	 */
	@Override
	public void applyRenderers(BasicTableAttributes tblAtt) {
		if (tblAtt != null) {
			int iz = tblAtt.getColumnCount();
			if (iz > 0) {
				ToStringRenderer rendx = new ToStringRenderer();
				for (int i = 0; i < iz; i++) {
					if (!tblAtt.isKey(-1, i)) {
						tblAtt.getRenderer(-1, i, (TableCellRenderer) null);
						tblAtt.setRenderer(rendx, -1, i);
					}
				}
			}
		}
	}

	private TreeTablePanel treeTable;

	/**
	 * Read by TreeRecalcRunnable, which hides it once the background recalculation has finished.
	 */
	InfoDialog progressWindow;

	/**
	 * The model starts with an empty root node, and TABLEATT must be non-null. TABLE maps to the
	 * panel, while COMPONENT maps to the Swing component the panel provides.
	 */
	@Override
	public Map createComponents(Map map) {
		String[] hdrs = (String[]) map.get("HEADERS");
		Class[] clazz = (Class[]) map.get("COLUMNCLASSES");
		BasicTableAttributes tblAtt = (BasicTableAttributes) map.get("TABLEATT");

		Map ans = new HashMap();

		TreeTable ttbs = new TreeTable();
		ttbs.setAttributes(tblAtt);

		DefaultMutableTreeNode dmt = new DefaultMutableTreeNode();
		TreeRowModel rtm = new TreeRowModel(dmt, hdrs, clazz);

		TreeTableTree mrg = new TreeTableTree();
		mrg.setModel(rtm);
		mrg.setTreeTable(ttbs);
		ttbs.setTreeTableModel(rtm, mrg);
		TreeTablePanel panx = new TreeTablePanel();
		treeTable = panx;

		panx.init(ttbs, rtm);

		int modei = tblAtt.getFirstKeyColumn();
		panx.setMode(modei);

		// Making the tree itself the renderer of the key column is what draws the tree structure
		// in that column.
		if (modei > -1) {
			tblAtt.setRenderer(mrg, -1, modei);
			ttbs.setKeyColumn(modei);
		}

		ans.put("TABLE", panx);

		ans.put("COMPONENT", panx.getComponent());
		return ans;
	}

	@Override
	public Object getTableData() {
		return treeTable != null ? treeTable.getSelectedValue() : null;
	}

	/**
	 * Key-column cells are TreeRowData objects, so the list holds TreeRowData for the selected
	 * view rows, with null cells skipped.
	 */
	@Override
	public List getRowList() {
		List columnIds = new ArrayList();
		if (treeTable == null) { return columnIds;}

		JTable table = treeTable.getTable();
		if (table == null) { return columnIds;}

		int colx = treeTable.getMode();
		int iz;
		if (colx > -1) {
			int[] indices = table.getSelectedRows();
			iz = indices != null ? indices.length : 0;
			Object vx;
			for (int ix = 0; ix < iz; ix++) {
				vx = table.getValueAt(indices[ix], colx);
				if (vx != null) { columnIds.add(vx);}
			}
		}
		return columnIds;
	}

	/**
	 * Returns the non-null key-column values of every view row, not a list of columns.
	 */
	@Override
	public List getColumnList() {
		List allColumnIds = new ArrayList();
		if (treeTable == null) {return allColumnIds;}

		JTable table = treeTable.getTable();
		if (table == null) {return allColumnIds;}

		int colx = treeTable.getMode();
		int iz;
		if (colx > -1) {
			iz = table.getRowCount();
			Object vx;
			for (int ix = 0; ix < iz; ix++) {
				vx = table.getValueAt(ix, colx);
				if (vx != null) { allColumnIds.add(vx);}
			}
		}
		return allColumnIds;
	}

	@Override
	public Map getTableValues(String prefixx) {
		if (getTableData() != null) {
			
		}

		return null;
	}

	public TreeTablePanel getTreeTable() { return treeTable;}

	public void setTreeTable(TreeTablePanel treeTable) {
		this.treeTable = treeTable;
	}

	/**
	 * Here Werte_aktualisieren always runs in a background task. IdObj_Info reads treeTable
	 * directly, so the components must already exist.
	 */
	@Override
	public boolean check(String cmd, Map map) {
		if (super.check(cmd, map)) {
			return true;
		}
		else if (StringUtil.equals(cmd, "Werte_aktualisieren", true)) {
			recalcWithDialog();
			return true;
		} else if (StringUtil.equals(cmd, "IdObj_Info", true)) {
			Object o = treeTable.getSelectedValue();
			System.out.println("IdObj=" + o);
			Class clazz = o != null ? o.getClass() : null;
			System.out.println("class=" + clazz);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void clearTable() {
		super.clearTable();
		if (treeTable != null) {
			treeTable.clearTree();
		}
	}

	@Override
	public void addPopupItems(JPopupMenu menu) {
		if (treeTable != null &&
				menu != null) {
			treeTable.attachMenu(menu);
		}
	}

	public abstract void processNode(DefaultMutableTreeNode dmt);

	/**
	 * Builds the row for one node. Null nodes and the root, which has no parent, are never
	 * collected. On success it adds both row vectors, records the object under index i and stores
	 * the display vector in the node's TreeRowData, where TreeRowModel reads it. The user object
	 * must be TreeRowData. The method returns true only when a row was produced.
	 */
	public boolean collectNode(DefaultMutableTreeNode dmt,
			int i,
			Vector columnIds,
			Vector detailRows,
			ObjectStore records, IntHashtable objectcoord) {
		if (dmt == null || dmt.getParent() == null) {
			return false;
		}
		boolean ans = false;
		Vector columnId;

		Object nUserData = dmt.getUserObject();
		Vector[] ve = computeRowVectors(nUserData, i);
		if (ve != null && ve.length > 0
				&& ve[0].size() > 0) {
			columnId = ve[0];
			columnIds.add(columnId);
			detailRows.add(ve[1]);
			insertObject(records, objectcoord, nUserData, i);
			if (true) {
				((TreeRowData) nUserData).setValues(columnId);
			}
			ans = true;
		}
		return ans;
	}

	@Override
	public void applyMap(Map map) {

		Vector detailRows = new Vector();
		long st = System.currentTimeMillis();
		boolean halted = false;
		DefaultMutableTreeNode rootNode =
				map != null ? (DefaultMutableTreeNode) map.get("ROOT_NODE") : null;
		int i = 0;

		boolean doEcut = true;

		// The progress flag stays set while the tree is walked and is reset after loadTree.
		ProgressCounter.setFlagAndReset(getRowFilterState(), true);

		clearTable();

		Object eij = null;
		TableFrame attpanel = getFilterComponent();
		if (attpanel != null) {
			attpanel.getRowFilter();
		}

		ObjectStore records = new ObjectStore();
		IntHashtable objectcoord = null;
		Vector columnIds = new Vector();

		DefaultMutableTreeNode dmt;

		if (rootNode != null) {
			HashSet prepTable = new HashSet();
			Vector uname = new Vector();
			uname.add(rootNode);
			while (!uname.isEmpty()) {
				// Checked before each node; halted starts false, so the toggle sets it to true.
				if (getStopRequested()) {
					halted = !halted;
					break;
				}
				dmt = (DefaultMutableTreeNode) uname.remove(0);

				boolean iscollected = collectNode(dmt, i, columnIds, detailRows, records, objectcoord);

				// i advances only for produced rows, so the indices passed to computeRowVectors
				// and insertObject run without gaps.
				if (iscollected) {
					i++;
				}

				//	each node is processed only once
				if (!prepTable.contains(dmt)) {
					processNode(dmt);
					prepTable.add(dmt);
				}

				// The child count is read after processNode, so any children it adds below dmt are
				// walked as well.
				int childCount = dmt.getChildCount();
				for (int u = 0; u < childCount; u++) {
					// Inserting the children at the front, in order, gives a depth-first preorder
					// walk: a root with children A and B, where A has child A1, is visited as
					// root, A, A1, B.
					uname.add(u, (DefaultMutableTreeNode) dmt.getChildAt(u));
				}
			}
		}

		//	after a stop, drop the nodes whose values were not computed
		if (doEcut && halted) {
			// Nodes are gathered first and removed afterwards, because changing the tree during
			// preorderEnumeration would disturb the enumeration.
			ArrayList mactx = new ArrayList();
			Enumeration enumx = rootNode.preorderEnumeration();
			DefaultMutableTreeNode dmtx;
			TreeRowData trdx;

			while (enumx.hasMoreElements()) {
				dmtx = (DefaultMutableTreeNode) enumx.nextElement();
				if (dmtx != rootNode) {
					trdx = (TreeRowData) dmtx.getUserObject();
					// A null vector means the walk never reached the node before the stop, or
					// computeRowVectors produced no row for it.
					if (trdx != null && trdx.getValues() == null) {
						mactx.add(dmtx);
					}
				}
			}

			int iz = mactx.size();
			for (int ix = 0; ix < iz; ix++) {
				dmtx = (DefaultMutableTreeNode) mactx.remove(0);
				DefaultMutableTreeNode ps = (DefaultMutableTreeNode) dmtx.getParent();
				if (ps != null) {
					// Removing a node also drops its whole subtree from the shown tree.
					ps.remove(dmtx);
				}
			}
		}

		treeTable.loadTree(map);

		ProgressCounter.setFlagAndReset(getRowFilterState(), false);

		setSourceRows(columnIds);
		setObjectStores(records, objectcoord);

		if (attpanel != null) {
			JTable table = treeTable.getTable();
			setDetailRows(detailRows);
			attpanel.applyModel(new VectorTableModel(columnIds), table);
		}

		// Passes the number of source rows, the visible row count and whether the walk stopped
		// early.
		logRowCount(columnIds.size(), treeTable.getTable().getRowCount(), halted);

		notifyState("table_updated");

		long en = System.currentTimeMillis();
	}

	/**
	 * Records i visible rows against iz source rows, and appends an asterisk to the counter text
	 * when the load was stopped early.
	 */
	public void logRowCount(int iz, int i, boolean halted) {
		ProgressCounter.setCounts(getRowFilterState(), i, iz);
		if (halted) {
			ProgressCounter.appendText(getRowFilterState(), "*");
		}
	}

	/*	Recalculates all rows in a background task, if the table has rows.	*/
	public void recalcWithDialog() {
		// Raising the stop flag halts a load or recalculation that is still running;
		// TreeRecalcRunnable clears it again before it recalculates.
		requestStop();
		if (treeTable != null &&
				treeTable.getTable() != null &&
				treeTable.getTable().getRowCount() > 0) {

			RecalcAllTreeRowsTask task = new RecalcAllTreeRowsTask(this);
			task.start();
		}
	}

	/**
	 * Runs only when a key column exists. It walks the visible rows from last to first, for
	 * example 2, 1, 0 for three rows, and passes each key cell's row vector to updateRow together
	 * with the key column and the view row. It stops early on a stop request. Every key cell must
	 * hold TreeRowData, since a null cell throws.
	 */
	public void recalcAllTableRows() {

		long st = System.currentTimeMillis();
		if (treeTable != null &&
				treeTable.getTable() != null) {

			int modeI;

			modeI = treeTable.getMode();

			if (modeI > -1) {
				int iz = treeTable.getTable().getRowCount() - 1;
				Vector ojx = null;
				for (int i = iz; i >= 0; i--) {
					ojx = ((TreeRowData) treeTable.getTable().getValueAt(i, modeI)).getValues();
					updateRow(ojx, modeI, i);
					if (getStopRequested()) { break;}
				}
			}
		}
		notifyState("all_table_rows_recalced");
		System.out.println("recalcAllTableRows_time=" + (System.currentTimeMillis() - st) + " millis");
	}

	/**
	 * Recalculates every source row stored by applyMap, last first, without checking the stop
	 * flag.
	 */
	@Override
	public void recalcAllRows() {
		long st = System.currentTimeMillis();
		int iz = 0;
		int i = 0;

		Vector v = getSourceRows();
		iz = v != null ? v.size() : 0;
		for (i = iz - 1; i >= 0; i--) {
			recalcRow(v, i);
		}
		System.out.println("---xxxrecalcAllRows_time=" + (System.currentTimeMillis() - st) + " millis");
	}

	/**
	 * rowidx is a view row; rows at or beyond the row count are ignored, and a null key cell
	 * passes a null vector to updateRow.
	 */
	public void refreshRow(int rowidx) {
		if (treeTable != null) {
			int modeI = treeTable.getMode();
			if (modeI > -1 && rowidx < treeTable.getTable().getRowCount()) {
				Vector ojx = null;
				TreeRowData trdx1 = (TreeRowData) treeTable.getTable().getValueAt(rowidx, modeI);
				if (trdx1 != null) {
					ojx = trdx1.getValues();
				}
				updateRow(ojx, modeI, rowidx);
			}
		}
	}
}
