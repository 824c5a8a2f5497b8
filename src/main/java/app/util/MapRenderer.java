/*
 * Renders a field map to text and tests one named field.
 */
package app.util;

import java.util.Map;

public interface MapRenderer {
    String render(Map<String, Object> map);

    boolean test(String field, Map<String, Object> map);
}
