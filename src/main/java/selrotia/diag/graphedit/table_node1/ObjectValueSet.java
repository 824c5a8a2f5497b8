/*
 * Holds a common text, an input text and a HashSet of arbitrary values, in which duplicates
 * collapse and no order is kept.
 */
package selrotia.diag.graphedit.table_node1;

import java.util.HashSet;
import java.util.Set;

// =======================================================================================

class ObjectValueSet {
String commonText = "";

String inputText = "";

Set<Object> values = new HashSet<>();

} // class ObjectValueSet
