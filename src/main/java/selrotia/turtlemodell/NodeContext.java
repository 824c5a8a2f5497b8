/*
 * Groups a node's name, node, value list and description with the exporter that processes them.
 */
package selrotia.turtlemodell;

import java.util.List;

import selrotia.diag.node.Node;

class NodeContext {
    String name;
    Node node;
    List<String> values;
    String description;
    final TurtleModelExporter exporter;

    NodeContext(final TurtleModelExporter exporter) {
        this.exporter = exporter;
    }
}
