package selrotia.xmlio;

import java.util.LinkedHashSet;
import java.util.Set;

import app.util.BooleanUtil;

public class XmlItem {

    public String text;
    public boolean isId;
    public Set<String> refIds = new LinkedHashSet<>();

    @Override
    public String toString() {
        // Output joins text, an id flag of T or F, and the tag set in insertion order, each
        // separated by "~"; a null text prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(text).append("~").append(isId ? "T" : "F").append("~").append(refIds);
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
