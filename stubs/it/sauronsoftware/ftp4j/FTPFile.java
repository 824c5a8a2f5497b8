/*
 * Stand-in for the FTP client library's directory entry (no registry serves that library).
 */
package it.sauronsoftware.ftp4j;

/**
 * Holds only the name, unlike ftp4j's FTPFile, which also has type, size and date.
 */
public class FTPFile {

	private final String name;

	FTPFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
