/*
 * Writes a zip archive to the wrapped stream, creating the underlying ZipOutputStream on first use
 * so that the entry name encoding set before then is the one it uses. Every entry call, byte write
 * and close goes through stream(). The comment is kept in a field, so it reaches the zip stream
 * whether it is set before or after that stream is created.
 */
package selrotia.ziptools.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive. The encoding of the entry names may be set until the first entry is put.
 */
public class ZipWriter extends OutputStream {

    private final OutputStream out;

    private Charset encoding = StandardCharsets.UTF_8;

    private String comment;

    private ZipOutputStream zout;

    public ZipWriter(OutputStream out) {
        this.out = out;
    }

    public ZipWriter(File file) throws IOException {
        this(new FileOutputStream(file));
    }

    /**
     * An unknown charset name makes Charset.forName throw, and the earlier encoding stays in
     * place.
     */
    public void setEncoding(String encoding) {
        this.encoding = Charset.forName(encoding);
    }

    public void setComment(String comment) {
        this.comment = comment;
        // stream() copies the comment only when it creates the zip stream, so an existing stream
        // must be given the new comment directly.
        if (zout != null) {
            zout.setComment(comment);
        }
    }

    /**
     * Each public operation calls this; once zout exists, a later setEncoding no longer reaches
     * it.
     */
    private ZipOutputStream stream() {
        if (zout == null) {
            zout = new ZipOutputStream(out, encoding);
            if (comment != null) {
                zout.setComment(comment);
            }
        }
        return zout;
    }

    public void putNextEntry(ZipEntry2 entry) throws IOException {
        stream().putNextEntry(entry);
    }

    public void closeEntry() throws IOException {
        stream().closeEntry();
    }

    @Override
    public void write(int b) throws IOException {
        stream().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream().write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        // Closing goes through the zip stream even when nothing was written, so the wrapped stream
        // is closed by it.
        stream().close();
    }
}
