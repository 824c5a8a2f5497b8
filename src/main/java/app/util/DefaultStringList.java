/*
 * String list that starts filled with StringDefaults.defaultValues in their iteration order.
 */
package app.util;

import java.util.ArrayList;

final class DefaultStringList extends ArrayList<String> {
    DefaultStringList() {
        super();
        this.addAll(StringDefaults.defaultValues);
    }
}
