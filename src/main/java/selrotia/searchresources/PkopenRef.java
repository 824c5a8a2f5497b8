/*
 * Pairs a resolved reference name with the ids of nodes holding it.
 */
package selrotia.searchresources;

import java.util.List;

class PkopenRef {
    String pkopenName;
    List<String> ids;
}
