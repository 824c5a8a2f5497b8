package lorravan.gui.common.functable;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.table.JTableHeader;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import lorravan.gui.common.functable.colfunc.VcodeRenumberFunction;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.StringUtil;

/** BPK2-Tableoperationen
*/
public class TableOp extends ts.tables.sshtable.TableEditOperations {

	/**
	 * A one-element array used to take the extra flag that getIntValueAt reports. It is shared by
	 * all calls, so level lookups must not run at the same time.
	 */
	private boolean [] minus_found = new boolean[1];

	private void refreshAfterChange(ts.tables.sshtable.SShTable table) {
		if (table instanceof DependentCellsTable) {
			((DependentCellsTable) table).refreshAttributes();
		}
	}

	/**
	 * Renumbering is done for every VCode function of the table; adjustIndex is false after an
	 * insert and true after a removal.
	 */
	private void applyColumnFunctions(ts.tables.sshtable.SShTable table,
	                               ts.tables.sshtable.CellRange range,
	                               boolean adjustIndex)
	{
		if (table instanceof DependentCellsTable) {
			DependentCellsTable bpkTable = (DependentCellsTable) table;
			ColumnFuncAttributes attrs = bpkTable.getAttributes();
			if (attrs == null) {
				return;
			}
			Enumeration enu = attrs.getVCodeFuncs();
			while (enu.hasMoreElements()) {
				VcodeRenumberFunction func = (VcodeRenumberFunction) enu.nextElement();
				func.renumber(bpkTable.getDataModel(), range, adjustIndex);
			}
		}
	}

	/**
	* 
	* Leere Zellen einfügen, bei Erfolg werden Attribute und Spaltenfunktionen aktualisiert.
	* Bei leerer Tabelle wird minRowIndex auf 1 gesetzt.
    * @param table:  table.
    */		
	@Override
	public ts.tables.sshtable.CellRange insertEmptyCells (ts.tables.sshtable.SShTable table,
									int minRowIndex, int maxColIndex, boolean topOffline, 
									boolean blockOp)
	{
		// The tracker count is read before the change so that the count can be set to only the
		// entries this operation added.
		ts.tables.sshtable.ChangeTracker helper = (table != null) ? table.getHelper() : null;
		int count = 0;
		if (helper != null) {
			count = helper.getChangeCount();
		}
		// An empty table makes minRowIndex 1.
		if (table != null && table.getRowCount() < 1) {
			minRowIndex = 1;
		}
		ts.tables.sshtable.CellRange rc = super.insertEmptyCells (table, minRowIndex, maxColIndex, 
				topOffline, blockOp);
		if (rc != null) {
			refreshAfterChange(table);
			applyColumnFunctions(table, rc, false);
			if (helper != null) {
				// Example: a count of 10 before and 13 after is set to 3, the entries from this
				// insert only.
				helper.setChangeCount(helper.getChangeCount() - count);
				helper.commit();
			}
		}
		return rc;
	}

	/**
	* 
	* Leere Zellen einfügen, die Spalten-Flags werden dabei vorübergehend gesetzt.
    * @param table:  table.
    */		
	@Override
	protected ts.tables.sshtable.CellRange insertEmptyCellsAt (ts.tables.sshtable.SShTable table,
				int startRow, int startCol, boolean spec, boolean isClear)
	{
		DependentCellsTable bpkTable = null;
		boolean [] fclear = null;
		if (table instanceof DependentCellsTable) {
			bpkTable = (DependentCellsTable) table;
		}
		if (bpkTable != null) {
			boolean accepted = true;
			boolean [] arr = new boolean[]{accepted};
			// The column flags are set for the insert, and the previous flags returned are put
			// back afterwards.
			fclear = bpkTable.applyColumnFlags (arr);
		}
		ts.tables.sshtable.CellRange rc = super.insertEmptyCellsAt (table, startRow, 
		   startCol, spec, isClear);
		if (bpkTable != null) {
			// Restoring runs even when the insert returned null. It must stay after the super call
			// and be given the saved array.
			bpkTable.applyColumnFlags (fclear);
		}
		return rc;
	}

