/*
 * StreamTokenizer whose parseNumbers does nothing. Because the base constructor calls
 * parseNumbers, digits are never read as numeric tokens.
 */
package app.util;

import java.io.Reader;
import java.io.StreamTokenizer;

class NoNumberTokenizer extends StreamTokenizer {

	final IOUtil ioUtil;
	
    public NoNumberTokenizer(IOUtil u, Reader reader) {
        super(reader);
        ioUtil = u;
    }

    @Override
    public void parseNumbers() {
        // disable default method
    }

}
