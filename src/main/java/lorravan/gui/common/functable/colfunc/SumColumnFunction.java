package lorravan.gui.common.functable.colfunc;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.table.TableModel;

import ts.tables.sshtable.Cell;
import ts.tables.sshtable.SshTableModel;
import app.util.NumberUtil;
import app.util.StringUtil;

//aufsummiert werden nur die Mengen, die einer Ebenenzeile folgen (ebenenCol gesetzt) und deren Zelle in ref2Col auf "[h]" endet

// Referenzpreis kann optional noch abgezogen werden, falls vorhanden

public class SumColumnFunction extends ColumnFunction {

	/**
	 * Locale-aware, so "1,5" parses as 1.5 under a German locale. A NumberFormat instance is not
	 * thread-safe.
	 */
	private NumberFormat numberFormat;

	// Spalte, in die der Ergbnisrest geschrieben wird
	private int restColumn = -1;

	// Ebenenspalte: Zeilen mit einer Zahl darin gelten als Ebenenzeilen
	private int levelColumn = -1;

	// Referenz-Preis, um von Rests abzuziehen: falls vorhanden
	private int refColumn = -1;

	// Spalte, in der "[h]" vermerkt ist: falls vorhanden
	private int ref2Column = -1;

	private boolean parsedFlag[] = new boolean[1];

	public SumColumnFunction(int restColumn, Locale locale)
	{
		this.restColumn = restColumn;

		// Standard-Locale, wenn locale gleich null
		this.numberFormat = (locale != null) ? NumberFormat.getInstance(locale) : NumberFormat.getInstance();
	}

	// Umwandeln der Werte. falls nicht interpretierbar: 0
	private double readRefValue(TableModel tableModel, int row, int column)
	{
		double value = 0.0D;

		if (refColumn > -1) {
			Object obj = tableModel.getValueAt(row, refColumn);
			double newValue = parseDouble(obj, value, parsedFlag, numberFormat, false);

			if (parsedFlag[0]) {
				value = newValue;
			}
		}

		return value;
	}

	// prueft, ob die Zelle (bzw. Unterzelle col) in ref2Column auf "[h]" endet
	private boolean hasHoldTag(SshTableModel sshTableModel, int row, int col)
	{
		boolean hasHoldTag = false;

		if (ref2Column > -1) {
			String text;

			// A negative col reads the whole cell; otherwise it reads child col of the ref2Column
			// cell.
			if (col < 0) {
				Object obj = sshTableModel.getValueAt(row, ref2Column);
				if (obj != null) {
					text = obj.toString();
					// The true argument governs case handling for "[h]" inside StringUtil.
					hasHoldTag = StringUtil.endsWithOptionalCase(text, "[h]", true);
				}
			} else {
				Cell cell = sshTableModel.cellAt(row, ref2Column);
				Cell child = (cell != null) ? cell.getChild(col) : null;

				if (child != null) {
					text = child.toString();
					hasHoldTag = StringUtil.endsWithOptionalCase(text, "[h]", true);
				}
			}
		}

		return hasHoldTag;
	}