	/**
	* 
	* Zeileninhalt einfügen, bei Erfolg werden die Attribute aktualisiert.
    * @param table:  table.
    */		
	@Override
	public ts.tables.sshtable.CellRange insertRowContent (ts.tables.sshtable.SShTable table,
									String row, int minRowIndex, int maxColIndex, 
									boolean topOffline)
	{
		ts.tables.sshtable.ChangeTracker helper = (table != null) ? table.getHelper() : null;
		int count = 0;
		if (helper != null) {
			count = helper.getChangeCount();
		}
		ts.tables.sshtable.CellRange rc = super.insertRowContent (table, row, minRowIndex, 
			maxColIndex, topOffline);
		if (rc != null) {
			refreshAfterChange(table);
			if (helper != null) {
				helper.setChangeCount(helper.getChangeCount() - count);
				helper.commit();
			}
		}
		return rc;
	}

	/**
	* 
	* Zellenbereich entfernen. Wenn allInDestCols false ist, werden
	* Attribute und Spaltenfunktionen aktualisiert.
    * @param table:  table.       
    */	
	@Override
	public ts.tables.sshtable.CellRange removeCellRange (ts.tables.sshtable.SShTable table,
									ts.tables.sshtable.CellRange destRange, 
									boolean isLeftAlign, boolean allInDestCols)
	{
		ts.tables.sshtable.CellRange ret = null;
		if (table != null && (table.getDataModel () != null)) {
			ts.tables.sshtable.ChangeTracker helper = table.getHelper ();
			int initialCount = 0;
			if (helper != null)
				initialCount = helper.getChangeCount ();
			ret = super.removeCellRange (table, destRange, isLeftAlign, allInDestCols);
			if (ret != null) {
				// With allInDestCols true, the attributes, renumbering and tracker count are all
				// left unchanged.
				if (!allInDestCols) {
					refreshAfterChange(table);
					applyColumnFunctions(table, ret, true);
					if (helper != null) {
						helper.setChangeCount (helper.getChangeCount() - initialCount);
						helper.commit ();
					}
				}
			}
		}
		return ret;
	}

	/**
	* Zeilen hinzufügen, bei Erfolg werden die Attribute aktualisiert.
    * @param table:  bpktable
    */
	@Override
	public ts.tables.sshtable.CellRange addRows (ts.tables.sshtable.SShTable table,
										int maxb, boolean chkDestRange)
	{
		ts.tables.sshtable.ChangeTracker helper = (table != null) ? table.getHelper() : null;
		int count = 0;
		if (helper != null) {
			count = helper.getChangeCount();
		}
		ts.tables.sshtable.CellRange rc = super.addRows (table, maxb, chkDestRange);
		if (rc != null) {
			refreshAfterChange(table);
			if (helper != null) {
				helper.setChangeCount(helper.getChangeCount() - count);
				helper.commit();
			}
		}
		return rc;
	}

	/**
	* 
	* Zellenbereich nach Spalte sortieren, bei Erfolg werden die Attribute aktualisiert.
    * @param table
    * @param range
	* @param sortCol: Spaltenindex
	* @param ascending: true: aufsteigend sortieren
    * @return ok
    */	
	@Override
	public boolean sortCellRange (ts.tables.sshtable.SShTable table, ts.tables.sshtable.CellRange range, int sortCol, 
						boolean ascending, boolean ignoreCase, boolean repaint, boolean undoable)
	{
		boolean ok = super.sortCellRange (table, range, sortCol, 
			ascending, ignoreCase, repaint, undoable);
		if (ok) {
			refreshAfterChange(table);
		}
		return ok;
	}

