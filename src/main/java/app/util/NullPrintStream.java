/*
 * PrintStream that discards all output, over a NullOutputStream and with writing, flushing and
 * closing overridden as no-ops.
 */
package app.util;

import java.io.PrintStream;

public class NullPrintStream extends PrintStream {

	public NullPrintStream(){
		super(new NullOutputStream());
	}
	
	public void write(int b) {
	}
	public void write(byte buf[], int off, int len) {
	}
	public void close() {
	}
	public void flush() {
	}
	
	
}
