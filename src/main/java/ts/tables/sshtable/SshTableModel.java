/*
 * Holds a grid of Cell objects behind a Swing table and handles cell edits, formulas, structural
 * changes, sorting and text conversion in one model. Writes pass from setValueAt to storeValue to
 * storeCellValue. setValueAt records the single-cell range with the owner's ChangeTracker.
 * storeValue wraps formulas for their target cell. storeCellValue sets the cell, replaces formulas
 * that reach themselves through their references, and fires a cell-updated event. Column and row
 * insertion and removal add or drop entries at the end of the storage, then apply a RangeChange
 * built beforehand to move the affected block into place. The owner table supplies the column
 * model, selection model and change tracker, so code that needs those skips that work while the
 * owner is null.
 */
package ts.tables.sshtable;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ts.tables.attribtable.AttribTableModel;
import app.util.IOUtil;

/**
 * Inherits dataVector, columnIdentifiers, addRow and removeRow from AttribTableModel; the column
 * methods below edit dataVector and columnIdentifiers directly rather than through table-model
 * calls.
 */
public class SshTableModel extends AttribTableModel {

	/**
	 * Only stored and read by setBusy and getBusy; no method in this class tests it.
	 */
	private boolean busy;
	/**
	 * Table view of this model: source of the column model, the row selection model and the
	 * ChangeTracker. It may be null, and every use checks for that.
	 */
	private SShTable owner;

