package lorravan.gui.common.functable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.text.JTextComponent;

import app.util.StringUtil;

/** BPK2-Editoperationen:
* pasteCells, clearCells, deleteCells, fillSelectedCells, fillCells, insertRows
*/
public class EditOp extends ts.tables.sshtable.SshEditOp {

	private lorravan.gui.common.functable.dialog.FillDialog valueDialog;

	/**
	 * Only a DependentCellsTable has attributes to refresh; any other table is left as is.
	 */
	private void refreshView(ts.tables.sshtable.SShTable sshTable) {
		if (sshTable instanceof DependentCellsTable) {
			((DependentCellsTable) sshTable).refreshAttributes();
		}
	}

	/**
	* edit Cell, bei Erfolg werden die Attribute aktualisiert.
    * @param sshTable:  bpktable
    * @param inputValue:  Zelleninhalt
    * @param row:  Zeilenindex   
    * @param col:  Spaltenindex
    */
	@Override
	public boolean pasteCells (ts.tables.sshtable.SShTable sshTable, String inputValue, int row, int col, boolean ttt)
	{
		// The attributes are refreshed only when the base class reports a change, so a rejected
		// edit leaves them untouched.
		boolean edited = super.pasteCells (sshTable, inputValue, row, col, ttt);
		if (edited) {
			refreshView(sshTable);
		}
		return edited;
	}

	/**
	* Zellenbereich leeren, bei Erfolg werden die Attribute aktualisiert.
    * @param sshTable:  bpktable
    * @param cellRange
    */
	@Override
	public boolean clearCells (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange, boolean ttt)
	{
		boolean cleared = super.clearCells (sshTable, cellRange, ttt);
		if (cleared) {
			refreshView(sshTable);
		}
		return cleared;
	}

	/**
	* Zellenbereich löschen, bei Erfolg werden die Attribute aktualisiert.
    * @param sshTable
    * @param cellRange
    */
	public boolean deleteCells (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange, boolean isClear, boolean isUndoable, boolean notify)
	{
		// A failed delete returns false and skips the refresh, same as editCell and clearCells.
		boolean cleared = super.clearCells (sshTable, cellRange, isClear);
		if (cleared) {
			refreshView(sshTable);
		}
		return cleared;
	}

	/**
	* Meldung anzeigen (nur Typ "info"), message wird auf der Konsole ausgegeben.
    * @param parent
    * @param info: ("info")
	* @param subInfo
	* @param option: "paste" oder "fill"
	* @param message: English
    */
	@Override
	public void logMessage (Component parent, String info, String subInfo, String option, String message)
	{
		// The English message always goes to the console; a dialog appears only when info is
		// "info", ignoring case.
		System.out.println (message);
		if (StringUtil.isEqual(info, "info", true)) {
			// "?" stays as the text whenever subInfo or option is not one of the known keys.
			String msg1 = "?";
			if (StringUtil.isEqual(subInfo, "no_cells_selected", true)) {
				msg1 = FunctableMessages.getInstance().Get ("&EditOp.Keine_Markierung_vorhanden");
			}
			String msg2 = "?";
			if (StringUtil.isEqual(option, "paste", true)) {
				msg2 = FunctableMessages.getInstance().Get ("&EditOp.Einfuegen");
			} 
			else if (StringUtil.isEqual(option, "fill", true)) {
				msg2 = FunctableMessages.getInstance().Get ("&EditOp.Ausfuellen");
			}
			ts.gui.window.DialogUtil.showMessagesWithIcon (parent, msg2, new String[]{msg1},
						ts.gui.window.DialogUtil.getWarningIcon());
		}
	}

