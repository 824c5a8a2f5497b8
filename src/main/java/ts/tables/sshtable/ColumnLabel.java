package ts.tables.sshtable;

/**
 * Spreadsheet column labels: A to Z, then AA, AB and so on.
 */
public class ColumnLabel
{
	/**
	 * @param col the column, counted from 0
	 * @return its label, "" for a negative column
	 */
	public static String getLabel(int col) {
		StringBuilder sb = new StringBuilder();
		int n = col;
		while (n >= 0) {
			sb.insert(0, (char) ('A' + n % 26));
			// The -1 makes the labels count without a zero digit. For example, 26 gives "AA" and
			// 27 gives "AB".
			n = n / 26 - 1;
		}
		return sb.toString();
	}
}
