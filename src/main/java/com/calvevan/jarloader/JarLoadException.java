/*
 * Checked exception whose getFullMessage flattens the cause chain into one string, separating
 * messages with " / ".
 */
package com.calvevan.jarloader;

class JarLoadException extends Exception {

	JarLoadException(String msg) {
		super(msg);
	}

	JarLoadException(String msg, Throwable cause) {
		super(msg, cause);
	} // JarLoadException(String, Throwable)

	String getFullMessage() {
		StringBuilder sb = new StringBuilder();
		Throwable ex = this;
		while (ex != null) {
			if (sb.length() > 0) sb.append(" / ");
			String msg = ex.getMessage();
			// Blank messages fall back to the simple class name, so a bare IOException cause
			// appends "IOException".
			if (msg == null || msg.length() == 0) msg = ex.getClass().getSimpleName();
			sb.append(msg);
			ex = ex.getCause();
		}
		return sb.toString();
	} // getFullMessage()

} // class JarLoadException