	/**
	* 
	* Zeilen verbergen, die Zeilenhöhe und die Spalten-Flags werden dabei vorübergehend gesetzt.
    * @param table
    * @param historyRows: Zeilenindizes
    * @return retCode: anz ausgeblendeter Zeilen
    */	
	@Override
	public int hideRows (ts.tables.sshtable.SShTable table, int [] historyRows, 
					   boolean menuAction, boolean recursive)
	{
		int ret = 0;
		if (table == null)
			return ret;

		// Row height is kept fixed while rows are hidden, and the earlier setting is restored
		// before returning.
		boolean oldKeepRowHeight = table.isKeepRowHeight ();	
		table.setKeepRowHeight (true);
		DependentCellsTable bpkTable = null;
		boolean [] fclear = null;
		if (table instanceof DependentCellsTable) {
			bpkTable = (DependentCellsTable) table;
		}
		if (bpkTable != null) {
			boolean accepted = true;
			boolean [] arr = new boolean[]{accepted};
			fclear = bpkTable.applyColumnFlags (arr);
		}
		ret = super.hideRows (table, historyRows, menuAction, recursive);
		if (bpkTable != null) {
			bpkTable.applyColumnFlags (fclear);
		}
		table.setKeepRowHeight (oldKeepRowHeight);	
		return ret;
	}

	/**
	* Meldung anzeigen (nur Typ "info"), message wird auf der Konsole ausgegeben.
    * @param parent 
    * @param info: ("info")
	* @param subInfo
	* @param option: "insert"
	* @param message: English
    */
	@Override
	public void logMessage (Component parent, String info, String subInfo, String option, String message)
	{
		System.out.println (message);
		if (StringUtil.isEqual(info, "info", true)) {
			String msg1 = "?";
			if (StringUtil.isEqual(subInfo, "no_cells_selected", true)) {
				msg1 = FunctableMessages.getInstance().Get ("&TableOp.Keine_Markierung_vorhanden");
			}
			String msg2 = "?";
			if (StringUtil.isEqual(option, "insert", true)) {
				msg2 = FunctableMessages.getInstance().Get ("&TableOp.Einfuegen");
			} 
			ts.gui.window.DialogUtil.showMessagesWithIcon (parent, msg2, new String[]{msg1},
						ts.gui.window.DialogUtil.getWarningIcon());
		}
	}

	/**
	* Debug-Ausgabe für die Spalte col, zusätzlich die Spaltenattribute.
    * @param table:  table.
    * @param col: Spaltenindex
	*/
	@Override
	public void printRendererAndEditor (ts.tables.sshtable.SShTable table, int col) 
	{
		super.printRendererAndEditor (table, col);
		if (table != null && (table instanceof DependentCellsTable)) {
			DependentCellsTable bpkTable = (DependentCellsTable) table;
			ColumnFuncAttributes tableAtt = bpkTable.getAttributes ();
			if (tableAtt != null) {
				System.out.println ("----tableAtt=" + tableAtt.describeCell (-1, col));
			}
		}	
	}

	/**
	* alle Zeilen oder selektierte Zeilen einzeln ein-/ausblenden
    * @param table:  xptable
	* @param menuAction: true: alle Zeilen, sonst die selektierten
    * @return retCode: Summe der Ergebnisse von hideRow
    */	
	public int hideSelectedRows (ts.tables.sshtable.SShTable table, 
					   boolean menuAction)
	{
		int retCode = 0;
		if (table == null)
			return retCode;
		ts.tables.sshtable.SshTableModel ttModel = table.getDataModel(); 
		if (ttModel == null)
			return retCode;
		int [] selRows;
		if (menuAction) {
			selRows = allRowIndices(ttModel);
		} else {
			selRows = table.getSelectedRows(); // orginal Index
		}
		if (selRows != null) {
			int lastRetCode = 0;
			for (int yInd = 0; yInd < selRows.length; yInd++) {
				int y = selRows[yInd];
				// After a toggle that changed rows, later indices are shifted by the running total
				// of results.
				if (lastRetCode != 0) {
					y += retCode;
				}
				lastRetCode = hideRow (table, y);
				retCode += lastRetCode;
				// A negative result means rows were shown again, and the loop index skips forward
				// by that number.
				if (lastRetCode < 0) {
					yInd -= lastRetCode;
				}
			}
		}
		return retCode;
	}

