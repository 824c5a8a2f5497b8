/*
 * Stand-in for a part of the maker's licence library (no registry serves it): a thread that reads
 * a process's output stream line by line and writes each line, behind its tag, to a sink.
 */
package ts.tslm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamGobbler extends Thread {

	private final InputStream input;
	private final String tag;
	private final OutputStream sink;
	private final String charset;

	public StreamGobbler(InputStream input, String tag, OutputStream sink, String charset) {
		this.input = input;
		this.tag = tag;
		this.sink = sink;
		this.charset = charset;
	}

	@Override
	public void run() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (sink) {
					sink.write((tag + line + "\n").getBytes(charset));
				}
			}
		} catch (IOException ex) {
			// the process has ended
		}
	}
}
