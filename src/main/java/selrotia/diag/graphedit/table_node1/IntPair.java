package selrotia.diag.graphedit.table_node1;

// =======================================================================================

/**
 * Class used to pair two integers, i.e. a table position row/column.
 */

class IntPair {
int row, column;
/**
 * The private constructor allows creation only from within this class.
 */
private IntPair() {}
}   // class IntPair
