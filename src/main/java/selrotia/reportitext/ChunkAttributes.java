/*
 * Reads and writes string attributes in the attribute map of an iText Chunk. The setter creates
 * and attaches a new map when the chunk has none. A null chunk, name or value makes the setter do
 * nothing and the getter return null.
 */
package selrotia.reportitext;

import com.itextpdf.text.Chunk;

import java.util.HashMap;

final class ChunkAttributes {
    public static void setAttribute(Chunk chunk, String name, String value) {
        if (chunk == null || name == null || value == null) {
            return;
        }
        HashMap attrs = chunk.getAttributes();
        if (attrs == null) {
            attrs = new HashMap();
            // The new map is attached before the put below, so the value lands in the chunk's own
            // attribute map and not in a detached one.
            chunk.setAttributes(attrs);
        }
        attrs.put(name, value);
    }

    public static String getAttribute(Chunk chunk, String name) {
        String ret = null;
        if (chunk == null || name == null) {
            return ret;
        }
        HashMap attrs = chunk.getAttributes();
        if (attrs == null) {
            return ret;
        }
        Object o = attrs.get(name);
        if (o == null) {
            return ret;
        }
        // A stored non-String value comes back as its toString() text.
        ret = o.toString();
        return ret;
    }
}