	/**
	* 
	* Zellenbereich füllen. Der Wert der ersten Zelle des Bereichs wird im Dialog vorgegeben.
	*
    * @param sshTable:  SShTable  
    * @param cellRange:  Cellrange, wenn null, wird die Selektion verwendet
	* @param isSelect: true: alle Zellen der Tabelle werden gefüllt. <p>
	* cellRange ist dabei irrelevant. </p>
    * @return Object[]: 1. gefüllte CellRange, 2. String Wert
    */
	@Override
	public Object[] fillSelectedCells (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange,				
				boolean isSelect)
	{
		System.out.println ("-----BPK2EditOp.fillCells()");
		// The result always has two slots, the filled range and the value; both stay null on
		// cancel, on an empty selection or when there is nothing to fill.
		Object[] vv = new Object[]{null, null};
		if (sshTable == null || (sshTable.getDataModel() == null)) {
			return vv;
		}

		ts.tables.sshtable.SshTableModel ttModel = sshTable.getDataModel ();
		ts.tables.sshtable.CellRange cr = cellRange;
		boolean markCells = true;
		// With isSelect the whole table is filled and the cells are not marked afterwards,
		// whatever cellRange holds.
		if (isSelect) {
			// alle Zellen
			int start = 0;
			// An empty table gives end = -1 here, so the range runs from row 0 to row -1.
			int end = ttModel.getRowCount () - 1;
			int colStart = 0;
			int colEnd = ttModel.getColumnCount() - 1;
			cr = new ts.tables.sshtable.CellRange(start, end, colStart, colEnd);
			markCells = false;
		}
		else if (cr == null) {
			int start = 0;
			int end = ttModel.getRowCount () - 1;
			int colStart = 0;
			int colEnd = ttModel.getColumnCount() - 1;
			// With no range passed, the selection decides the range; without a selection a warning
			// is shown and nothing is filled.
			if (sshTable.getSelectedRowCount() > 0) {
				int[] rowIndex = sshTable.getSelectedRows();
				if (rowIndex != null && rowIndex.length > 0) {
					// Only the first and last selected index are used, so a gap in the selection
					// is filled as well. Rows 2, 5, 7 give rows 2 to 7.
					start = rowIndex[0];
					end = rowIndex[rowIndex.length - 1];
				}
				int[] colIndex = sshTable.getSelectedColumns ();
				if (colIndex != null && colIndex.length > 0) {
					colStart = colIndex[0];
					colEnd = colIndex[colIndex.length - 1];
				}
				cr = new ts.tables.sshtable.CellRange (start, end, colStart, colEnd);
			}
			else {
				logMessage (sshTable, "info", "no_cells_selected",
					   "fill", "-----no_cells_selected_fillSelectedCells");
				return vv;
			}
		}
		if (cr != null) {
			// The dialog is preset from the top-left cell of the range only.
			ts.tables.sshtable.Cell cell = ttModel.cellAt (cr.getStartRow(), cr.getStartCol());
			if (cell != null) {
				String formula = null;
				// A formula is shown with a leading "=" so that confirming it unchanged writes it
				// back as a formula, not as text.
				if (cell.isFormula()) {
					formula = "=" + cell.getFormula().toString();
				}
				else {
					Object vobj = cell.getValue ();
					if (vobj != null) 
						formula = vobj.toString ();
					else
						formula = "";
				}
				// The dialog is created once and bound to the first table; later calls reuse it
				// even if another table is passed.
				if (valueDialog == null) {
					valueDialog = new lorravan.gui.common.functable.dialog.FillDialog ();
					valueDialog.show (sshTable);
				}
				valueDialog.setValue (formula);
				valueDialog.close();
				if (valueDialog.isConfirmed()) {
					Object val = valueDialog.getValue ();
					if (val != null) {
						String valStr = val.toString ();
						if (valStr == null)
							valStr = "";
						// Bereich ausfüllen.
						fillCells (sshTable, cr, valStr, markCells);
						vv[0] = cr;
						vv[1] = valStr;
					}
				}
			}
			return vv;
		}
		return vv;
	}

