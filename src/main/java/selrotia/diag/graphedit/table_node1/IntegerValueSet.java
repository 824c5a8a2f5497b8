/*
 * Holds a common text, an input text and a HashSet of Integer values, in which duplicates collapse
 * and no order is kept.
 */
package selrotia.diag.graphedit.table_node1;

import java.util.HashSet;
import java.util.Set;

// =======================================================================================

class IntegerValueSet {
String commonText = "";

String inputText = "";

Set<Integer> values = new HashSet<>();

} // class IntegerValueSet
