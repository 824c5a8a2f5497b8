package selrotia.barchart_in_table;

import selrotia.diag.node.Node;

/** Knoten in einem Prozess-Pfad */
class NodeInfo {
	/** Pfad, zu welchem dieser Knoten gehört */
	String processPath;
	
	Node node;
	String nodeId;
	
	String text;
	
	/** Durchlaufzeit des Knotens, ggf. inkl. Unterprozess */
	Double duration;

	/** Pfad eines Prozesses, zu welchem der Knoten verlinkt ist. */
	String linkedPath;
	String linkedName;

	/**
	 * Whether the node was in the pane's selection when the info was collected.
	 */
	boolean selected;
}