	/**
	* Fill des Zellenbereichs, danach werden die Attribute aktualisiert.
    * @param sshTable:  SShTable.
    * @param fillRange: Zellenbereich
    * @param specialValue: fill cell Value
	* @param isSelect
    */
	@Override
	public void fillCells (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange fillRange, 							
					String specialValue, boolean isSelect)
	{
		// The attributes are refreshed after every fill, with no check whether the base call
		// changed anything.
		super.fillCells (sshTable, fillRange, specialValue, isSelect);
		refreshView(sshTable);
	}

	/**
	* Zeilen aus vect in das Tabellenmodell einfügen.
    * @param sshTable:  SShTable
	* @param vect: Zeilendaten
    * @param invisible
    */
	public void insertRows (ts.tables.sshtable.SShTable sshTable, Vector vect, boolean invisible)
	{
		// The table is cleared before the rows are pasted, because newRows is false here.
		insertRowsWithOptions (sshTable, vect, invisible, false);
	}

	/**
	* Zeilen aus vect in das Tabellenmodell einfügen.
    * @param sshTable:  SShTable
	* @param vect: Zeilendaten
    * @param invisible
	* @param newRows: 
	* false: die Tabelle wird vorher geleert <p>
	* (default parameter = false) </p>
    */
	public void insertRowsWithOptions (ts.tables.sshtable.SShTable sshTable, 
			Vector vect, boolean invisible, boolean newRows)
	{
		if (sshTable == null || (sshTable.getDataModel() == null)) {
			return;
		}

		ts.tables.sshtable.SshTableModel ttModel = 
			sshTable.getDataModel ();

		// A null or empty vector changes nothing; the table is not cleared either.
		if (vect != null && vect.size() > 0) {
			if (!newRows) {
				// Clearing runs before the paste, so with newRows false the new rows replace the
				// old contents instead of adding to them.
				clearCells (sshTable, null, true);
			}

			// Rows are pasted starting at the top-left cell, row 0 and column 0.
			ttModel.pasteVector (vect, 0, 0, invisible, newRows);

			// The sorter is refreshed after the paste so that its view matches the new model rows.
			lorravan.gui.common.functable.TableSorter.refreshSorter (sshTable);

			sshTable.selectCellRange (null, true);
		}
	}

	/**
	* Cursor in die erste oder letzte Zeile setzen oder die Markierung bis dorthin erweitern.
    * @param sshTable
    * @param cellRange: Zeilen, in denen sich der Cursor bewegt; wenn null, alle Zeilen
	* @param toStart: true: erste Zeile, false: letzte Zeile
	* @param extend: true: die Markierung wird bis zur Zeile erweitert
	* @param toggle: wie bei JTable.changeSelection
    */
	public void moveCursor (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange,
				boolean toStart, boolean extend, boolean toggle)
	{
		if (sshTable == null || sshTable.getRowCount() < 1) {
			return;
		}
		int row = toStart ? 0 : sshTable.getRowCount() - 1;
		if (cellRange != null) {
			row = toStart ? cellRange.getFirstRow() : cellRange.getLastRow();
		}
		// The cursor stays in its column; without a selection it goes to the first column.
		int col = Math.max (0, sshTable.getColumnModel().getSelectionModel().getLeadSelectionIndex());
		sshTable.changeSelection (row, col, toggle, extend);
	}

	/**
	* Zelle row/col markieren; ohne gültige Zelle wird cellRange markiert, bei null die ganze Tabelle.
    * @param extend: true: die Markierung wird bis zur Zelle erweitert
    * @return ok
    */
	public boolean selectCells (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange,
				int row, int col, boolean extend)
	{
		if (sshTable != null && row > -1 && col > -1 
				&& row < sshTable.getRowCount() && col < sshTable.getColumnCount()) {
			sshTable.changeSelection (row, col, false, extend);
			return true;
		}
		return selectRange (sshTable, cellRange);
	}

