package app.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that discards everything written to it.
 * 
 */
public class NullOutputStream extends OutputStream {

    /**
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {        
    }

    /**
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int b) throws IOException {
    }

    /**
     * @see java.io.OutputStream#write(byte[])
     */
    @Override
    public void write(byte[] b) throws IOException {
    }

    /**
     * Close and flush do nothing, so the stream stays usable after close.
     */
    @Override
	public void close() throws IOException {
	}

	@Override
	public void flush() throws IOException {
	}

	
 	
}