	/**
	 * After super creates numRows by numColumns slots, each slot gets its own new Cell, so cellAt
	 * returns a non-null Cell for any in-range index from the start.
	 */
	public SshTableModel(SShTable owner, int numRows, int numColumns) {
		super(numRows, numColumns);
		this.owner = owner;
		int rowCount = getRowCount();
		int colCount = getColumnCount();
		// replace nulls with empty cells
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < colCount; c++) {
				// super.setValueAt is used so construction bypasses this class's override, which
				// would record an undo change and run the store pipeline for every empty cell.
				super.setValueAt(new Cell(), r, c);
			}
		}
		busy = false;
	}

	/**
	 * A negative index gets an empty name; otherwise the name is whatever ColumnLabel gives for
	 * that index, turned into a String.
	 */
	public String getColumnName(int col) {
		if (col < 0) {
			return "";
		}
		return String.valueOf(ColumnLabel.getLabel(col));
	}

	/**
	 * Returns null instead of throwing for any index outside 0..rowCount-1 and 0..colCount-1, so
	 * callers test for null; for example, in a 3 by 4 model cellAt(3, 0) is null. A failed cast is
	 * printed and also yields null.
	 */
	public Cell cellAt(int row, int col) {
		Cell rc = null; // the return value
		if (row < 0) {
			return rc;
		}
		if (col < 0) {
			return rc;
		}
		if (row >= getRowCount()) {
			return rc;
		}
		if (col >= getColumnCount()) {
			return rc;
		}
		try {
			rc = (Cell) super.getValueAt(row, col);
		} catch (Exception ex) {
			System.out.println("ERR_296655070454_catched getCellAt: " + ex);
		}
		return rc;
	}

	/**
	 * Hands the Cell object itself to the table, not its content; getColumnClass reports
	 * Cell.class to match.
	 */
	public Object getValueAt(int row, int col) {
		return cellAt(row, col);
	}

	// ----- value handling methods ---------------

	public Object validateValue(String str, CellRef cellRef) {
		if (null == str || null == cellRef) {
			return "";
		}
		return str;
	}

	/**
	 * Numeric text becomes a Float ("12.5" gives 12.5f). Other text is returned as given, and null
	 * becomes an empty string.
	 */
	public Object parseValue(String val) {
		if (val == null) {
			return "";
		}
		try {
			return Float.valueOf(val);
		} catch (NumberFormatException nfex) {
			return val;
		}
	}

	/**
	 * Negative indices are ignored silently. When the owner has a ChangeTracker, the one-cell
	 * range is recorded before storeValue runs, that is, while the cell still holds its previous
	 * content. This is the only store path in this class that records undo information.
	 */
	public void setValueAt(Object val, int row, int col) {
		if (row > -1) {
			if (col > -1) {
				// undo stuff
				if (owner != null) {
					ChangeTracker ct = owner.getHelper();
					if (ct != null) {
						CellRange range = new CellRange(row, row, col, col);
						ct.recordChange(this, range);
					}
				}
				storeValue(val, row, col, false);
			}
		}
	}

	/**
	 * Null becomes an empty string, so clearing stores "" rather than null. A Formula is first
	 * rebuilt for the target row and column. If that throws EvalException, a formula is made from
	 * the text and the exception instead, and the cell's error message is set. Any other object is
	 * stored as given.
	 */
	public void storeValue(Object val, int row, int col, boolean parse) {
		if (val == null) {
			val = "";
		}
		if (val instanceof String) {
			storeCellValue(val, row, col);
		} else if (val instanceof Formula) {
			try {
				Formula f = (Formula) val;
				Formula formula = new Formula(f, row, col);
				storeCellValue(formula, row, col);
			} catch (EvalException ex) {
				Formula f = (Formula) val;
				Formula formula = new Formula(f.toString(), row, col, ex);
				storeCellValue(formula, row, col);
				cellAt(row, col).setErrorMessage(ex);
			}
		} else {
			storeCellValue(val, row, col);
		}
	}

	/**
	 * Out-of-range indices do nothing, not even fire an event. For a formula, the formula is set
	 * first so hasCycle can follow its references from this cell. On a cycle, a formula built from
	 * the same text with a "#LOOP?" EvalException is stored through a recursive call, and
	 * beforeCellSet and onCellStored are skipped. Both the formula and the plain branch end with
	 * fireCellUpdated.
	 */
	public void storeCellValue(Object val, int row, int col) {
		Cell cell = cellAt(row, col);
		if (cell != null) {
			onCellSetStart(row, col);
			if (val instanceof Formula) {
				cell.setFormula((Formula) val);
				if (hasCycle(new CellRef(row, col))) {
					EvalException ex = new EvalException("#LOOP?");
					Formula formula = new Formula(val.toString(), row, col, ex);
					storeCellValue(formula, row, col);
					cellAt(row, col).setErrorMessage(ex);
				} else {
					beforeCellSet(row, col); // call back
					onCellStored(row, col);
				}
				fireCellUpdated(row, col);
			} else { // we have an ordinary value!
				applyCellValue(cell, val, row, col);
				fireCellUpdated(row, col); // triggers repaint!
			}
		}
	}

	/**
	 * Extension point for how a plain, non-formula value enters a cell; by default the value is
	 * set as given.
	 */
	protected void applyCellValue(Cell cell, Object val, int row, int col) {
		cell.setValue(val);
	}

	/**
	 * The matrix is indexed from the range's top-left corner. For rows 2..3 and columns 1..2, cell
	 * (3,2) takes matrix[1][1], so the matrix must be at least rowSpan by colSpan. Values go
	 * through storeValue, so no undo change is recorded.
	 */
	public void fillRangeMatrix(CellRange range, Object[][] matrix) {
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				int mr = r - range.getFirstRow();
				int mc = c - range.getFirstColumn();
				Object val = matrix[mr][mc];
				storeValue(val, r, c, true);
			}
		}
	}

	/**
	 * Passes null, which storeValue turns into an empty string in every cell of the range.
	 */
	public void clearRange(CellRange range) {
		fillRange(range, null);
	}

	/**
	 * The text goes through validateValue, with the range's top-left cell as reference, before it
	 * is written to every cell.
	 */
	public void fillRangeText(CellRange range, String text) {
		if (range != null) {
			Object val = validateValue(text, range.getTopLeft());
			fillRange(range, val);
		}

	}

	/**
	 * Stores the same object in every cell of the range through storeValue; a null range does
	 * nothing, and nothing is recorded with the ChangeTracker.
	 */
	public void fillRange(CellRange range, Object val) {
		if (range != null) {
			int rowA = range.getFirstRow();
			int rowB = range.getLastRow();
			int colA = range.getFirstColumn();
			int colB = range.getLastColumn();
			for (int r = rowA; r <= rowB; r++) {
				for (int c = colA; c <= colB; c++) {
					storeValue(val, r, c, true);
				}
			}
		}
	}

	/**
	 * Hook called after a formula has been set and passed the cycle check, just before
	 * onCellStored.
	 */
	public void beforeCellSet(int row, int col) {
		// no action by default
	}

	/**
	 * Hook called before any in-range store through storeCellValue, before the formula or value is
	 * set.
	 */
	public void onCellSetStart(int row, int col) {
	}

	/**
	 * Every cell-level update event of this class goes through here, so a subclass can intercept
	 * them.
	 */
	public void fireCellUpdated(int row, int colIndex) {
		fireTableCellUpdated(row, colIndex);
	}

	/**
	 * Hook called at the end of each row or column insertion and removal.
	 */
	public void onAfterChange() {
	}

	public void onCellStored(int row, int col) {
		// no action by default
	}

	// ----- insertColumns, removeColumns methods -------------

	public void removeColumns(CellRange deletionRange) {
		System.out.println("-----SShTableModel.removeColumn() deletionRange=" + deletionRange);
		int startCol = deletionRange.getFirstColumn();
		int deleteColCount = deletionRange.getColumnSpan();
		int rowA = 0; // first row
		int rowB = getRowCount() - 1; // last row
		int colA = startCol + deleteColCount; // first col to be shifted
		int colB = getColumnCount() - 1; // last col to be shifted
		// shift becomes: -delCols
		CellRange shiftRange = new CellRange(rowA, rowB, colA, colB);
		RangeChange ch = new RangeChange(this, shiftRange, true);
		// delete the columns
		JTable table = owner;
		if (table != null) {
			for (int i = 0; i < deleteColCount; i++) {
				// Each pass drops the current last model column; the view's last TableColumn goes
				// right after it, so both counts shrink together.
				removeLastColumn();
				// remove column from table.getColumnModel()
				TableColumnModel tcm = table.getColumnModel();
				if (tcm != null) {
					TableColumn tc = tcm.getColumn(tcm.getColumnCount() - 1);
					tcm.removeColumn(tc);
				}
			}
		}
		ch.applyAt(this, new CellRef(0, startCol));
		onAfterChange();
	}

	/** removes the last column */
	private void removeLastColumn() {
		int rowA = 0; // first row
		int rowB = getRowCount() - 1; // last row
		// clear contents of last column
		int colA = getColumnCount() - 1; // last column
		int colB = colA; // only one column
		clearRange(new CellRange(rowA, rowB, colA, colB));
		// remove data vector items
		for (Object o : dataVector) {
			Vector ovec = (Vector) o;
			int idx = getColumnCount() - 1;
			ovec.removeElementAt(idx);
		}
		columnIdentifiers.removeElementAt(columnIdentifiers.size() - 1);
	}

	/**
	 * If the first column lies within the view, a RangeChange over columns col..last is built
	 * first. Then colSpan columns are appended, each with a TableColumn as wide as column col, and
	 * the change is applied at col + colSpan. For 5 columns with 2 inserted at column 1, the
	 * change covers 1..4, columns 5 and 6 are added, and the change is applied at column 3. Past
	 * the last view column, exactly one column is appended whatever colSpan is, and nothing is
	 * added when the view has no columns.
	 */
	public void insertColumns(CellRange insertRange) {
		System.out.println("-----insertColumn: range=" + insertRange);
		int col = insertRange.getFirstColumn();
		int colSpan = insertRange.getColumnSpan();
		int rowA = 0;
		int rowB = getRowCount() - 1;
		int colA = col;
		int colB = getColumnCount() - 1;
		JTable table = owner;
		TableColumnModel columnModel = null;
		if (table != null) {
			columnModel = table.getColumnModel();
		}
		if (columnModel != null) {
			int colCount = columnModel.getColumnCount();
			if (col < colCount) {
				colA = Math.max(col, 0);
				CellRange changeRange = new CellRange(rowA, rowB, colA, colB);
				RangeChange change = new RangeChange(this, changeRange, true);
				TableColumn tc = columnModel.getColumn(col);
				// add a new column
				for (int i = 0; i < colSpan; i++) {
					// m is the model index of the column being added: the old last index colB plus
					// one for each column already added in this loop.
					int m = colB + i + 1;
					appendColumn(true);
					TableColumn tcj = new TableColumn(m, tc.getPreferredWidth());
					tcj.setHeaderValue(ColumnLabel.getLabel(m));
					columnModel.addColumn(tcj);
				}
				CellRef refCell = new CellRef(0, col + colSpan);
				change.applyAt(this, refCell);
			} else { // col >= colCount
				// append one column
				int index = colCount - 1;
				if (index >= 0) {
					int width = columnModel.getColumn(index).getPreferredWidth();
					appendColumn(false);
					TableColumn tc = new TableColumn(colCount, width);
					tc.setHeaderValue(ColumnLabel.getLabel(colCount));
					columnModel.addColumn(tc);
				}
			}
		}
		onAfterChange();
	}

	/**
	 * Adds a null identifier and one new Cell to every row vector. With withHeader, the first
	 * row's new cell gets the label for index getColumnCount() - 1, read after the identifier has
	 * been added. A model with no rows gains only the identifier.
	 */
	private void appendColumn(boolean withHeader) {
		columnIdentifiers.addElement(null); // adding new columns
		Iterator it = dataVector.iterator();
		if (it.hasNext()) { // the first row
			Cell c = new Cell();
			if (withHeader) {
				c.setCurrentValue(ColumnLabel.getLabel(getColumnCount() - 1));
			}
			Vector row = (Vector) it.next();
			row.addElement(c);
		}
		while (it.hasNext()) {
			Vector row = (Vector) it.next();
			row.addElement(new Cell());
		}
	}

	// ----- insertRows, appendRows, removeRows methods ----------------------

	public void removeRows(CellRange removeRange) {
		if (removeRange != null) {
			if (owner != null) {
				ListSelectionModel rowSelectionModel = owner.getSelectionModel();
				if (rowSelectionModel != null) {
					rowSelectionModel.clearSelection();
				}
			}
			clearRange(removeRange);

			int row = removeRange.getFirstRow();
			int rowSpan = removeRange.getRowSpan();
			int rowA = 0;
			int rowB = getRowCount() - 1;
			int colA = 0;
			int colB = getColumnCount() - 1;
			CellRange shiftRange = null;
			// row + rowSpan is the first row below the block; a shift exists only if that row is
			// still within the model.
			if ((row + rowSpan) <= rowB) {
				shiftRange = new CellRange(row + rowSpan, rowB, colA, colB);
			}
			beforeRemoveRows(removeRange);
			RangeChange change = null;
			if (shiftRange != null) {
				change = new RangeChange(this, shiftRange, true);
			}
			for (int i = 0; i < rowSpan; i++) {
				int rowCount = getRowCount();
				if (rowCount > 0) {
					super.removeRow(rowCount - 1); // remove the last row
				}
			}
			if (change != null) { // change != null when at least one row has
				// been moved
				CellRef refCell = new CellRef(row, 0);
				change.applyAt(this, refCell);
			}
			onAfterChange();
		}
	}

	/**
	 * Runs after the block has been cleared but before the RangeChange is built, so edits made
	 * here are part of what gets shifted.
	 */
	protected void beforeRemoveRows(CellRange removeRange) { // an extension
																// point
	}

	/**
	 * Rows from the insertion point to the end are captured in a RangeChange, rowSpan empty rows
	 * are appended, and the change is applied rowSpan rows lower. With 10 rows and 2 inserted at
	 * row 4, the change covers rows 4..9, rows 10 and 11 are added, and the change is applied at
	 * row 6. Inserting at or past the row count only appends.
	 */
	public void insertRows(CellRange insertRange) {
		if (insertRange != null) {
			int row = insertRange.getFirstRow();
			int rowSpan = insertRange.getRowSpan();
			int rowA = 0;
			int rowB = getRowCount() - 1;
			int colA = 0;
			int colB = getColumnCount() - 1;
			CellRange shiftRange = null;
			if (row <= rowB) {
				shiftRange = new CellRange(row, rowB, colA, colB);
			}
			beforeInsertRows(insertRange);
			RangeChange change = null;
			if (shiftRange != null) {
				change = new RangeChange(this, shiftRange, true);
			}
			appendRows(rowSpan); // append at the end!
			if (change != null) { // change != null when at least one row has
				// been moved
				CellRef refCell = new CellRef(row + rowSpan, 0);
				change.applyAt(this, refCell);
			}
			onAfterChange();
		}
	}

	protected void beforeInsertRows(CellRange insertRange) { // an extension
																// point
	}

	/**
	 * Each new row holds a fresh Cell for every current column; a count of zero or less adds
	 * nothing.
	 */
	public void appendRows(int rowCount) {
		if (rowCount > 0) {
			int colCount = getColumnCount();
			for (int i = 0; i < rowCount; i++) {
				Vector newRow = new Vector();
				for (int j = 0; j < colCount; j++) {
					newRow.add(new Cell());
				}
				super.addRow(newRow);
			}
		}
	}

	// ----- misc. methods ---------------------------------------------------

	public Number getNumber(int row, int col) throws EvalException {
		Cell c = cellAt(row, col);
		if (c != null) {
			int cellType = c.getType();
			if (cellType == 2) {
				Object num = c.getValue();
				if (c.getFormula().needsEvaluation()) {
					try {
						Object evalResult = Formula.evaluate(this, row, col);
						num = evalResult;
						c.setCurrentValue(num);
					} catch (EvalException ex) {
						c.setErrorMessage(ex);
						num = ex;
					}
				}
				if (num instanceof EvalException) {
					throw (EvalException) num; // may be caught outside the
					// method
				}
				return (Number) c.getValue();
			} else if (cellType == 1) {
				return (Number) c.getValue();
			}
			return Float.valueOf(0.0f);
		}
		throw new EvalException("#REFS?");
	}

	/**
	 * False for out-of-range indices as well as for cells of any other type.
	 */
	public boolean isFormulaCell(int row, int col) {
		Cell c = cellAt(row, col);
		return (c != null && c.getType() == Cell.FORMULA);
	}

	/**
	 * Only negative indices are refused; indices past the end still report true.
	 */
	public boolean isCellEditable(int row, int col) {
		boolean rc = true;
		if (col < 0) {
			rc = false;
		} else if (row < 0) {
			rc = false;
		}
		return rc;
	}

	/**
	 * Every column reports Cell.class, so the JTable chooses renderers and editors registered for
	 * Cell.
	 */
	public Class getColumnClass(int columnIndex) {
		return Cell.class;
	}

	/**
	 * Starts a depth-first walk from the given cell; the TreeSet needs CellRef to be Comparable.
	 */
	private boolean hasCycle(CellRef startCell) {
		TreeSet seenCells = new TreeSet();
		return hasCycleFrom(startCell, seenCells);
	}

	/**
	 * The set holds only the current chain of references, because a cell is added before its
	 * references are followed and removed afterwards. Reaching a cell already on the chain means a
	 * cycle: with A1=B1 and B1=A1, B1's reference finds A1 still in the set. A cell reached twice
	 * through separate branches is not a cycle: with A1=B1+C1, B1=D1 and C1=D1, D1 is never on the
	 * chain twice. Cells without a formula, and references outside the model, end a branch with
	 * false.
	 */
	private boolean hasCycleFrom(CellRef startCell, TreeSet seenCells) {
		if (seenCells.contains(startCell)) {
			return true;
		}
		Cell c = cellAt(startCell.getRow(), startCell.getColumn());
		if (c == null) {
			return false;
		}
		Formula f = c.getFormula();
		if (f == null) {
			return false;
		}
		seenCells.add(startCell);
		Iterator it = f.getReferences().iterator();
		while (it.hasNext()) {
			if (hasCycleFrom((CellRef) it.next(), seenCells)) {
				return true;
			}
		}
		seenCells.remove(startCell);
		return false;
	}

	public void setBusy(boolean busyMode) {
		busy = busyMode;
	}

	public boolean getBusy() {
		return busy;
	}

	/**
	 * check to see if we have a shift without affecting relative addresses
	 * 
	 * @param movedRange
	 *            - the moved cells
	 * @param isHorizontal
	 *            - true when rows are shifted, false when columns are shifted
	 * @return true - shift possible, relative addresses remain OK
	 */
	public boolean canShift(CellRange movedRange, boolean isHorizontal) {
		if (movedRange == null) {
			return true; // no range has been set > no canShift-check
		}

		boolean rc = true; // the return value
		int dRow = 0;
		int dColumn = 0;
		CellRange unchangedRange = null;
		if (isHorizontal) {
			dRow = -1 * movedRange.getRowSpan();
			dColumn = 0;
			if (movedRange.getLastRow() == getRowCount() - 1) {
				return true; // nothing to check
			}
			unchangedRange = new CellRange(movedRange.getLastRow() + 1, getRowCount() - 1, 0, getColumnCount() - 1);
		} else {
			dRow = 0;
			dColumn = -1 * movedRange.getColumnSpan();
			if (movedRange.getLastColumn() == getColumnCount() - 1) {
				return true; // nothing to check
			}
			unchangedRange = new CellRange(0, getRowCount() - 1, movedRange.getLastColumn() + 1, getColumnCount() - 1);
		}
		boolean stop = false;
		for (int r = unchangedRange.getFirstRow(); (!stop && r <= unchangedRange.getLastRow()); r++) {
			for (int c = unchangedRange.getFirstColumn(); (!stop && c <= unchangedRange.getLastColumn()); c++) {
				Cell cell = cellAt(r, c);
				if (cell.hasFormula()) {
					Formula f = cell.getFormula();
					boolean formulaOK = Formula.isShiftValid(f, dRow, dColumn);
					if (!formulaOK) {
						rc = false;
						System.out.println("-----relative addresses become invalid");
						stop = true;
					}
				}
			}
		}

		return rc;
	}

	/**
	 * Appends one Object[] holding the text of each cell in colA..colB. Then, for each detail
	 * level up to the largest detail height, it builds a row of each cell's detail cell at that
	 * level and recurses. Detail rows, and their own details, therefore follow their main row
	 * depth-first. A null cell contributes an empty string.
	 */
	public void collectRows(Vector vector, int colA, int colB, Vector list) {
		if (vector != null && list != null && colA > -1 && colA <= colB) {
			Object[] arr = new Object[colB - colA + 1];
			int k = 0;
			for (int col = colA; col <= colB; col++) {
				Cell cell = (Cell) vector.get(col);
				String text = "";
				if (cell != null) {
					text = cell.toString();
				}
				arr[k++] = text;
			}
			list.add(arr); // vertically tear off
			int height = getMaxVectorHeight(vector, colA, colB, false);
			// add detail rows
			if (height > 0) {
				for (int i = 0; i < height; i++) {
					Vector detailVector = new Vector();
					// keep the column indices of the detail vector aligned with the source
					for (int pad = 0; pad < colA; pad++) {
						detailVector.add(null);
					}
					for (int col = colA; col <= colB; col++) {
						// A null placeholder is added first so that set(col, ...) has an index to
						// replace when the cell has a detail cell at this level.
						detailVector.add(null);
						Cell cell = (Cell) vector.get(col);
						if (cell != null) {
							Cell[] detailCells = cell.getDetailCells();
							if (detailCells != null) {
								if (i < detailCells.length) {
									detailVector.set(col, detailCells[i]);
								}
							}
						}
					}
					collectRows(detailVector, colA, colB, list);
				}
			}
		}
	}

	/**
	 * Writes the cells colA..colB tab-separated, then each detail level on its own line, recursing
	 * so deeper details follow their level. With lineBreakAtStart false the main row itself is not
	 * written, and the first detail line has no line break before it. Recursive calls always pass
	 * true. Nothing is written when colB is not inside the vector.
	 */
	public void appendRowsText(Vector vector, int colA, int colB, StringBuffer sb, boolean lineBreakAtStart) {
		if (vector != null && sb != null && colA >= 0 && colB >= 0 && colA <= colB) {
			int vectorLength = vector.size();
			if (colB < vectorLength) {
				if (lineBreakAtStart) {
					for (int col = colA; col <= colB; col++) {
						Cell cell = (Cell) vector.get(col);
						String text = "";
						if (cell != null) {
							text = cell.toString();
						}
						sb.append(text);
						if (col < colB) {
							sb.append("\t");
						}
					}
				}
				int height = getMaxVectorHeight(vector, colA, colB, false);
				// add detail rows
				if (height > 0) {
					for (int i = 0; i < height; i++) {
						if (!(i == 0 && !lineBreakAtStart)) {
							sb.append("\n");
						}
						// The detail row is as long as the source row, so colB stays a valid index
						// in the recursive call.
						Vector detailVector = new Vector();
						for (int j = 0; j < vectorLength; j++) {
							detailVector.add(null);
						}
						for (int col = colA; col <= colB; col++) {
							Cell cell = (Cell) vector.get(col);
							if (cell != null) {
								Cell[] detailCells = cell.getDetailCells();
								if (detailCells != null) {
									if (i < detailCells.length) {
										detailVector.set(col, detailCells[i]);
									}
								}
							}
						}
						appendRowsText(detailVector, colA, colB, sb, true);
					}
				}
			}
		}
	}

	/**
	 * An empty model, with no rows or no columns, yields an empty string.
	 */
	public String toExportString() {
		String rc = "";
		int rowCount = getRowCount();
		int colCount = getColumnCount();
		if (rowCount > 0 && colCount > 0) {
			CellRange range = new CellRange(0, rowCount - 1, 0, colCount - 1);
			rc = convertToExportString(range);
		}
		return rc;
	}

	/**
	 * Rows are separated by line breaks, with each row's detail lines right after it, and there is
	 * no trailing line break. Rows are read from the data vector directly, so the range must lie
	 * within the model.
	 */
	public String convertToExportString(CellRange range) {
		System.out.println("-----convertToExportString: range=" + range);
		String rc = "";
		Vector vector = getDataVector();
		if (vector != null) {
			if (range != null) {
				StringBuffer sb = new StringBuffer();
				int rowA = range.getFirstRow();
				int rowB = range.getLastRow();
				int colA = range.getFirstColumn();
				int colB = range.getLastColumn();
				for (int row = rowA; row <= rowB; row++) {
					Vector rowVector = (Vector) vector.get(row);
					boolean lineBreakAtStart = true;
					appendRowsText(rowVector, colA, colB, sb, lineBreakAtStart);
					if (row < rowB) {
						sb.append("\n");
					}
				}
				rc = sb.toString();
			}
		}
		return rc;
	}

	/**
	 * Returns null for a row outside the model; otherwise the row with its detail lines and a
	 * closing line break.
	 */
	public String rowAsText(int row) {
		String rc = null;
		Vector dataVector = getDataVector();
		if (dataVector != null) {
			if (row > -1 && row < getRowCount()) {
				StringBuffer sb = new StringBuffer();
				int colA = 0;
				int colB = getColumnCount() - 1;
				Vector rowVector = (Vector) dataVector.get(row);
				boolean lineBreakAtStart = true;
				appendRowsText(rowVector, colA, colB, sb, lineBreakAtStart);
				sb.append("\n");
				rc = sb.toString();
			}
		}
		return rc;
	}

	/**
	 * Because lineBreakAtStart is false, only the detail lines are written, not the row's own
	 * values. A row whose cells have no details yields just "\n".
	 */
	public String rowAsTextRaw(int row) {
		String rc = null;
		Vector dataVector = getDataVector();
		if (dataVector != null) {
			if (row > -1 && row < getRowCount()) {
				StringBuffer sb = new StringBuffer();
				int colA = 0;
				int colB = getColumnCount() - 1;
				Vector rowVector = (Vector) dataVector.get(row);
				boolean lineBreakAtStart = false;
				appendRowsText(rowVector, colA, colB, sb, lineBreakAtStart);
				sb.append("\n");
				rc = sb.toString();
			}
		}
		return rc;
	}

	/**
	 * Treats the array as one row of columns, each column being the cell's value followed by the
	 * values of getDetailList(true). Line i of the result holds entry i of each column, separated
	 * by tabs, with as many lines as the longest column. For cells a (detail a1) and b (detail b1)
	 * the result is "a\tb\na1\tb1". Null or empty input gives null. Unlike the other exporters,
	 * this one uses getValue, not toString.
	 */
	public static String cellsToText(Cell[] cells) {
		String rc = null;
		if (cells != null) {
			if (cells.length > 0) {
				int listSize = 1;
				int rowSize = cells.length;
				ArrayList[] arrayListArr = new ArrayList[rowSize];
				// copy Cell-Strings into ArrayList;
				for (int k = 0; k < rowSize; k++) {
					Cell cell = cells[k];
					Object value = null;
					if (cell != null) {
						value = cell.getValue();
					}
					String val = "";
					if (value != null) {
						val = value.toString();
					}
					arrayListArr[k] = new ArrayList();
					arrayListArr[k].add(val);
					ArrayList detailList = null;
					if (cell != null) {
						detailList = cell.getDetailList(true);
					}
					if (detailList != null) {
						int detailListSize = detailList.size();
						if (detailListSize + 1 > listSize) {
							listSize = detailListSize + 1;
						}
						for (int ii = 0; ii < detailListSize; ii++) {
							Cell detailCell = (Cell) detailList.get(ii);
							Object detailObj = null;
							if (detailCell != null) {
								detailObj = detailCell.getValue();
							}
							String detailString = "";
							if (detailObj != null) {
								detailString = detailObj.toString();
							}
							arrayListArr[k].add(detailString);
						}
					}
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < listSize; i++) {
					for (int j = 0; j < rowSize; j++) {
						ArrayList list = arrayListArr[j];
						int listLength = list.size();
						if (i < listLength) {
							Object obj = list.get(i);
							String val = "";
							if (obj != null) {
								val = obj.toString();
							}
							sb.append(val);
							if (j < rowSize - 1) {
								sb.append("\t");
							}
						}
					}
					if (i < listSize - 1) {
						sb.append("\n");
					}
				}
				rc = sb.toString();
			}
		}
		return rc;
	}

	/**
	 * list must already hold one Vector per column in colA..colB. Each cell's text is appended to
	 * its column's Vector, then detail levels are processed recursively, so each column lists main
	 * values with their details after them, top to bottom.
	 */
	public void pasteVectorSimple(Vector vector, int colA, int colB, Vector list) {
		// tear off vertically
		int k = 0;
		for (int i = colA; i <= colB; i++) {
			Cell cell = (Cell) vector.get(i);
			String text = "";
			if (cell != null) {
				text = cell.toString();
			}
			Vector targetVector = (Vector) list.get(k);
			targetVector.add(text);
			k++;
		}

		// add detail rows
		int height = getMaxVectorHeight(vector, colA, colB, false);
		if (height > 0) {
			for (int i = 0; i < height; i++) {
				Vector detailVector = new Vector();
				// keep the column indices of the detail vector aligned with the source
				for (int pad = 0; pad < colA; pad++) {
					detailVector.add(null);
				}
				for (int j = colA; j <= colB; j++) {
					detailVector.add(null);
					Cell cell = (Cell) vector.get(j);
					if (cell != null) {
						Cell[] detailCells = cell.getDetailCells();
						if (detailCells != null) {
							if (i < detailCells.length) {
								detailVector.set(j, detailCells[i]);
							}
						}
					}
				}
				pasteVectorSimple(detailVector, colA, colB, list);
			}
		}
	}

	/**
	 * Same as getRowsInRange with the whole model as range.
	 */
	public Vector getAllRows() {
		return getRowsInRange(null);
	}

	/**
	 * A null range means the whole model. The result is null when CellRange.isValid rejects the
	 * bounds. Otherwise it holds one Object[] of texts per row, with detail rows right after their
	 * row through collectRows.
	 */
	public Vector getRowsInRange(CellRange range) {
		Vector rc = null;
		Vector dataVector = getDataVector();
		if (dataVector != null) {
			int rowCount = getRowCount();
			int colCount = getColumnCount();
			int rowA = 0;
			int rowB = rowCount - 1;
			int colA = 0;
			int colB = colCount - 1;
			if (range != null) {
				rowA = range.getFirstRow();
				rowB = range.getLastRow();
				colA = range.getFirstColumn();
				colB = range.getLastColumn();
			}
			if (CellRange.isValid(this, rowA, rowB, colA, colB)) {
				rc = new Vector();
				for (int i = rowA; i <= rowB; i++) {
					Vector rowVector = (Vector) dataVector.get(i);
					collectRows(rowVector, colA, colB, rc);
				}
			}
		}
		return rc;
	}

	/**
	 * Pre-creates one Vector per column so pasteVectorSimple can append to each by position; every
	 * column Vector then lists its texts row by row, details included.
	 */
	public Vector getColumnsInRange(CellRange range) {
		Vector rc = null;
		Vector dataVector = getDataVector();
		if (dataVector != null) {
			int rowCount = getRowCount();
			int colCount = getColumnCount();
			int rowA = 0;
			int rowB = rowCount - 1;
			int colA = 0;
			int colB = colCount - 1;
			if (range != null) {
				rowA = range.getFirstRow();
				rowB = range.getLastRow();
				colA = range.getFirstColumn();
				colB = range.getLastColumn();
			}
			if (CellRange.isValid(this, rowA, rowB, colA, colB)) {
				Vector resultVector = new Vector();
				for (int i = colA; i <= colB; i++) {
					resultVector.add(new Vector());
				}
				for (int i = rowA; i <= rowB; i++) {
					Vector rowVector = (Vector) dataVector.get(i);
					pasteVectorSimple(rowVector, colA, colB, resultVector);
				}
				rc = resultVector;
			}
		}
		return rc;
	}

	/**
	 * Each column array has the length of the whole model and is indexed by absolute row, so only
	 * the range's rows are filled. For rows 2..3 of a 5-row model, each array has length 5 with
	 * entries 2 and 3 set and the rest null.
	 */
	public Vector getColumnsAsArrays(CellRange range) {
		Vector rc = null;
		Vector dataVector = getDataVector();
		if (dataVector != null) {
			int rowCount = getRowCount();
			int colCount = getColumnCount();
			int rowA = 0;
			int rowB = rowCount - 1;
			int colA = 0;
			int colB = colCount - 1;
			if (range != null) {
				rowA = range.getFirstRow();
				rowB = range.getLastRow();
				colA = range.getFirstColumn();
				colB = range.getLastColumn();
			}
			if (CellRange.isValid(this, rowA, rowB, colA, colB)) {
				Vector resultVector = new Vector();
				for (int j = colA; j <= colB; j++) {
					Object[] objArr = new Object[rowCount];
					resultVector.add(objArr);
					for (int i = rowA; i <= rowB; i++) {
						Cell cell = cellAt(i, j);
						objArr[i] = null;
						if (cell != null) {
							objArr[i] = cell.toString();
						}
					}
				}
				rc = resultVector;
			}
		}
		return rc;
	}

	/**
	 * An empty model gives an empty string; otherwise the whole grid goes through rangeToString.
	 */
	public String getAllAsString() {
		String rc = "";
		int rowCount = getRowCount();
		int colCount = getColumnCount();
		if (rowCount > 0 && colCount > 0) {
			CellRange range = new CellRange(0, rowCount - 1, 0, colCount - 1);
			rc = rangeToString(range);
		}
		return rc;
	}

	public String rangeToString(CellRange range) {
		return convertToString(range, false);
	}

	/**
	 * With withHeaders and an owner, a first line holds each column's header value, or its
	 * identifier when there is no header value, or an empty string. Cells follow as tab-separated
	 * toString values, with no trailing line break. An out-of-range cell leaves an empty field but
	 * keeps its tab. Detail cells are not written.
	 */
	public String convertToString(CellRange range, boolean withHeaders) {
		System.out.println("----convertToString range=" + range);
		StringBuffer sb = new StringBuffer();
		if (range != null) {
			int rowA = range.getFirstRow();
			int rowB = range.getLastRow();
			int colA = range.getFirstColumn();
			int colB = range.getLastColumn();

			if (withHeaders) {
				JTable table = owner;
				TableColumnModel tcm = null;
				if (table != null) {
					tcm = table.getColumnModel();
				}
				if (tcm != null) {
					for (int col = colA; col <= colB; col++) {
						String text = "";
						TableColumn tc = tcm.getColumn(col);
						if (tc != null) {
							Object headerObj = tc.getHeaderValue();
							if (headerObj != null) {
								text = headerObj.toString();
							} else {
								Object identifier = tc.getIdentifier();
								if (identifier != null) {
									text = identifier.toString();
								}
							}
						}
						sb.append(text);
						if (col < colB) {
							sb.append("\t");
						}
					}
					sb.append("\n");
				}
			}

			for (int row = rowA; row <= rowB; row++) {
				for (int col = colA; col <= colB; col++) {
					Cell cell = cellAt(row, col);
					if (cell != null) {
						String val = cell.toString();
						sb.append(val);
					}
					if (col < colB) {
						sb.append("\t");
					}
				}
				if (row < rowB) {
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The matrix is rowSpan by colSpan, with one extra row for headers. Header text follows the
	 * same fallback as convertToString. If headers are requested but there is no owner or column
	 * model, row 0 stays all null and data still starts at row 1.
	 */
	public String[][] convertToStringMatrix(CellRange range, boolean withHeaders) {
		System.out.println("----convertToStringMatrix range=" + range);
		String[][] rc = null;
		if (range != null) {
			int rowA = range.getFirstRow();
			int rowB = range.getLastRow();
			int colA = range.getFirstColumn();
			int colB = range.getLastColumn();
			int colSpan = range.getColumnSpan();
			int rowSpan = range.getRowSpan();
			if (withHeaders) {
				rowSpan = rowSpan + 1;
			}
			rc = new String[rowSpan][colSpan];

			int r = 0;
			int c = 0;
			if (withHeaders) {
				JTable table = owner;
				TableColumnModel tcm = null;
				if (table != null) {
					tcm = table.getColumnModel();
				}
				if (tcm != null) {
					for (int col = colA; col <= colB; col++) {
						String text = "";
						TableColumn tc = tcm.getColumn(col);
						if (tc != null) {
							Object headerObj = tc.getHeaderValue();
							if (headerObj != null) {
								text = headerObj.toString();
							} else {
								Object identifier = tc.getIdentifier();
								if (identifier != null) {
									text = identifier.toString();
								}
							}
						}
						rc[r][c] = text;
						c++;
					}
				}
			}
			if (withHeaders) {
				r++;
			}
			for (int row = rowA; row <= rowB; row++) {
				c = 0;
				for (int col = colA; col <= colB; col++) {
					Cell cell = cellAt(row, col);
					String val = "";
					if (cell != null) {
						val = cell.toString();
					}
					rc[r][c] = val;
					c++;
				}
				r++;
			}
		}
		return rc;

	}

	// ----- other methods ----------------------------

	public void fillFromText(String pasteString, int rowOffset, int colOffset, CellRange targetRange,
			boolean storeWithUndo) {
		if (targetRange != null) {
			if (pasteString != null) {
				if (pasteString.length() > 0) {
					BufferedReader source = null;
					try {
						source = new BufferedReader(new StringReader(pasteString));
						int topRow = targetRange.getFirstRow();
						int bottomRow = targetRange.getLastRow();
						int firstColumn = targetRange.getFirstColumn();
						int lastColumn = targetRange.getLastColumn();

						String line = null;
						int r = topRow;
						while (r <= bottomRow && ((line = source.readLine()) != null)) {
							int offset = 0;
							int end, i;
							int c = firstColumn;
							for (i = 0; i + firstColumn <= lastColumn; i++, c++) {
								end = line.indexOf('\t', offset);
								String element;
								if (end >= 0) {
									element = line.substring(offset, end);
								} else {
									element = line.substring(offset);
								}
								storeValue(element, r, c, storeWithUndo);
								// The next field starts just after the tab; when no tab was found
								// the loop ends, because the rest of the line was the last field.
								offset = end + 1;
								if (end == -1) {
									break;
								}
							}
							r++;
						}
					} catch (Exception ex) {
						System.out.println("ERR_78588889889d: " + ex);
					} finally {
						IOUtil.Instance().closeReader(source);
					}
				}
			}
		}
	}

	/**
	 * stores cell values and detail cells into the target range
	 * 
	 * @param cellRows
	 *            - a Vector containing Vectors of Object arrays holding a value
	 *            and a Cell array of detail cells
	 * @param rowOffset
	 *            - not used
	 * @param colOffset
	 *            - not used
	 * @param targetRange
	 *            - outgoing cells will be copied to targetRange
	 */
	public void fillFromCellRows(Vector cellRows, int rowOffset, int colOffset, CellRange targetRange) {
		if (cellRows != null && targetRange != null) {
			int cellRowsLen = cellRows.size();
			if (cellRowsLen > 0) {
				int rowA = targetRange.getFirstRow();
				int rowB = targetRange.getLastRow();
				int colA = targetRange.getFirstColumn();
				int colB = targetRange.getLastColumn();

				int j = 0;
				for (int row = rowA; row <= rowB; row++, j++) {
					if (j >= cellRowsLen) {
						break;
					}
					Vector rowVector = (Vector) cellRows.get(j);
					int rowVectorLength = 0;
					if (rowVector != null) {
						rowVectorLength = rowVector.size();
					}
					if (rowVectorLength > 0) {
						int k = 0;
						for (int col = colA; col <= colB; col++, k++) {
							if (k >= rowVectorLength) {
								break;
							}
							Object[] cellData = (Object[]) rowVector.get(k);
							String val = "";
							if (cellData[0] != null) {
								val = cellData[0].toString();
							}
							storeCellValue(val, row, col);
							Cell cell = cellAt(row, col);
							if (cell != null) {
								Cell[] detailCells = (Cell[]) cellData[1];
								if (detailCells == null) {
									cell.setDetailCells((Cell[]) null);
								} else {
									Cell[] cells = Cell.copyOf(detailCells);
									cell.setDetailCells(cells);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * copies values from a vector (transposed, columns first) to cell matrix
	 * 
	 * @param vector
	 *            - a Vector containing Vectors as columns with objects
	 * @param rowOffset
	 *            - added to the target row index
	 * @param colOffset
	 *            - added to the target column index
	 */
	public void fillFromColumnVector(Vector vector, int rowOffset, int colOffset) {
		System.out.println("-----convertFromColumnVector: rowOff=" + rowOffset + ", colOff=" + colOffset);
		if (vector != null) {
			if (rowOffset > -1 && colOffset > -1) {
				int colCount = vector.size();
				if (colCount > 0) {
					Vector row = (Vector) vector.get(0);
					int rowCount = row.size();
					if (rowCount > 0) {
						for (int i = 0; i < colCount; i++) {
							Vector theRow = (Vector) vector.get(i);
							for (int j = 0; j < rowCount; j++) {
								Object obj = theRow.get(j);
								String val = "";
								if (obj != null) {
									val = obj.toString();
								}
								storeCellValue(val, j + rowOffset, i + colOffset);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * copies values from a vector (not transposed, rows first) to cell matrix
	 * 
	 * @param vector
	 *            - a Vector containing Object arrays as rows
	 * @param rowOffset
	 *            - added to the target row index
	 * @param colOffset
	 *            - added to the target column index
	 */
	public void pasteVector(Vector vector, int rowOffset, int colOffset, boolean undo, boolean skipNull) {
		if (vector != null) {
			if (rowOffset > -1 && colOffset > -1) {
				int rowCount = vector.size();
				if (rowCount > 0) {
					ChangeTracker ct = null;
					if (undo) {
						if (getOwner() != null) {
							ct = getOwner().getHelper();
						}
					}
					int version = 0;
					if (ct != null) {
						version = ct.getChangeCount();
					}
					for (int i = 0; i < rowCount; i++) {
						Object[] row = (Object[]) vector.get(i);
						int colCount = 0;
						if (row != null) {
							colCount = row.length;
						}
						for (int j = 0; j < colCount; j++) {
							Object obj = row[j];
							if (!skipNull || (obj != null)) {
								String val = "";
								if (obj != null) {
									val = obj.toString();
								}
								if (undo) {
									setValueAt(val, i + rowOffset, j + colOffset);
								} else {
									storeCellValue(val, i + rowOffset, j + colOffset);
								}
							}
						}
					}
					if (ct != null) {
						int posOffset = ct.getChangeCount() - version;
						ct.mergeLastChanges(posOffset);
						ct.commit();
					}
				}
			}
		}
	}

	/**
	 * Pastes rows with null entries written as empty strings.
	 */
	public void pasteVectorDefault(Vector vector, int rowOffset, int colOffset, boolean undo) {
		pasteVector(vector, rowOffset, colOffset, undo, false);
	}

	/**
	 * Pastes rows with no undo recording and null entries written as empty strings.
	 */
	public void pasteVectorPlain(Vector vector, int rowOffset, int colOffset) {
		pasteVectorDefault(vector, rowOffset, colOffset, false);
	}

	/**
	 * copies values from a vector (transposed, columns first) to cell matrix
	 * without recording undo information
	 * 
	 * @param vector
	 *            - a Vector containing Object arrays as columns
	 * @param rowOffset
	 *            - added to the target row index
	 * @param colOffset
	 *            - added to the target column index
	 */
	public void pasteVectorTransposedSimple(Vector vector, int rowOffset, int colOffset) {
		pasteVectorTransposedDefault(vector, rowOffset, colOffset, false);
	}

	/**
	 * copies values from a vector (transposed) to cell matrix. Each array of
	 * the vector is copied to a vertical line in the cell matrix.
	 * 
	 * @param vector
	 *            - a Vector containing Object arrays as columns
	 * @param rowOffset
	 *            - added to the target row index
	 * @param colOffset
	 *            - added to the target column index
	 */
	public void pasteVectorTransposed(Vector vector, int rowOffset, int colOffset, boolean undo, boolean skipNull) {
		if (vector != null) {
			if (rowOffset > -1 && colOffset > -1) {
				int rowCount = vector.size();
				if (rowCount > 0) {
					ChangeTracker ct = null;
					if (undo) {
						if (getOwner() != null) {
							ct = getOwner().getHelper();
						}
					}
					int version = 0;
					if (ct != null) {
						version = ct.getChangeCount();
					}
					for (int i = 0; i < rowCount; i++) {
						Object[] row = (Object[]) vector.get(i);
						int colCount = 0;
						if (row != null) {
							colCount = row.length;
						}
						for (int j = 0; j < colCount; j++) {
							Object obj = row[j];
							if (!skipNull || (obj != null)) {
								String val = "";
								if (obj != null) {
									val = obj.toString();
								}
								if (undo) {
									setValueAt(val, j + rowOffset, i + colOffset);
								} else {
									storeCellValue(val, j + rowOffset, i + colOffset);
								}
							}
						}
					}
					if (ct != null) {
						int posOffset = ct.getChangeCount() - version;
						ct.mergeLastChanges(posOffset);
						ct.commit();
					}
				}
			}
		}
	}

	public void pasteVectorTransposedDefault(Vector vector, int rowOffset, int colOffset, boolean undo) {
		pasteVectorTransposed(vector, rowOffset, colOffset, undo, false);
	}

	/**
	 * returns the dimensions of a textblock transfered to a paste action
	 * 
	 * @param pasteString
	 *            - tab separated lines of text
	 */
	public static CellRef measureText(String pasteString) {
		int maxRow = 0;
		int maxCol = 0;
		if (pasteString != null) {
			BufferedReader source = null;
			try {
				source = new BufferedReader(new StringReader(pasteString));
				int r = 0;
				String line = null;
				while ((line = source.readLine()) != null) {
					r++;
					int offset = 0;
					int end;
					int c = 0;
					do {
						end = line.indexOf('\t', offset);
						offset = end + 1;
						c++;
					} while (end != -1);
					if (maxCol < c) {
						maxCol = c;
					}
				}
				maxRow = r;
			} catch (Exception ex) {
				return null;
			} finally {
				IOUtil.Instance().closeReader(source);
			}
		}
		CellRef cellRef = new CellRef(maxRow, maxCol);
		return cellRef;
	}

	/**
	 * One RangeChange per column (isRow) or per row is built before anything moves.
	 * computeSortOrder gives the absolute indices in sorted order, and position k then receives
	 * the change of original index order[k]. For columns 2..4 with order [4,2,3], column 2 gets
	 * the former column 4, column 3 the former column 2, and column 4 the former column 3. sortRow
	 * and sortCol act as the primary and secondary key.
	 */
	public void sortRange(CellRange range, int sortRow, int sortCol, boolean isRow, boolean asc, boolean caseSens) {
		if (range != null) {
			int rowA = range.getFirstRow();
			int rowB = range.getLastRow();
			int colA = range.getFirstColumn();
			int colB = range.getLastColumn();
			int rowSpan = range.getRowSpan();
			int colSpan = range.getColumnSpan();
			RangeChange[] changes = null;
			if (isRow) {
				changes = new RangeChange[colSpan];
				for (int i = 0; i < colSpan; i++) {
					CellRange r = new CellRange(rowA, rowB, colA + i, colA + i);
					RangeChange change = new RangeChange(this, r, false);
					changes[i] = change;
				}
			} else {
				changes = new RangeChange[rowSpan];
				for (int i = 0; i < rowSpan; i++) {
					CellRange r = new CellRange(rowA + i, rowA + i, colA, colB);
					RangeChange change = new RangeChange(this, r, false);
					changes[i] = change;
				}
			}
			int[] order = computeSortOrder(range, sortRow, sortCol, isRow, asc, caseSens);
			if (isRow) {
				for (int col = colA; col <= colB; col++) {
					CellRef ref = new CellRef(rowA, col);
					int index = order[col - colA] - colA;
					changes[index].applyAt(this, ref);
				}
			} else {
				for (int row = rowA; row <= rowB; row++) {
					CellRef ref = new CellRef(row, colA);
					int index = order[row - rowA] - rowA;
					changes[index].applyAt(this, ref);
				}
			}
		}
	}

	/**
	 * sortRow is the key row when isRow, otherwise the key column; index is the other coordinate.
	 * Cell.compare receives the direction flag.
	 */
	protected int compareCells(int sortRow, boolean isRow, boolean isAscending, int index1, int index2) {
		Cell cell1 = cellAtIndex(sortRow, index1, isRow);
		Cell cell2 = cellAtIndex(sortRow, index2, isRow);
		return cell1.compare(cell2, isAscending);
	}

	protected Cell cellAtIndex(int sortRow, int index, boolean isRow) {
		return isRow ? cellAt(sortRow, index) : cellAt(index, sortRow);
	}

	/**
	 * rowIndex and columnIndex are the two element indices being ordered; the result is true when
	 * the first should come before the second. The secondary key is consulted only when the
	 * primary comparison is equal.
	 */
	private boolean isOrderedBefore(int primarySortIndex, int secondarySortIndex, boolean sortTopDown, int rowIndex,
			int columnIndex, boolean isAscending, boolean caseSensitive) {

		int primaryComparison = compareCells(primarySortIndex, sortTopDown, isAscending, rowIndex, columnIndex);
		if (primaryComparison == 0) {
			// The secondary comparison uses the ascending flag for both the comparison and the
			// result direction, as the primary key does.
			int secondaryComparison = compareCells(secondarySortIndex, sortTopDown, isAscending, rowIndex, columnIndex);
			return isAscending ? secondaryComparison < 0 : secondaryComparison > 0;
		}
		return isAscending ? primaryComparison < 0 : primaryComparison > 0;
	}

	/**
	 * An insertion sort over absolute indices. An element moves left only while it is strictly
	 * before its neighbour, so equal keys keep their original order. With ascending keys 5, 1 and
	 * 3 in columns 2, 3 and 4, the result is [3, 4, 2].
	 */
	private int[] computeSortOrder(CellRange range, int primarySort, int secondarySort, boolean isRow, boolean asc,
			boolean caseSens) {
		int[] resultSortOrder = null;
		if (range != null) {
			int rowA = range.getFirstRow();
			int colA = range.getFirstColumn();
			int rowSpan = range.getRowSpan();
			int colSpan = range.getColumnSpan();
			if (isRow) {
				resultSortOrder = new int[colSpan];
				for (int i = 0; i < colSpan; i++) {
					resultSortOrder[i] = i + colA;
				}
			} else {
				resultSortOrder = new int[rowSpan];
				for (int i = 0; i < rowSpan; i++) {
					resultSortOrder[i] = i + rowA;
				}
			}
			for (int i = 1; i < resultSortOrder.length; i++) {
				int element = resultSortOrder[i];
				int j = i;
				while (j > 0 && isOrderedBefore(primarySort, secondarySort, isRow, element, resultSortOrder[j - 1], asc,
						caseSens)) {
					resultSortOrder[j] = resultSortOrder[j - 1];
					j--;
				}
				resultSortOrder[j] = element;
			}
		}
		return resultSortOrder;
	}

	/**
	 * Counts one line per row plus the detail heights of all rows before it, and this row's own
	 * height unless excludeSelf is set. With detail heights 2 and 0 for rows 0 and 1,
	 * getRowOffset(2, true, …) is 2 + 2 + 0 = 4. An out-of-range row is returned unchanged.
	 */
	public int getRowOffset(int row, boolean excludeSelf, boolean includeDetailCount) {
		int rc = row;
		int rowCount = getRowCount();
		if (row > -1) {
			if (row < rowCount) {
				for (int i = 0; i < row; i++) {
					rc += getRowHeight(i, includeDetailCount);
				}
				if (!excludeSelf) {
					rc += getRowHeight(row, includeDetailCount);
				}
			}
		}
		return rc;
	}

	/**
	 * One line per row plus every row's detail height, with detail counts included; heights 0, 2
	 * and 1 for three rows give 6.
	 */
	public int getTotalHeight() {
		int rc = 0;
		int rowCount = getRowCount();
		if (rowCount > 0) {
			rc = rowCount;
			for (int i = 0; i < rowCount; i++) {
				rc += getRowHeight(i, true);
			}
		}
		return rc;
	}

	/**
	 * Largest detail height across the given columns of one row; invalid column bounds give 0, and
	 * so does a row outside the model, because cellAt returns null.
	 */
	public int getMaxRowHeight(int row, int colA, int colB, boolean includeDetailCount) {
		int rc = 0;
		if (row > -1) {
			if (colA > -1) {
				if (colA <= colB) {
					if (colB < getColumnCount()) {
						for (int col = colA; col <= colB; col++) {
							Cell cell = cellAt(row, col);
							if (cell != null) {
								int colHeight = cell.getDetailHeight(includeDetailCount);
								if (colHeight > rc) {
									rc = colHeight;
								}
							}
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Spans every column; a model with no columns gives 0.
	 */
	public int getRowHeight(int row, boolean includeDetailCount) {
		return getMaxRowHeight(row, 0, getColumnCount() - 1, includeDetailCount);
	}

	/**
	 * Same maximum as getMaxRowHeight, but over a raw row vector; colB must be inside the vector
	 * or the result is 0.
	 */
	public int getMaxVectorHeight(Vector vector, int colA, int colB, boolean includeDetailCount) {
		int rc = 0;
		if (vector != null) {
			int vectorLength = vector.size();
			if (colA > -1) {
				if (colA <= colB) {
					if (colB < vectorLength) {
						for (int col = colA; col <= colB; col++) {
							Cell cell = (Cell) vector.get(col);
							if (cell != null) {
								int cellHeight = cell.getDetailHeight(includeDetailCount);
								if (cellHeight > rc) {
									rc = cellHeight;
								}
							}
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Fills a range from the cells at the source index (a column when columnBased, else a row):
	 * each cell after the source, up to the end of the range, takes the value of the cell before
	 * it; with increment a number is counted up by one each step, with isNegative down by one.
	 * Cells before the end index keep their values.
	 */
	public void shiftCells(CellRange range, int start, int end, boolean columnBased, boolean increment, boolean isNegative) {
		if (range == null || start < 0) {
			return;
		}
		int first = columnBased ? range.getFirstColumn() : range.getFirstRow();
		int last = columnBased ? range.getLastColumn() : range.getLastRow();
		int otherA = columnBased ? range.getFirstRow() : range.getFirstColumn();
		int otherB = columnBased ? range.getLastRow() : range.getLastColumn();
		int step = isNegative ? -1 : 1;
		for (int other = otherA; other <= otherB; other++) {
			for (int idx = Math.max(end, first - 1) + 1; idx <= last; idx++) {
				Cell source = columnBased ? cellAt(other, idx - 1) : cellAt(idx - 1, other);
				Cell target = columnBased ? cellAt(other, idx) : cellAt(idx, other);
				if (source == null || target == null || idx - 1 < start) {
					continue;
				}
				Object val = source.getValue();
				if (increment && val instanceof Number) {
					Number n = (Number) val;
					val = (val instanceof Float || val instanceof Double) ? (Object) Float.valueOf(n.floatValue() + step)
						: (Object) Long.valueOf(n.longValue() + step);
				}
				target.setValue(val);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Stops at the first cell with an error; a row outside the model gives false, because cellAt
	 * returns null.
	 */
	public boolean rowHasErrors(int row) {
		boolean rc = false;
		int colCount = getColumnCount();
		for (int col = 0; col < colCount; col++) {
			Cell cell = cellAt(row, col);
			if (cell != null) {
				if (cell.hasError()) {
					rc = true;
					break;
				}
			}
		}

		return rc;
	}

	/**
	 * Only removes each cell's detail cells; values and formulas are left alone, and no update
	 * event is fired.
	 */
	public void clearFormulas(CellRange formulaRange) {
		if (formulaRange != null) {
			int rowA = formulaRange.getFirstRow();
			int rowB = formulaRange.getLastRow();
			int colA = formulaRange.getFirstColumn();
			int colB = formulaRange.getLastColumn();

			for (int row = rowA; row <= rowB; row++) {
				for (int col = colA; col <= colB; col++) {
					Cell cell = cellAt(row, col);
					if (cell != null) {
						cell.setDetailCells((Cell[]) null);
					}
				}
			}
		}
	}

	public SShTable getOwner() {
		return owner;
	}

	/**
	 * Later undo recording and column and selection work all use the new owner.
	 */
	public void setOwner(SShTable owner) {
		this.owner = owner;
	}

}