	/**
	* Anhand der Zeilenhöhe wird entschieden, ob die Zeile 
	* ein- oder ausgeblendet wird.
    * @param table:  xtable
    * @param row: Zeilenindex (sichtbar oder nicht)
    * @return retCode: >0: aus, < 0 ein
	*/
	public int hideRow (ts.tables.sshtable.SShTable table, int row)
	{
		int retCode = 0;
		if (table == null)
			return retCode;
		ts.tables.sshtable.SshTableModel ttModel = table.getDataModel(); 
		if (ttModel == null)
			return retCode;
		int rowcount = ttModel.getRowCount (); 
		if (!(row > -1 && row < rowcount)) {
			return retCode;
		}
		int[] selRows = new int[1];
		selRows[0] = row;
		
		// A row height below 1 counts as hidden, so the row is shown again; otherwise it is hidden
		// with recursion.
		boolean insert = ttModel.getRowHeight (row, false) <  1;
		retCode = hideRowsInternal (table, selRows, insert,
				!insert);
		// The sign gives the direction: a positive count means hidden, a negative count means
		// shown. Showing 3 rows returns -3.
		retCode = insert ? -retCode : retCode;
		return retCode;
	}

	/**
    * @param table:  xtable
	* @param menuAction: true: alle Zeilen, sonst die selektierten
	* @param recrusive: rekursiv
    * @return retCode: anz ausgeblendeter Zeilen
    */	
	public int hideWorkItems (ts.tables.sshtable.SShTable table, 
							   boolean insert, boolean menuAction, boolean recrusive)
	{
		System.out.println("-----BPK2TableOp.hideArbeitsgaenge0 hide=" + insert + ", allRows=" + 
					   menuAction + ", rekursiv=" + recrusive);
		int retCode = 0;
		if (table != null) {
			ts.tables.sshtable.SshTableModel ttModel = table.getDataModel(); 
			if (ttModel != null) {
				int [] selRows;
				if (menuAction) {
					selRows = allRowIndices(ttModel);
				} else {
					selRows = table.getSelectedRows(); // orginal Index
				}
				retCode = hideRowsInternal (table, selRows, insert,
				   recrusive);
			}
		}
		return retCode;
	}

	/**
	* 
	* Internal-Hide Method <p>
	* insert == true: für jede Zeile mit Ebenenwert werden die Zeilen bis zur nächsten solchen Zeile verborgen. </p>
    * @param table:  xtable
    * @param yInd: rows
    * @return retCode: anz verborgener Zeilen
	*/
	public int hideRowsInternal (ts.tables.sshtable.SShTable table, int [] yInd,
							   boolean insert, boolean recrusive)
	{
		int retCode = 0;
		if (table == null)
			return retCode;
		ts.tables.sshtable.SshTableModel ttModel = table.getDataModel(); 
		if (ttModel == null)
			return retCode;
		boolean oldKeepRowHeight = table.isKeepRowHeight ();	
		table.setKeepRowHeight (true);

		// The tracker start count is taken before the null and length checks so that every path
		// through the method uses the same baseline.
		int startHelper = 0;
		if (table.getHelper() != null) {
			startHelper = table.getHelper().getChangeCount();
		}
		if (yInd == null || (yInd.length < 1)) {
			System.out.println ("Invalid_rows.");
			// Each early return restores the row-height setting itself, since it was changed
			// above.
			table.setKeepRowHeight (oldKeepRowHeight);
			return retCode;
		}
		if (!insert) {
			int hideRes = hideRows (table, yInd, false, recrusive);
			retCode += hideRes;
			if (recrusive && (hideRes > 0)) {
				// With recursion, the range from the first row to the last row plus the hidden
				// count is hidden again, until nothing more is hidden.
				retCode += hideRowsInternal (table, indexRange(yInd[0], yInd[yInd.length - 1] + hideRes), false, recrusive);
			}
		} else {
			ValueColumnFunction ebeneFunc = null;
			if (table instanceof DependentCellsTable) {
				DependentCellsTable bpkTable = (DependentCellsTable) table;
				ColumnFuncAttributes tableAtt = bpkTable.getAttributes ();
				if (tableAtt != null) {
					ebeneFunc = tableAtt.getLevelFunc ();
				}
			}
			if (ebeneFunc == null) {
				System.out.println ("----Keine_Ebenen_Information");
				table.setKeepRowHeight (oldKeepRowHeight);
				return retCode;
			}
			int ebeneCol = ebeneFunc.getColumn ();
			if (ebeneCol < 0) {
				System.out.println ("----Invalid_Ebenen_Information");
				table.setKeepRowHeight (oldKeepRowHeight);
				return retCode;
			}
			int[] shiftedRows;
			int check_shift = 0;
			for (int yIndInd = 0; 
				 yIndInd < yInd.length; yIndInd++) {
				// check_shift subtracts the rows hidden so far, because hiding moves the later
				// indices up.
				int y = yInd[yIndInd] - check_shift; 
				if (!ebeneFunc.isNumericCell (ttModel, y, 
					  ebeneCol)) {
					continue;
				}
				// Searching starts below y and ends at the last row; if no later row has a level
				// value, the block runs to the end of the table.
				int nextY = ttModel.getRowCount();
				nextY = ebeneFunc.findNumericRow
					(ttModel, y + 1, nextY, ebeneCol);
				nextY--; // letzte Zeile vor der nächsten Zeile mit Ebenenwert
				// A level row directly followed by another level row gives nextY equal to y and is
				// skipped.
				if (!(nextY > -1 && nextY > y)) {
					continue;
				}
				// Example: y = 4 and the next level row at 8 give nextY = 7, so rows 4 to 7 (len
				// 4) are hidden.
				int len = nextY - y + 1;
				shiftedRows = new int[len];
				int ansysInd = 0;
				for (int yInd1 = y; yInd1 <= nextY; ansysInd++) {
					shiftedRows[ansysInd] = yInd1; yInd1++;
				}
				int hideRes = hideRows (table, shiftedRows, true, false);
				retCode += hideRes;
				if (hideRes > 0) { // Indexverschiebung nach dem Verbergen
					check_shift += hideRes; yIndInd += hideRes;
				}
			}
		}
		if (table.getHelper() != null) {
			int helpersize = table.getHelper().getChangeCount() - startHelper;
			table.getHelper().setChangeCount (helpersize);
			table.getHelper().commit ();
		}
		table.setKeepRowHeight (oldKeepRowHeight);
		return retCode;
	}

