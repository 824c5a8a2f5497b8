package ts.util.csv;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * CsvWriter: writes fields and line ends of a CSV text to a writer.
 * <p>
 * Quote levels: 0 never quotes, 1 quotes a field that holds the separator, the quote
 * character or a line break, 2 quotes every field. A quote character inside a quoted field
 * is doubled. Like a PrintWriter it throws no IOException.
 */
public class CsvWriter
{
	/**
	 * Create a writer.
	 *
	 * @param out where the text goes
	 * @param quoteLevel 0, 1 or 2, see above
	 * @param fieldSeparator character between the fields of a line
	 * @param quoteChar character that encloses a quoted field
	 * @param trim <code>true</code> if field values are trimmed before they are written
	 * @param lineSeparator text written by {@link #endLine()}
	 */
	public CsvWriter(Writer out, int quoteLevel, char fieldSeparator, char quoteChar
		, boolean trim, String lineSeparator) {
		// An existing PrintWriter is used as is, and any other writer is wrapped. Write errors
		// then raise no IOException.
		this.out = (out instanceof PrintWriter) ? (PrintWriter)out : new PrintWriter(out);
		this.quoteLevel = quoteLevel;
		this.fieldSeparator = fieldSeparator;
		this.quoteChar = quoteChar;
		this.trim = trim;
		// A null separator gives "\n".
		this.lineSeparator = (lineSeparator != null) ? lineSeparator : "\n";
	}

	/**
	 * Write one field of the current line; null is written as an empty field.
	 *
	 * @param value the field value
	 */
	public void writeField(String value) {
		// A null value is mapped before trimming, so trim never sees null.
		String s = (value != null) ? value : "";
		if (trim)
			s = s.trim();
		// The separator goes only before the second and later fields, so a line of n fields has
		// n-1 separators.
		if (fieldsInLine > 0)
			out.write(fieldSeparator);
		if (needsQuotes(s)) {
			String q = String.valueOf(quoteChar);
			out.write(quoteChar);
			// Quote characters inside the field are doubled. For example, with '"' the value a"b
			// is written as "a""b".
			out.write(s.replace(q, q + q));
			out.write(quoteChar);
		} else {
			out.write(s);
		}
		++fieldsInLine;
	}

	/**
	 * End the current line.
	 */
	public void endLine() {
		out.write(lineSeparator);
		// The count is reset so the first field of the next line gets no separator.
		fieldsInLine = 0;
	}

	/**
	 * Flush and close the writer.
	 */
	public void close() {
		out.flush();
		// Closing the PrintWriter also closes the writer given to the constructor.
		out.close();
	}

	/**
	 * Check whether a field must be quoted.
	 *
	 * @param s the field text
	 * @return boolean
	 */
	protected boolean needsQuotes(String s) {
		if (quoteLevel <= 0)
			return false;
		if (quoteLevel >= 2)
			return true;
		// At level 1 an empty field is written without quotes.
		return s.indexOf(fieldSeparator) >= 0 || s.indexOf(quoteChar) >= 0
			|| s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0;
	}

	private PrintWriter out;
	private int quoteLevel;
	private char fieldSeparator;
	private char quoteChar;
	private boolean trim;
	private String lineSeparator;
	/** number of fields written in the current line */
	private int fieldsInLine;
}