	/**
	* Editor der markierten Zelle (oder der ersten Zelle von cellRange) öffnen.
    * @param selectAll: true: der Text im Editor wird markiert
    * @return true, wenn der Editor geöffnet wurde
    */
	public boolean editCell (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange,
				boolean selectAll)
	{
		if (sshTable == null) {
			return false;
		}
		int row = (cellRange != null) ? cellRange.getFirstRow() : sshTable.getSelectedRow();
		int col = (cellRange != null) ? cellRange.getFirstColumn() : sshTable.getSelectedColumn();
		if (row < 0 || col < 0 || !sshTable.editCellAt (row, col)) {
			return false;
		}
		Component editor = sshTable.getEditorComponent();
		if (editor != null) {
			editor.requestFocusInWindow();
			if (selectAll && editor instanceof JTextComponent) {
				((JTextComponent) editor).selectAll();
			}
		}
		return true;
	}

	/**
	* Kontextmenü der Tabelle über der markierten Zelle zeigen (Menütaste): die Maus-Listener
	* der Tabelle erhalten ein Popup-Ereignis.
    */
	public void showPopup (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange)
	{
		if (sshTable == null || !sshTable.isShowing()) {
			return;
		}
		int row = (cellRange != null) ? cellRange.getFirstRow() : sshTable.getSelectedRow();
		int col = (cellRange != null) ? cellRange.getFirstColumn() : sshTable.getSelectedColumn();
		Rectangle rect = (row > -1 && col > -1) ? sshTable.getCellRect (row, col, true) : sshTable.getVisibleRect();
		MouseEvent event = new MouseEvent (sshTable, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				rect.x + rect.width / 2, rect.y + rect.height / 2, 1, true, MouseEvent.BUTTON3);
		sshTable.dispatchEvent (event);
	}

	/**
	* Ganze Zeilen (alle Spalten) in die Zwischenablage kopieren.
    * @param cellRange: Zeilen; wenn null, die markierten Zeilen
	* @param isCut: true: die Zellen werden danach geleert
    * @return ok
    */
	public boolean copyRows (ts.tables.sshtable.SShTable sshTable, ts.tables.sshtable.CellRange cellRange, boolean isCut)
	{
		if (sshTable == null || sshTable.getDataModel() == null) {
			return false;
		}
		int firstRow;
		int lastRow;
		if (cellRange != null) {
			firstRow = cellRange.getFirstRow();
			lastRow = cellRange.getLastRow();
		} else {
			int[] rows = sshTable.getSelectedRows();
			if (rows == null || rows.length < 1) {
				return false;
			}
			firstRow = rows[0];
			lastRow = rows[rows.length - 1];
		}
		int lastCol = sshTable.getDataModel().getColumnCount() - 1;
		return copyCells (sshTable, new ts.tables.sshtable.CellRange (firstRow, lastRow, 0, lastCol), isCut, false, false);
	}

	/**
	* Zeilen aus der Zwischenablage an der markierten Zeile einfügen.
    * @param wholeRows: true: ab der ersten Spalte, false: ab der markierten Spalte
	* @param insert: true: vorher werden so viele leere Zeilen eingefügt, wie der Text hat,
	* false: die Zellen werden überschrieben
    * @return ok
    */
	public boolean pasteRows (ts.tables.sshtable.SShTable sshTable, boolean wholeRows, boolean insert)
	{
		if (sshTable == null || sshTable.getDataModel() == null) {
			return false;
		}
		String text = getClipboardText();
		ts.tables.sshtable.CellRef size = (text != null) ? ts.tables.sshtable.SshTableModel.measureText (text) : null;
		if (size == null || size.getRow() < 1) {
			return false;
		}
		int row = sshTable.getSelectedRow();
		int col = wholeRows ? 0 : sshTable.getSelectedColumn();
		if (insert) {
			ts.tables.sshtable.CellRange inserted = ServiceRegistry.getInstance().getTableActions()
				.insertEmptyCells (sshTable, size.getRow(), row, true, true);
			if (inserted == null) {
				return false;
			}
			row = inserted.getFirstRow();
		}
		if (row < 0 || col < 0) {
			return false;
		}
		return pasteCells (sshTable, text, row, col, false);
	}

}
