/*
 * Stand-in for the FTP client library that selrotia.imagemap uses (no registry serves it):
 * only the members that the callers use. It hands the real transfers on to commons-net's
 * FTPClient, in passive mode.
 */
package it.sauronsoftware.ftp4j;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

	public static final int TYPE_AUTO = 0;
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
	private boolean authenticated;
	private int type = TYPE_AUTO;

	/**
	 * Connects to the server and returns its welcome lines.
	 */
	public String[] connect(String host, int port) throws IOException, FTPException {
		client.connect(host, port);
		check();
		client.enterLocalPassiveMode();
		return client.getReplyStrings();
	}

	public void login(String user, String password) throws IOException, FTPException {
		authenticated = client.login(user, password);
		check();
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	/** Returns true if the server takes a restart offset for transfers. */
	public boolean isResumeSupported() throws IOException {
		return client.hasFeature("REST");
	}

	public String currentDirectory() throws IOException, FTPException {
		String dir = client.printWorkingDirectory();
		check();
		return dir;
	}

	public FTPFile[] list() throws IOException, FTPException {
		org.apache.commons.net.ftp.FTPFile[] files = client.listFiles();
		check();
		FTPFile[] result = new FTPFile[files.length];
		for (int i = 0; i < files.length; i++)
			result[i] = new FTPFile(files[i].getName());
		return result;
	}

	public void createDirectory(String name) throws IOException, FTPException {
		client.makeDirectory(name);
		check();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) throws IOException, FTPException {
		this.type = type;
		// TYPE_AUTO goes out as binary at once here; ftp4j picks text or binary by file extension
		// at each transfer.
		client.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
		check();
	}

	/**
	 * Stores the stream under the given name. A restart offset above 0 continues an earlier
	 * transfer. The whole stream is sent (the callers pass a count of 0); no listener is called.
	 */
	public void upload(String fileName, InputStream input, long restartAt, long count, Object listener)
			throws IOException, FTPException {
		if (restartAt > 0)
			client.setRestartOffset(restartAt);
		client.storeFile(fileName, input);
		check();
	}

	public void logout() throws IOException, FTPException {
		client.logout();
		check();
		authenticated = false;
	}

	/**
	 * Closes the connection; with sendQuit the server is told first.
	 */
	public void disconnect(boolean sendQuit) throws IOException {
		// When not connected this passes quietly, whereas ftp4j throws IllegalStateException.
		try {
			if (sendQuit && client.isConnected())
				client.quit();
		} finally {
			client.disconnect();
			authenticated = false;
		}
	}

	/** Turns a negative reply of the last command into an FTPException. */
	private void check() throws FTPException {
		int code = client.getReplyCode();
		if (!FTPReply.isPositiveCompletion(code) && !FTPReply.isPositivePreliminary(code))
			throw new FTPException(code, client.getReplyString().trim());
	}
}
