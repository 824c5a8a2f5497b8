/*
 * Stand-in for the FTP client library's exception (no registry serves that library): an FTP
 * reply that reports a failure, with its reply code.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	/** Returns the FTP reply code of the failure. */
	public int getCode() {
		return code;
	}
}
