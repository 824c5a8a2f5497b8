/*
 * Checked exception whose toString returns only the stored message; the no-argument form is marked
 * silent and stores no message, so its toString returns null.
 */
package ts.tables.sshtable;

public class EvalException extends Exception {

	private boolean silent;

	private String message;

	public EvalException() {
		silent = true;
	} // ()

	public EvalException(String text) {
		super(text);
		message = text;
	} // ()

	public EvalException(Object value) {
		super(value.toString());
		message = value.toString();
	} // ()

	public boolean isSilent() {
		return silent;
	} // ()

	@Override
	public String toString() {
		return message;
	} // ()
} // class
