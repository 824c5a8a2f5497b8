package app.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Input over the text of a reader, handed on as UTF-8 bytes, so that text held in memory can be
 * read where a stream is expected (such as an XML decoder). The delimiter is kept for the
 * subclass that is given one.
 */
public class BaseLexer extends InputStream {

    /**
     * Not read here; null with the one-argument constructor.
     */
    protected final String delimiter;
    private final ByteArrayInputStream bytes;

    public BaseLexer(Reader reader) {
        this(reader, null);
    }

    public BaseLexer(Reader reader, String delimiter) {
        this.delimiter = delimiter;
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try {
            int n;
            // The whole reader is read at once; read returns -1 at its end, and a read of 0 also
            // ends the loop.
            while ((n = reader.read(buf)) > 0)
                sb.append(buf, 0, n);
        } catch (IOException e) {
            // After a read error the text read so far is kept, so the stream simply ends early.
            System.out.println("WARN: BaseLexer: " + e);
        }
        // Handed on as UTF-8, so the consumer must decode the bytes as UTF-8.
        bytes = new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int read() {
        // Gives -1 at the end, as any InputStream does.
        return bytes.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return bytes.read(b, off, len);
    }

}