	/**
	* Ebenen verbergen
    * @param table:  xtable
	* @param selebene: ausgewaehlte Ebene, < 0: alle Zeilen zeigen
	* @param max_ebene: höchste zu berücksichtigende Ebene
    */	
	public void hideLevels (ts.tables.sshtable.SShTable table, 
		int selebene, int max_ebene)
	{
		System.out.println("-----hideEbenen ebene=" + selebene + 
			", max_ebene=" + max_ebene);
		if (table == null)
			return;
		int startHelper = 0;
		if (table.getHelper() != null) {
			startHelper = table.getHelper().getChangeCount();
		}
		boolean doRefresh = true;
		ts.tables.sshtable.SshTableModel ttModel = table.getDataModel();
		if (ttModel != null) {
			ValueColumnFunction ebeneFunc = null;
			if (table instanceof DependentCellsTable) {
				DependentCellsTable bpkTable = (DependentCellsTable) table;
				ColumnFuncAttributes tableAtt = bpkTable.getAttributes ();
				if (tableAtt != null) {
					ebeneFunc = tableAtt.getLevelFunc ();
				}
			}
			if (ebeneFunc != null) {
				int ebeneCol = ebeneFunc.getColumn ();
				// A negative selebene or a missing level column changes nothing here; all rows are
				// shown only when selebene is below 0.
				if (!(ebeneCol > -1 && selebene >= 0)) {
					// Invalid Ebeneninformationen
				} else {
					doRefresh = false;
					ttModel.getRowCount();
					// 1. Alle Zeilen zeigen
					hideAllRows(table);
					ttModel.getRowCount();
					// 2. Alle Arbeitsgänge verbergen
					hideWorkItems (table, true, true, false);
					// 3. Entsprechend der selebene die Ebenen verbergen.
					int start = 0, 
						end = ttModel.getRowCount() - 1,
						selebene1 = selebene;
					int Operationcount = 0;

					// The result is the deepest level above selebene and at most max_ebene; -1
					// means no level qualifies and nothing more is hidden.
					Operationcount = findMaxLevelBelow(table,start, end, selebene, max_ebene, ebeneCol);
					if (Operationcount > -1) {
						hideLevelRange(table, start, end, selebene1, Operationcount, ebeneCol);
					}
					Operationcount = ttModel.getRowCount();
				}
			}
		}
		if (doRefresh && (selebene < 0)) {
			// keine Ebene gewählt: alle Zeilen zeigen
			hideAllRows(table);
		}
		if (table.getHelper() != null) {
			int helpersize = table.getHelper().getChangeCount() - startHelper;
			table.getHelper().setChangeCount (helpersize);
			table.getHelper().commit ();
		}
	}

