/*
 * OutputStream that appends each written value as a char to an in-memory StringBuffer; getBuffer
 * hands out that live buffer.
 */
package app.util;

import java.io.OutputStream;

public class StringBufferOutputStream extends OutputStream {

	private StringBuffer buffer;

	public StringBufferOutputStream() {
		buffer = new StringBuffer();
	}
	public StringBufferOutputStream(int i) {
		buffer = new StringBuffer(i);
	}
	
	public void close() {
	}
	
	public void flush() {
	}

	public StringBuffer getBuffer() {
		return buffer;
	}
	
	public String toString() {
		return buffer.toString();	
	}
	
	public void write(int aChar) {
		// -1 is skipped; any other value is cast to char, so 65 appends 'A'.
		if (aChar != -1) {
			buffer.append((char) aChar);
		}
	}

}
