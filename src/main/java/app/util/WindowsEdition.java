/*
 * Runs "cmd /c ver" as a child process, collects its output into a byte buffer, and maps the
 * version number in that text to an edition name through a lookup table. detectEdition prints the
 * combined line and stores it in the "windows.edition" system property; startVersionQuery runs it
 * on a separate thread, through VersionQueryTask, only when the OS check reports Windows.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class WindowsEdition {

	private boolean verbose;

	/**
	 * Rows are checked in order and the first version key found as a substring of the output wins.
	 */
	static String[][] windowsVersionTable = { { "10.0", "Windows 10" }, { "6.3", "Windows 8.1 / Windows Server 2012" }, { "6.2", "Windows 8" }, { "6.1", "Windows 7" },
			{ "6.0", "Windows Vista" }, { "5.2", "Windows XP x64" }, { "5.1", "Windows XP" }, { "5.0", "Windows 2000" } };

	public WindowsEdition(boolean verbose) {
		super();

		this.verbose = verbose;
	}

	/**
	 * For output containing "Version 6.1.7601", the keys "10.0", "6.3" and "6.2" are not found and
	 * "6.1" returns "Windows 7"; null, empty or unmatched text gives "Windows ?".
	 */
	static String lookupEdition(String versionString) {
		
		String result = "Windows ?";
		if (versionString != null && versionString.length() >= 1) {
			for (int i = 0; i < windowsVersionTable.length; i++) {
				if (versionString.contains(windowsVersionTable[i][0])) {
					result = windowsVersionTable[i][1];
					break;
				}
			}
		}

		return result;
	}

	final void detectEdition() {

		String cmdShell = "cmd";
		String winver = "ver";

		String cmdShellSwitch = "/c";

		String workingDirectory = System.getProperty("user.dir", ".");

		ProcessBuilder processBuilder = new ProcessBuilder();
		processBuilder.command(cmdShell, cmdShellSwitch, winver);
		// Standard error is merged into the process's input stream, so the error stream read below
		// reaches end of file at once.
		processBuilder.redirectErrorStream(true);
		processBuilder.directory(new File(workingDirectory));

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {

			if (verbose) {
				System.out.println("os_system_process_run: " + processBuilder.command());
				System.out.println("workdir: " + processBuilder.directory());
			}

			Process systemProcess = processBuilder.start(); // Creates a System process.

			// Both pumpers write into the same buffer; they are joined after waitFor, before the
			// buffer is read.
			StreamPumper errStreamPumper = new StreamPumper(systemProcess.getErrorStream(), "ERR>", bos);
			StreamPumper outStreamPumper = new StreamPumper(systemProcess.getInputStream(), "", bos);

			errStreamPumper.start();
			outStreamPumper.start();

			int exitStatus = systemProcess.waitFor(); // Waits for process to terminate.
			errStreamPumper.join();
			outStreamPumper.join();
			if (verbose)
				System.out.println("exitStatus: " + exitStatus);
			if (bos != null)
				bos.flush();
			if (verbose)
				System.out.println("process_waitfor_done.");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}

		// This also runs after a failure: if nothing was collected, the text is empty and the
		// stored value becomes " - Windows ?".
		byte[] bytesFromProcess = null;
		if (bos != null)
			bytesFromProcess = bos.toByteArray();

		int byteCount = 0;
		if (bytesFromProcess != null)
			byteCount = bytesFromProcess.length;

		String stringFromProcess = null;
		// Bytes are decoded with the platform default charset, and trim then removes the
		// surrounding line breaks before the lookup.
		if (bytesFromProcess != null)
			stringFromProcess = new String(bytesFromProcess);

		String oneLineResult = stringFromProcess;
		if (oneLineResult == null)
			oneLineResult = "";
		oneLineResult = oneLineResult.trim();
		String msWindowsAlias = lookupEdition(oneLineResult);
		String fullOutputline = oneLineResult + " - " + msWindowsAlias;
		System.out.println("windows.edition=" + fullOutputline);
		System.setProperty("windows.edition", fullOutputline);
	}

	public void startVersionQuery() {

		boolean windowsSystem = OS_Util.Instance().isWindows();
		if (windowsSystem) {
			VersionQueryTask queryTask = new VersionQueryTask(this);
			Thread thread = new Thread(queryTask);
			thread.setName("-query_windows_version-");
			// A non-daemon thread keeps the JVM running until the query finishes, even after main
			// returns.
			thread.setDaemon(false);
			thread.start();
		} else {
			System.out.println("not_a_windows_system.");

		}

	}

	public static void main(String[] args) {

		System.out.println("GetWindowsEdition_Test2.main()");

		WindowsEdition windowsEdition = new WindowsEdition(false); // whether to be more verbose, or not
		windowsEdition.startVersionQuery();
	}

}
