/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package selrotia.barchart_in_table;

public class ChartException extends Exception {
	public ChartException(String msg) {
		super(msg);
	}
}
