package selrotia.ziptools.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the entries of a zip archive file.
 */
public class ZipReader {

    private final ZipFile zipFile;

    public ZipReader(String path) throws IOException {
        // The archive stays open until close(); streams from getInputStream read from it.
        this.zipFile = new ZipFile(path);
    }

    /**
     * All entries in the order of the archive.
     */
    public Enumeration<ZipEntry2> getEntries() {
        // Each entry is wrapped only when it is asked for, so every nextElement returns a new
        // ZipEntry2.
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        return new Enumeration<ZipEntry2>() {
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            public ZipEntry2 nextElement() {
                return new ZipEntry2(entries.nextElement());
            }
        };
    }

    /**
     * The entry of that name, null if the archive has none.
     */
    public ZipEntry2 getEntry(String name) {
        ZipEntry entry = zipFile.getEntry(name);
        return entry != null ? new ZipEntry2(entry) : null;
    }

    public InputStream getInputStream(ZipEntry2 entry) throws IOException {
        // ZipFile finds the data by the entry's name.
        return zipFile.getInputStream(entry);
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
