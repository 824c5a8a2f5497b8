package selrotia;

/**
 * Builds the texts of parse errors: the message, the part of the expression around the error
 * position and a caret line below it.
 */
final class ErrorTextUtil {

	/** Separates the message from the location lines. */
	static final String SEPARATOR = System.getProperty("line.separator", "\n");

	private ErrorTextUtil() {
	}

	/**
	 * Shows at most width characters of expr around position (0-based) with a "^" under it; the
	 * offending token follows the message when one is given.
	 */
	static String formatError(String message, String expr, int position, String errorToken, int width) {
		StringBuilder sb = new StringBuilder();
		sb.append(message);
		if (errorToken != null && errorToken.length() > 0) {
			sb.append(": '").append(errorToken).append("'");
		}
		if (expr == null) {
			return sb.toString();
		}
		// The position is clamped into 0..length, so the caret can sit just past the last
		// character. The last line still reports the unclamped position, counted from 1.
		int pos = Math.max(0, Math.min(position, expr.length()));
		// The window starts half a width before the caret. For example, width 20 and position 50
		// show characters 40 to 59.
		int start = Math.max(0, pos - width / 2);
		int end = Math.min(expr.length(), start + width);
		sb.append(SEPARATOR).append(expr, start, end);
		sb.append(SEPARATOR);
		// The caret column is counted from the start of the window, not of the expression.
		for (int i = start; i < pos; i++) {
			sb.append(' ');
		}
		sb.append('^');
		sb.append(SEPARATOR).append("Error location: character ").append(position + 1);
		return sb.toString();
	}
}