	//Rest-Inhalt ermitteln, jeweils an die Ebenenzeile schreiben
	public void applySums(SshTableModel tableModel)
	{
		// Sums go into the restColumn cell of each level row, that is, a row with a number in
		// levelColumn. When levelColumn is -1 no row qualifies and nothing is written.
		if (restColumn > -1 && tableModel != null && restColumn < tableModel.getColumnCount()) {

			int rowStart = 0;
			int rowEnd = tableModel.getRowCount() - 1;
			double sumColRest = 0.0D;

			//sobald eine Ebene gefunden wurde, kommt hier true rein
			boolean foundRest = false;

			int offset = 0;

			int currParentRow = -1;

			double refValue = 0.0D;

			for (int row = rowStart; row <= rowEnd; row++) {

				if (isNumericCell(tableModel, row, levelColumn)) {

					// Summe der vorigen Ebene schreiben
					if (foundRest) {
						// The previous group is closed before currParentRow moves to the new level
						// row.
						String stored = formatDouble(sumColRest - refValue, "", parsedFlag, numberFormat, false);
						tableModel.storeValue(stored, currParentRow, restColumn, true);

						sumColRest = 0.0D;
						double resetValue = 0.0D;
					}

					currParentRow = row;

					//Referenzwert: wird von der Summe abgezogen
					refValue = readRefValue(tableModel, currParentRow, -1);

					Cell cell = tableModel.cellAt(row, restColumn);
					Cell[] childArr = (cell != null) ? cell.getChildren() : null;
					if (childArr != null && childArr.length > 0) {
						for (int colEbene = 0; colEbene < childArr.length; colEbene++) {
							Cell child = childArr[colEbene];

							// For a level row only the child cells count, each gated by the "[h]"
							// tag of the matching child in ref2Column.
							double result = parseDouble(child, 0.0, parsedFlag, numberFormat, false);
							if (parsedFlag[0] && hasHoldTag(tableModel, row, colEbene)) {
								sumColRest += result;
							}
						}
					}

					// die naechste Zeile wird direkt als Folgezeile behandelt
					if (++row > rowEnd) {
						break;
					}

					foundRest = true;
				}
				// Rows before the first level row are never summed.
				if (foundRest) {
					Object obj = tableModel.getValueAt(row, restColumn);
					double result = parseDouble(obj, 0.0, parsedFlag, numberFormat, false);

					if (parsedFlag[0] && hasHoldTag(tableModel, row, -1)) {
						sumColRest += result;
					}
				}
			}

			//schreiben
			if (currParentRow > -1) {
				String stored = formatDouble(sumColRest - refValue, "", parsedFlag, numberFormat, false);

				tableModel.storeValue(stored, currParentRow, restColumn, true);
			}

		}
	}

	/**
	 * Returns dvalue and clears the flag for null, blank or unparseable text. numberFormat.parse
	 * also accepts a leading number followed by junk, so "12abc" gives 12.
	 */
	public static double parseDouble(Object obj, double dvalue, boolean[] parsedFlag, NumberFormat numberFormat, boolean acceptText)
	{
		double dvalueRest = dvalue;

		if (numberFormat == null) {
			dvalueRest = NumberUtil.toDouble(obj, dvalue, parsedFlag, acceptText);

		} else {
			if (parsedFlag != null && parsedFlag.length > 0) {
				parsedFlag[0] = false;
			}

			String text = (obj != null) ? obj.toString() : null;

			if (text != null) {
				// wenn String leer, nicht interpretieren
				text = text.trim();

				if (text.length() > 0) {
					try {
						Number number = numberFormat.parse(text);
						if (number != null) {
							dvalueRest = number.doubleValue();

							if (parsedFlag != null && parsedFlag.length > 0) {
								parsedFlag[0] = true;
							}
						}

					} catch (ParseException ex) {
						// A parse failure is only logged; the caller sees parsedFlag false.
						System.out.println("ERR_79896878401a_FLT_catched: " + ex);
					}
				}
			}
		}

		return dvalueRest;
	}

	// Umgekehrte Funktion!
	public static String formatDouble(double value, String text, boolean[] parsedFlag, NumberFormat numberFormat, boolean assumeLookup)
	{
		String resultText = text;

		if (parsedFlag != null && parsedFlag.length > 0) {
			parsedFlag[0] = false;
		}

		if (numberFormat == null) {
			resultText = Double.toString(value);

			if (parsedFlag != null && parsedFlag.length > 0) {
				parsedFlag[0] = true;
			}

		} else {

			resultText = numberFormat.format(value);

			if (parsedFlag != null && parsedFlag.length > 0) {
				parsedFlag[0] = true;
			}
		}

		return resultText;
	}

	@Override
	public String toString()
	{
		String s = super.toString();

		s += "";
		s += " restKapCol=" + restColumn;
		s += " ebenenCol=" + levelColumn;
		s += " refCol=" + refColumn;
		s += " ref2Col=" + ref2Column;
		return s;
	}

	public int getRestColumn()
	{
		return restColumn;
	}

	public int getLevelColumn()
	{
		return levelColumn;
	}

	public int getRefColumn()
	{
		return refColumn;
	}

	public void setLevelColumn(int levelColumn)
	{
		this.levelColumn = levelColumn;
	}

	public void setRefColumn(int refColumn)
	{
		this.refColumn = refColumn;
	}

	public void setRef2Column(int ref2Column)
	{
		this.ref2Column = ref2Column;
	}
}
