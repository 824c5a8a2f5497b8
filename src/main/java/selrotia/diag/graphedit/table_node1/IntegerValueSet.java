package selrotia.diag.graphedit.table_node1;

import java.util.HashSet;
import java.util.Set;

// =======================================================================================

class IntegerValueSet {
String name = "";

String label = "";

/**
 * Indices are kept in a HashSet, so duplicates collapse.
 */
Set<Integer> indices = new HashSet<>();

} // class IntegerValueSet
