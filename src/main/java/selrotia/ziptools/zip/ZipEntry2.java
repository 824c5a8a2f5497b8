package selrotia.ziptools.zip;

import java.util.zip.ZipEntry;

/**
 * Entry of a zip archive, as ZipWriter writes and ZipReader lists them.
 */
public class ZipEntry2 extends ZipEntry {

    public ZipEntry2(String name) {
        super(name);
    }

    /**
     * Copies the name, sizes, times and other fields of the given entry.
     */
    public ZipEntry2(ZipEntry entry) {
        super(entry);
    }
}
