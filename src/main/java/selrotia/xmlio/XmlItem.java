package selrotia.xmlio;

import java.util.LinkedHashSet;
import java.util.Set;

import app.util.BooleanUtil;

public class XmlItem {

    public String label;
    public boolean enabled;
    public Set<String> tags = new LinkedHashSet<>();

    @Override
    public String toString() {
        // Output joins label, an enabled flag of T or F, and the tag set in insertion order, each
        // separated by "~"; a null label prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(label).append("~").append(enabled ? "T" : "F").append("~").append(tags);
        return sb.toString();
    }

    // key+value --> String
    static String format(String key, boolean value) {
        // Produces e.g. "name *~* " followed by the boolean text from BooleanUtil.
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(" *~* ").append(BooleanUtil.toString(value));
        return sb.toString();
    }

}
