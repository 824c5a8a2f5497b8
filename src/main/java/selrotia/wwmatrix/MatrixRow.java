package selrotia.wwmatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to store one row from the Matrix.
 * One row has a process path and a list of columns. This list of columns
 * identifies Nodes that should be connected with an Edge to the node of the row.
 */
class MatrixRow
{
    String processName; // This is a path to the diagram file.
    String shortName;   // This is a process name that should be used as the Node label text.

    /**
     * Names of the columns with a non-null cell in this row; each must equal another row's
     * processName for the edge to join two nodes.
     */
    List<String> columns = new ArrayList<>();
}
