/*
 * Feeds a string to BaseLexer through a StringReader, with or without a delimiter.
 */
package app.util;

import java.io.StringReader;

public class StringLexer extends BaseLexer {
    public StringLexer(String line) {
        super(new StringReader(line));
    }
    public StringLexer(String line, String delimiter) {
        super(new StringReader(line), delimiter);
    }
}
