package ts.tables.sshtable;

import java.util.Collections;
import java.util.List;

/**
 * The formula of a cell, kept as its text (without the leading "=") together with the cell
 * it stands in and the error that its evaluation gave. The table takes formulas only in this
 * form: they refer to no other cells, and evaluating one gives its error.
 */
public class Formula
{
	private String text;
	private int row;
	private int column;
	private EvalException error;

	/**
	 * The formula moved to another cell.
	 */
	public Formula(Formula f, int row, int column) throws EvalException {
		// The text and error are kept. Only the cell position changes.
		this(f.text, row, column, f.error);
	}

	/**
	 * A formula whose evaluation failed.
	 */
	public Formula(String text, int row, int column, EvalException error) {
		this.text = text;
		this.row = row;
		this.column = column;
		this.error = error;
	}

	/**
	 * Evaluates the formula of a cell.
	 *
	 * @return the result
	 * @throws EvalException when the cell holds no formula or the formula fails
	 */
	public static Object evaluate(SshTableModel model, int row, int column) throws EvalException {
		Cell cell = model.cellAt(row, column);
		Formula f = (cell != null) ? cell.getFormula() : null;
		if (f == null) {
			// Thrown when the cell is missing or holds no formula.
			throw new EvalException("#REFS?");
		}
		// This method never returns a result. It throws the formula's stored error, or a new one
		// when none is stored.
		throw (f.error != null) ? f.error : new EvalException("#FORMULA?");
	}

	/**
	 * Tells whether the cell references of a formula stay inside the table when its cell moves
	 * by the given offsets.
	 */
	public static boolean isShiftValid(Formula f, int dRow, int dColumn) {
		// With no references, as this class gives, every shift is valid.
		return f.getReferences().isEmpty() || (f.row + dRow >= 0 && f.column + dColumn >= 0);
	}

	/**
	 * The cells the formula refers to.
	 */
	public List getReferences() {
		return Collections.EMPTY_LIST;
	}

	/**
	 * A formula with an error is not evaluated again.
	 */
	public boolean needsEvaluation() {
		return error == null;
	}

	public EvalException getError() {
		return error;
	}

	public String toString() {
		return text;
	}
}
