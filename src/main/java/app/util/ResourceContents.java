package app.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text of resources that ship with the program.
 */
public final class ResourceContents {

    private ResourceContents() {
    }

    /**
     * The lines of the resource (an absolute path such as "/dir/file.txt", read as UTF-8);
     * empty when it is missing.
     */
    public static List<String> readLines(String resourcePath) {
        List<String> lines = new ArrayList<String>();
        // A leading "/" makes the path absolute; without it the path is read relative to this
        // class's package.
        InputStream is = ResourceContents.class.getResourceAsStream(resourcePath);
        if (is == null) {
            System.out.println("WARN: resource_not_found: <" + resourcePath + ">");
            return lines;
        }
        // Closing the reader also closes the stream; on a read error the lines read so far are
        // still returned.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null)
                lines.add(line);
        } catch (Exception e) {
            System.out.println("WARN: ResourceContents.readLines: " + resourcePath + ": " + e);
        }
        return lines;
    }

    /** The text of the resource, its lines joined by "\n"; empty when it is missing. */
    public static String readText(String resourcePath) {
        // Line ends become "\n" and the final line break is dropped.
        return String.join("\n", readLines(resourcePath));
    }

    /** A new array of the items followed by more. */
    public static String[] concat(String[] items, String... more) {
        // A null items array counts as empty.
        int n = (items != null) ? items.length : 0;
        String[] result = new String[n + more.length];
        if (n > 0)
            System.arraycopy(items, 0, result, 0, n);
        System.arraycopy(more, 0, result, n, more.length);
        return result;
    }

}
