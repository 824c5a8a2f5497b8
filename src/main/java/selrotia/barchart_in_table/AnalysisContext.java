/*
 * Holds a graph with its frame, pane, title and subtitle; the listeners fetch it and act only when
 * a graph is present.
 */
package selrotia.barchart_in_table;

import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class AnalysisContext {
	
	private AnalysisContext() {
		super();
	}
	
	AnalysisContext(CancelListener _ignore_) {
		this();
	}

	Graph graph;
	GraphInternalFrame analysis;
	GraphPane pane;
	String subtitle;
	String title;
}