	/**
	* höchste Ebene im Zeilenbereich, die größer als selebene und höchstens max_ebene ist
    * @param table:  xtable
	* @param start, end: Zeilenbereich
	* @param selebene: ausgewaehlte Ebene
	* @param max_ebene: höchste zu berücksichtigende Ebene
	* @param ebeneCol: Spalte mit der Ebeneninformation     
	* @return gefundene Ebene, -1 wenn keine
    */
	private int findMaxLevelBelow (ts.tables.sshtable.SShTable table, 
					 int start, int end, int selebene,
					 int max_ebene, int ebeneCol)
	{
		int outebene_out = -1,
			outebene_check;
		if (table == null)
			return outebene_out;		
		for (int y = start; y <= end; y++) {
			outebene_check = getIntValueAt 
				(table, y, ebeneCol, minus_found);
			// A value counts only when getIntValueAt sets the shared flag.
			if (minus_found[0] && (outebene_check <= max_ebene && 
				outebene_check > selebene) && (outebene_check > outebene_out)) {
				outebene_out = outebene_check;
			}
		}
		return outebene_out;
	}

	/**
	* Zeilen der Ebene outebene_max verbergen, deren Vorgängerzeile eine Ebene tiefer liegt;
	* danach rekursiv für die nächstniedrigere Ebene.
    * @param table:  xtable
	* @param start, end: Zeilenbereich
	* @param max_ebene: ausgewaehlte Ebene (untere Grenze)
	* @param outebene_max: aktuelle Ebene
	* @param ebeneCol: Spalte mit der Ebeneninformation     
    */
	private void hideLevelRange (ts.tables.sshtable.SShTable table, 
					 int start, int end, int max_ebene, int outebene_max, int ebeneCol) 
	{
		if (table == null)
			return;
		ts.tables.sshtable.SshTableModel ttModel = table.getDataModel();
		if (ttModel == null)
			return;
		int outebene_check;
		for (int y = start; y <= end; y++) {
			outebene_check = getIntValueAt 
				(table, y, ebeneCol, minus_found);
			// A row of the current level is hidden together with the row above it when that row is
			// exactly one level higher.
			if (minus_found[0] && outebene_check == outebene_max) {
				int outebene_check1 = getIntValueAt 
					(table, y - 1, ebeneCol, minus_found);
				if (minus_found[0] && ((outebene_check1 + 1) == outebene_check)) {
					int result = hideRows (table, 
							indexRange(y - 1, y), true, false);
					// Hiding moves the rows up, so the loop index goes back by the number hidden
					// to avoid skipping a row.
					y -= result;
				}
			}
		}
		// After a pass the next level up is handled on the whole table, until the selected level
		// is reached.
		outebene_max--;
		if (outebene_max > max_ebene) {
			int start1 = 0;
			int end1 = ttModel.getRowCount() - 1;
			System.out.println ("----ebenen_value1=" + outebene_max);
			if (outebene_max > -1) {
				hideLevelRange (table, start1, end1, max_ebene, outebene_max, ebeneCol);
			}
		}
	}

	/**
	* Zeilen nach einer Spalte sortieren
    * @param table:  xtable
    * @param selCol: Spaltenindex, < 0: Sortierung aus dem Tabellenkopf
	* @param ascending: true: aufsteigend sortieren      
    */	
	public void sortRowsByColumn (ts.tables.sshtable.SShTable table,
									 int selCol, boolean ascending)
	{
		if (table == null)
			return;
		ts.tables.TableSettings h = null;
		JTableHeader tableHeader = table.getTableHeader();
		if (tableHeader instanceof ts.tables.TableSettings) {
			h = (ts.tables.TableSettings) tableHeader;
		}
		if (h != null) {
			// A negative column takes the column and direction from the table header, which
			// overrides the ascending argument.
			if (selCol < 0) {
				selCol = h.getSortColumn();	
				ascending = h.isSortAscending();
			}
		}

		int rows = table.getRowCount();
		// With fewer than 2 rows nothing is sorted, but the header still records the column.
		if (rows > 1) {
			boolean currentKeepWidth = table.isKeepColumnWidth ();
			// Column widths are held fixed while sorting and the earlier setting is put back
			// afterwards.
			table.setKeepColumnWidth (true);
			System.out.println ("-----Bpk2_TableOp.sortRowsByColumn col=" + 
				selCol + ", asc=" + ascending +
				", rows=" + rows);
			int start = 0;
			int end = rows - 1;
			int colStart = 0;
			int colEnd = table.getColumnCount() - 1;
			// An index outside the columns skips the sort without a message.
			if (selCol > -1 && selCol <= colEnd) {
				ts.tables.sshtable.CellRange  cr = new ts.tables.sshtable.CellRange (start, end, colStart, colEnd);
				sortCellRange (table, cr, selCol, 
							ascending, false,true, false);
			}
			table.setKeepColumnWidth (currentKeepWidth);
			System.out.println ("-----Bpk2_TableOp.sortRowsByColumn done.");
		}
		if (h instanceof SortableColumnHeader) {
			((SortableColumnHeader) h).setSortColumn (selCol, ascending);
		}
		else if (h != null) {
			h.setSortColumn (selCol);
			h.setSortAscending (ascending);
		}
	}

	/**
	* Sortierung gemäß Tabellenkopf
    * @param table:  xtable
    */
	public void sortByHeader (ts.tables.sshtable.SShTable table)
	{
		if (table != null) {
			JTableHeader tableHeader = table.getTableHeader();
			if (tableHeader instanceof ts.tables.TableSettings) {
				ts.tables.TableSettings th = (ts.tables.TableSettings) tableHeader;
				sortRowsByColumn (table, th.getSortColumn(), th.isSortAscending());
			}
		}
	}

	/**
	* 
	* print att for Row col
    * @param bpkTable:  xtable
    * @param row: Zeilenindex      
    * @param col: Spaltenindex
    */
	public void printCellInfo (DependentCellsTable bpkTable, int row, int col)
	{
		if (bpkTable != null) {
			System.out.println ("MetaDataCellInfo ROW=" + row + ", COL=" + col);
			BasicTableAttributes tableAtt = bpkTable.getTableAttributes ();
			if (tableAtt != null) {
				System.out.println ("----tableAtt=" + tableAtt.describeCell (-1, col));
				System.out.println ("----tableAtt=" + tableAtt.describeCell (row, col));
			}
		}	
	}


	/**
	* Zeilenanzahl der Tabelle setzen, Spalten und Spaltenköpfe bleiben erhalten.
    * @param table:  xtable
    * @param rows: neue Zeilenanzahl
    * @param keepWidth: true: die Spaltenbreiten bleiben erhalten
    * @return true bei Erfolg
    */
	public boolean setRowCount (ts.tables.sshtable.SShTable table, int rows, boolean keepWidth)
	{
		if (table == null)
			return false;
		boolean oldKeepWidth = table.isKeepColumnWidth ();
		table.setKeepColumnWidth (keepWidth || oldKeepWidth);
		boolean ok = table.resizeRows (rows);
		table.setKeepColumnWidth (oldKeepWidth);
		return ok;
	}

	/**
	* Zeile selektieren.
    * @param table:  xtable
    * @param row: Zeilenindex, < 0: keine Zeile
    * @param extend: true: die Selektion wird erweitert
    */
	public void selectRow (ts.tables.sshtable.SShTable table, int row, boolean extend)
	{
		if (table == null)
			return;
		if (row < 0 || row >= table.getRowCount ()) {
			table.clearSelection ();
		}
		else if (extend) {
			table.addRowSelectionInterval (row, row);
		}
		else {
			table.setRowSelectionInterval (row, row);
		}
	}
}
