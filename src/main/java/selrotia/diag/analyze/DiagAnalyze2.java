/*
 * Analyzes a diagram as a flow graph: it sorts each ZigZag_Edge into in- and out-edge sets of real
 * nodes, classifies nodes as start, end, branch or diamond, then walks depth-first from each start
 * node to get a visit order. getSortedNodesList0 writes numbers in that order into each node's
 * NODE.NUM property, and buildNodeProperties turns the nodes into a property table with role and
 * type added. Each run with a non-null graph clears and refills the shared sets and maps, which
 * the getters hand out directly. A text trace is collected in the log only while the static
 * debugEnabled flag is set.
 */
package selrotia.diag.analyze;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.diag.EditUtil;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Diagramm-Knoten Analyse.
 */
public class DiagAnalyze2 {

	/**
	 * Trace of the last analyzeGraph run; reset to empty at the start of each run and filled only
	 * when debugEnabled is set.
	 */
	private String log = "";

	/**
	 * Nodes with outgoing but no incoming edges, reordered by ZigZagAnalyzer.sortNodesByDistance;
	 * if there is no such node, it holds the single fallback start node picked in analyzeGraph.
	 */
	private LinkedHashSet<Node> startNodes = new LinkedHashSet<>();
	/**
	 * Involved nodes with incoming but no outgoing edges.
	 */
	private LinkedHashSet<Node> endNodes = new LinkedHashSet<>();

	/**
	 * Involved nodes with more than one outgoing edge; diamondNodes is the subset whose node type
	 * string is Diamond_Node.
	 */
	private LinkedHashSet<Node> branchNodes = new LinkedHashSet<>();
	/**
	 * Edges keyed by their real plain-end node; an edge is listed here even when its arrow end is
	 * not a real node.
	 */
	private LinkedHashMap<Node, Set<ZigZag_Edge>> outEdgesByNode = new LinkedHashMap<>();
	/**
	 * Edges keyed by their real arrow-end node; an edge is listed here even when its plain end is
	 * not real.
	 */
	private LinkedHashMap<Node, Set<ZigZag_Edge>> inEdgesByNode = new LinkedHashMap<>();
	/**
	 * Arrow-end node of each edge whose arrow end is real; traverseFlow follows edges through this
	 * map.
	 */
	private LinkedHashMap<ZigZag_Edge, Node> edgeTargets = new LinkedHashMap<>();
	private LinkedHashSet<Node> diamondNodes = new LinkedHashSet<>();

	/**
	 * Real nodes at either end of an edge whose two ends are both real; only these are classified,
	 * and in getSortedNodesList0 membership alone earns a number.
	 */
	private Set<Node> involvedNodes = new HashSet<>();

	/**
	 * Shared by all instances; when false the log stays empty and no trace lines are built.
	 */
	public static boolean debugEnabled = false;

	public String getLog() {
		return this.log;
	}

	/**
	 * Returns the live set, which the next analysis run clears and refills; the other collection
	 * getters behave the same way.
	 */
	public LinkedHashSet<Node> getStartNodes() {
		return startNodes;
	}

	public LinkedHashSet<Node> getEndNodes() {
		return endNodes;
	}

	public LinkedHashSet<Node> getDiamondNodes() {
		return diamondNodes;
	}

	public LinkedHashSet<Node> getBranchNodes() {
		return branchNodes;
	}

	public LinkedHashMap<Node, Set<ZigZag_Edge>> getOutEdgesByNode() {
		return outEdgesByNode;
	}

	public LinkedHashMap<Node, Set<ZigZag_Edge>> getInEdgesByNode() {
		return inEdgesByNode;
	}

	/**
	 * Builds a new map holding the out-edge sets of diamond nodes in outEdgesByNode order; the
	 * sets are the same objects stored in outEdgesByNode.
	 */
	public LinkedHashMap<Node, Set<ZigZag_Edge>> getDiamondOutEdges() {
		LinkedHashMap<Node, Set<ZigZag_Edge>> rVal = new LinkedHashMap<>();
		Iterator<Node> it = outEdgesByNode.keySet().iterator();
		while (it.hasNext()) {
			Node nextNode = it.next();

			if (!diamondNodes.contains(nextNode)) {
				continue;
			}
			Set<ZigZag_Edge> setEdges = outEdgesByNode.get(nextNode);

			rVal.put(nextNode, setEdges);
		}
		return rVal;
	}

	/**
	 * Nodes in Tabellenform für Anzeige.
	 * @param nodes Liste der Knoten.
	 * @return Nodes als List von Properties.
	 */
	public List<Properties> buildNodeProperties(Graph graph, List<Node> nodes) {

		List<Properties> r = new ArrayList<>();

		Diagram_Graph diaGraph = null;
		if (graph instanceof Diagram_Graph) {
			diaGraph = (Diagram_Graph) graph;
		}

		// A null list yields an empty result; null entries are skipped, so the result can be
		// shorter than the input.
		int size = nodes != null ? nodes.size() : 0;

		for (int idx = 0; idx < size; idx++) {
			Node node = nodes.get(idx);
			if (node == null) {
				continue;
			}

			Properties nodeProps = node.getNodeProps();
			// NODE.ROLLE and NODE.TYPE are set on this TsProperties wrapper, and the list entry is
			// what its getProperties returns.
			TsProperties props = new TsProperties(nodeProps);

			Rectangle2D rc = node.getBoundsRef();
			// The role text is derived from the graph and the node's bounds through
			// EditUtil.getSwimlaneRolleText.
			String sVal = EditUtil.getSwimlaneRolleText(graph, rc, true);
			props.setProperty("NODE.ROLLE", sVal);

			if (diaGraph != null) {
				// z.B.: 'text_Start_C'
				String sName = diaGraph.getNodeDescription(node);
				props.setProperty("NODE.TYPE", sName);
			}

			r.add(props.getProperties());
		}
		return r;
	}

	/**
	 * Runs the full analysis, which rewrites NODE.NUM on the nodes, and returns one property set
	 * per node in visit order, with unreached real nodes last.
	 */
	public List<Properties> analyzeNodeProperties(Graph graph) {

		Object oGraphLock = null;
		List<Properties> rList = null;

		// Erreichbarkeit nur über die Kanten feststellen.
		//
		// Linien (Edges), die aber auf kein echtes Objekt zeigen, sind für die Analyse
		// nicht relevant.
		//
		// PS: Analyse bezieht sich nur auf Objekte, die Kanten über einen 'echten' Anfang und ein 'echtes Ende' besitzen.

		List<Node> sortedNodes = getSortedNodesList0(graph);
		rList = buildNodeProperties(graph, sortedNodes);
		return rList;
	}

	/**
	 * Namen vergeben. Anmerkung: Nach dem Aufruf ist 'log' gesetzt.
	 * @param graph aktiver Editor
	 * @return Liste der Knoten in Durchlauf-Reihenfolge
	 */
	public List<Node> getSortedNodesList0(Graph graph) {

		List<Node> sortedNodes = analyzeGraph(graph);
		int size = sortedNodes != null ? sortedNodes.size() : 0;

		for (int idx = 0; idx < size; idx++) {
			final Node node = sortedNodes.get(idx);
			if (node == null) {
				continue;
			}

			Properties nodeProps = node.getNodeProps();
			if (nodeProps == null) {
				continue;
			}
			// The old number is removed first, so a node that no longer qualifies ends up with
			// none.
			nodeProps.remove("NODE.NUM");

			// The number is the 1-based position in the sorted list, so unnumbered nodes leave
			// gaps; e.g. an end node in third place gets 3E and a start node in first place gets
			// 1S.
			String sNumber = String.valueOf(idx + 1);
			boolean isStart = startNodes.contains(node);
			boolean isEnd = endNodes.contains(node);
			boolean visited = involvedNodes.contains(node); // an einer Kante zwischen realen Knoten beteiligt
			// Set only for start, end or involved nodes; any other node keeps no NODE.NUM.
			boolean xxx = false;

			if (isStart) {
				sNumber += "S";
				xxx = true;
			}
			else if (isEnd) {
				sNumber += "E";
				xxx = true;
			}
			else if (visited) {
				xxx = true;
			}
			if (xxx) {
				nodeProps.put("NODE.NUM", sNumber);
			}
		}
		return sortedNodes;
	}

	/**
	 * Analyse der Kanten und diverser Metadaten.
	 * @param graph aktiver Editor mit Zeichenfläche
	 * @return Liste der Knoten in Durchlauf-Reihenfolge, nicht erreichte reale Knoten am Ende
	 */
	private List<Node> analyzeGraph(Graph graph) {

		// The log is reset before the null check, so a null graph leaves an empty log but keeps
		// the collections of the previous run.
		this.log = "";
		final List<Node> retVal = new ArrayList<>();

		if (graph == null) {
			return retVal;
		}
		final StringBuilder sb = debugEnabled ? new StringBuilder() : null;
		Collection<Node> nodes = graph.getNodes();
		Collection<Edge> connections = graph.getEdges();

		// Null collections from the graph count as empty.
		final Collection<Node> nodesIn = nodes != null ? nodes : new ArrayList<>();
		final int nodesSize = nodesIn.size();
		final Collection<Edge> edgesIn = connections != null ? connections : new ArrayList<>();
		final int edgesSize = edgesIn.size();

		if (debugEnabled) {
			String sVal = "nodesSize: " + nodesIn.size();
			sb.append(sVal + StringUtil.LSEP);
			sVal = "edgesSize: " + edgesIn.size();
			sb.append(sVal + StringUtil.LSEP);
		}

		// "reale Knoten"
		List<Node> realNodes = new ArrayList<>();

		// Nummern entfernen
		Iterator<Node> nodesIt = nodesIn.iterator();
		// NODE.NUM is removed from every node, real or not, so stale numbers vanish even when the
		// run ends early below.
		while (nodesIt.hasNext()) {
			Node thisTest_node = nodesIt.next();
			if (thisTest_node == null) {
				continue;
			}
			Properties nodeProps = thisTest_node.getNodeProps();
			if (nodeProps != null) {
				nodeProps.remove("NODE.NUM");
			}
			if (thisTest_node.isRealNode()) {
				realNodes.add(thisTest_node);
			}
		}
		final Collection<Node> noneConnectionNodes = realNodes;

		final int nodesSize2 = noneConnectionNodes.size();
		if (debugEnabled) {
			String sVal = "realNodesSize/total: " + nodesSize2 + "/" + nodesSize;
			sb.append(sVal+ StringUtil.LSEP);
		}

		// The maps are cleared before both early returns, so the getters never return the data of
		// the previous run.
		involvedNodes.clear();
		outEdgesByNode.clear();
		inEdgesByNode.clear();
		edgeTargets.clear();
		startNodes.clear();
		endNodes.clear();
		branchNodes.clear();
		diamondNodes.clear();
		// With fewer than two real nodes there is no flow; the real nodes are returned in the
		// graph's node order and none of them is classified.
		if (nodesSize2 < 2) {
			if (debugEnabled) {
				sb.append("nodesSize < 2 Done." + StringUtil.LSEP);
				this.log = sb.toString();
			}
			retVal.addAll(noneConnectionNodes);
			return retVal;
		}
		// The edge count includes edges of every kind, so this only catches a graph with no edges
		// at all.
		if (edgesSize < 1) {
			if (debugEnabled) {
				sb.append("edgesSize == 0 Done." + StringUtil.LSEP);
				this.log = sb.toString();
			}
			retVal.addAll(noneConnectionNodes);
			return retVal;
		}

		involvedNodes.clear();
		outEdgesByNode.clear();
		inEdgesByNode.clear();
		edgeTargets.clear();

		Iterator<Edge> edgesIt = edgesIn.iterator();
		while (edgesIt.hasNext()) {

			Edge connection = edgesIt.next();
			// Only ZigZag_Edge connections take part; other edge kinds are skipped.
			if (connection instanceof ZigZag_Edge == false) {
				continue;
			}
			ZigZag_Edge conn = (ZigZag_Edge) connection;
			// The plain end is taken as the edge's source and the arrow end as its target; an edge
			// with either end unresolved is ignored.
			Node plainEndNode = ZigZagAnalyzer.getInstance().getPlainEndNode(conn);
			if (plainEndNode == null) {
				continue;
			}
			Node arrowEndNode = ZigZagAnalyzer.getInstance().getArrowEndNode(conn);
			if (arrowEndNode == null) {
				continue;
			}
			Node startNode = plainEndNode;
			Node endNode = arrowEndNode;

			boolean isRealStartNode = startNode.isRealNode();
			boolean isRealEndNode = endNode.isRealNode();

			// Out-Map setzen
			if (isRealStartNode) {
				// Verbindungen Out:
				Set<ZigZag_Edge> setEdges = outEdgesByNode.get(startNode);
				if (setEdges == null) {
					setEdges = new HashSet<>();
					outEdgesByNode.put(startNode, setEdges);
				}
				setEdges.add(conn);
			}

			// Endknoten merken und In-Map setzen
			if (isRealEndNode) {
				edgeTargets.put(conn, endNode);

				Set<ZigZag_Edge> setEdges = inEdgesByNode.get(endNode);
				if (setEdges == null) {
					setEdges = new HashSet<>();
					inEdgesByNode.put(endNode, setEdges);
				}
				setEdges.add(conn);
			}

			// Beteiligte Knoten merken ...
			if (isRealStartNode && isRealEndNode) {

				involvedNodes.add(startNode);
				involvedNodes.add(endNode);
			}
		}

		startNodes.clear();
		endNodes.clear();
		branchNodes.clear();
		diamondNodes.clear(); // Rauten-Knoten

		Iterator<Node> nodesIt2 = involvedNodes.iterator();

		while (nodesIt2.hasNext()) {

			Node nextNode = nodesIt2.next();

			// Counts include edges whose other end is not real, since the in- and out-maps store
			// those too; e.g. a node with one edge to a real node and one to a non-real node
			// counts two outputs and becomes a branch node.
			Set<ZigZag_Edge> setInputs = inEdgesByNode.get(nextNode);
			int nInpCount = setInputs != null ? setInputs.size() : 0;
			Set<ZigZag_Edge> setOutputs = outEdgesByNode.get(nextNode);
			int nOutCount = setOutputs != null ? setOutputs.size() : 0;

			if (nInpCount == 0 && nOutCount > 0) {
				startNodes.add(nextNode);
			}
			if (nInpCount > 0 && nOutCount == 0) {
				endNodes.add(nextNode);
			}
			if (nOutCount > 1) {
				branchNodes.add(nextNode);
			}
			// Diamond nodes need the same out-count test plus a Basic_Node whose type string is
			// Diamond_Node, so a Diamond_Node with only one output is not recorded.
			if (nOutCount > 1) {
				// Rauten-Knoten vermerken
				if (nextNode instanceof Basic_Node) {
					final Basic_Node basicNode = (Basic_Node) nextNode;
					String nodeType = basicNode.getNodeCTypeString();
					if ("Diamond_Node".equals(nodeType)) {
						diamondNodes.add(nextNode);
					}
				}
			}
		}

		// Start-Knoten sortieren:

		LinkedHashSet<Node> fixedStartNodes = ZigZagAnalyzer.getInstance().sortNodesByDistance((Collection<Node>) startNodes);
		// The set is refilled rather than replaced so the reference from getStartNodes stays
		// valid; this order decides which start node is walked first, and so the numbering.
		startNodes.clear();
		startNodes.addAll(fixedStartNodes);
		int marker = 0;

		// Kein Start-Knoten gefunden: den ersten sortierten realen Knoten mit ausgehenden Kanten verwenden.
		if (startNodes.size() < 1) {

			// Fallback when every node has inputs, e.g. a flow drawn as a closed loop A to B to A:
			// the first real node in sortNodesByDistance order with at least one outgoing edge
			// becomes the only start node.
			ArrayList<Node> arrNodes = new ArrayList<>();
			arrNodes.addAll(noneConnectionNodes);

			LinkedHashSet<Node> arrNodes2 = ZigZagAnalyzer.getInstance().sortNodesByDistance((Collection<Node>) arrNodes);
			int size3 = arrNodes2 != null ? arrNodes2.size() : 0;

			Node nextNode = null;
			Iterator<Node> it = arrNodes2.iterator();
			while (it.hasNext()) {

				nextNode = it.next();

				Set<ZigZag_Edge> setOutputs = outEdgesByNode.get(nextNode);
				int nOutCount = setOutputs != null ? setOutputs.size() : 0;

				// nextNode is reset on each skip, so a loop that ends without a match leaves it
				// null.
				if (nOutCount == 0) {
					nextNode = null;
					continue;
				}
				break;
			}
			if (nextNode != null) {
				startNodes.add(nextNode);
			}
		}

		// Still no start node: the real nodes are returned in the graph's node order without a
		// traversal.
		if (startNodes.size() < 1) {
			if (debugEnabled) {
				sb.append("startNodesSize == 0  Done." + StringUtil.LSEP);
				this.log = sb.toString();
			}
			retVal.addAll(noneConnectionNodes);
			return retVal;
		}
		if (debugEnabled) {

			final int size4 = startNodes.size();
			marker = 0;
			Iterator<Node> it = startNodes.iterator();

			while (it.hasNext()) {

				Node startNode = it.next();
				String sVal = Node_Util.getNodeTextAsPlainText(startNode, true, " ", "?");

				sVal = "START [" + marker + "]: " + sVal;
				sb.append(sVal + StringUtil.LSEP);
				marker++;
			}
		}

		if (debugEnabled) {

			final int size4 = endNodes.size();
			marker = 0;
			Iterator<Node> it = endNodes.iterator();
			while (it.hasNext()) {

				Node endNode = it.next();
				String sVal = Node_Util.getNodeTextAsPlainText(endNode, true, " ", "?");

				sVal = "END [" + marker + "]: " + sVal;
				sb.append(sVal + StringUtil.LSEP);

				marker++;
			}
		}
		if (debugEnabled) {

			final int size4 = branchNodes.size();
			marker = 0;
			Iterator<Node> it = branchNodes.iterator();
			while (it.hasNext()) {

				Node endNode = it.next();
				String sVal = Node_Util.getNodeTextAsPlainText(endNode, true, " ", "?");

				sVal = "BRANCH [" + marker + "]: " + sVal;
				sb.append(sVal + StringUtil.LSEP);

				marker++;
			}
		}
		if (debugEnabled) {
			sb.append("-----------" + StringUtil.LSEP);
		}

		// Eigentlicher Datenlauf

		ArrayList<Node> visited = new ArrayList<>();
		// inVisited answers membership checks, while visited keeps the first-visit order that
		// becomes the result.
		HashSet<Node> inVisited = new HashSet<>(); // visited as a set
		ArrayList<String> tree = new ArrayList<>();
		// One-element arrays let the recursive traverseFlow calls update a shared counter and flag
		// in place: sequenceNumber counts first visits across all start nodes, gotoPending marks
		// that the last step ended a path.
		int[] sequenceNumber = new int[1];
		boolean[] gotoPending = new boolean[1];
		// Holds one entry per branch still to be entered after the current one; see traverseFlow.
		ObjectStack backBranchStack = new ObjectStack();

		int size4 = startNodes.size();
		Iterator<Node> itStartNodes = startNodes.iterator();
		while (itStartNodes.hasNext()) {
			Node startNode = itStartNodes.next();
			// Each start node begins with no pending goto and an empty stack, but visited nodes
			// and the sequence carry over, so a node reached from an earlier start node is not
			// walked again.
			gotoPending[0] = false;
			if (backBranchStack != null) {
				backBranchStack.clear();
			}
			traverseFlow(startNode, tree, visited, sequenceNumber, gotoPending, backBranchStack, inVisited);
		}

		if (debugEnabled) {

			int nLineCount = tree.size();
			for (int i = 0; i < nLineCount; i++) {
				String line = tree.get(i);
				sb.append(line + StringUtil.LSEP);
			}
		}
		if (debugEnabled) {
			int nVal = inVisited.size();
			String sVal = "nodes visited: " + nVal;
			sb.append(sVal + StringUtil.LSEP);
		}
		retVal.clear();
		// The result is the visit order, followed by the real nodes not reached from any start
		// node.
		retVal.addAll(visited);

		// The count is compared with the total node count, real or not; when they differ, each
		// unvisited real node is appended in the graph's node order, e.g. a lone unconnected box
		// ends up last.
		if (inVisited.size() != nodesSize) {
			// reale Knoten, die von keinem Start-Knoten erreicht werden
			Iterator<Node> it = noneConnectionNodes.iterator();
			while (it.hasNext()) {
				// Knoten an das Ende
				final Node nextNode = it.next();
				if (!inVisited.contains(nextNode) && nextNode.isRealNode()) {
					retVal.add(nextNode);
				}
			}
		}
		int cntColor = 0;

		if (debugEnabled) {
			this.log = sb.toString();
		}
		return retVal;
	}

	/**
	 * Folgt bei einem Connector-Knoten der Besitzer-Kante bis zu einem realen Zielknoten.
	 * @return realer Zielknoten oder null
	 */
	private Node findRealSourceNode(Graph diagramGraph, Node aSourceNode) {

		if (aSourceNode == null) {
			return null;
		}

		// Only connector points are followed: a connector's owner edge is resolved to its arrow
		// end, recursing while that end is another connector; a node that is not a connector
		// point, even a real one, yields null.
		if (aSourceNode.is_ConnectorPoint_Node()) {
			final ConnectorPoint_Node connPoint = (ConnectorPoint_Node) aSourceNode;
			final ZigZag_Edge owner = connPoint.m_ownerEdge;
			final Node targetNode = ZigZagAnalyzer.getInstance().getArrowEndNode(owner);
			if (targetNode == null) {
				return null;
			}
			if (targetNode.isRealNode()) {
				return targetNode;
			}
			return findRealSourceNode(diagramGraph, targetNode);
		}
		return null;
	}

	/**
	 * Von Start-Node alle erreichbaren Nodes finden.
	 */
	private void traverseFlow(
		Node node,
		ArrayList<String> tree,
		ArrayList<Node> visited,
		int[] sequenceNumber,
		boolean[] gotoPending,
		ObjectStack pendingBranchStack,
		HashSet<Node> inVisited) {

		// Each node is expanded only on its first visit; a later arrival, e.g. over an edge
		// looping back to an earlier node, takes the else branch and only logs a GOTO.
		if (inVisited.contains(node) == false) {

			inVisited.add(node);
			visited.add(node);

			String sRef = ""; //$NON-NLS-1$
			Node oRefNode = null;

			// A pending goto means the previous path just ended, so this node opens the next
			// branch of the latest branch node, which the pop names for the FROM note. Example:
			// branch D with outputs to end nodes A and B pushes D once; A sets the flag, and on
			// reaching B the flag is cleared and D popped.
			if (gotoPending[0]) {

				gotoPending[0] = false;

				// find corresponding backward branch
				if (pendingBranchStack != null) {
					oRefNode = (Node) pendingBranchStack.pop();
					if (oRefNode != null) {
						sRef = Node_Util.getNodeTextAsPlainText(oRefNode, true, " ", "?"); //$NON-NLS-1$

						sRef = "<-- FROM: '" + sRef + "'"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}

			// node classification
			boolean isStartNode = startNodes.contains(node);
			boolean isEndNode = endNodes.contains(node);
			boolean isBranchNode = branchNodes.contains(node);

			// Only first visits are counted, so the trace number equals the node's 1-based
			// position in visited across all start nodes.
			sequenceNumber[0]++;

			if (debugEnabled) {

				String sVal = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
				sVal = "'" + sVal + "'"; //$NON-NLS-1$ //$NON-NLS-2$

				if (isStartNode) {
					sVal += " [START]"; //$NON-NLS-1$
				}
				if (isEndNode) {
					sVal += " [END]"; //$NON-NLS-1$
				}
				if (isBranchNode) {
					sVal += " [BRANCH]"; //$NON-NLS-1$

					Set<ZigZag_Edge> outEdges = outEdgesByNode.get(node);
					int nOutCount = outEdges != null ? outEdges.size() : 0;

					Set<ZigZag_Edge> setInputs = inEdgesByNode.get(node);
					int nInpCount = setInputs != null ? setInputs.size() : 0;

					sVal += " Inp: " + nInpCount + ", Out: " + nOutCount;
				}
				int nSeq = sequenceNumber[0];
				String sTmp = "[" + nSeq + "]: " + sVal + " " + sRef;
				tree.add(sTmp);
			}

			Set<ZigZag_Edge> outEdges = outEdgesByNode.get(node);

			// Out edges are walked in ZigZagAnalyzer.sortEdges order, which fixes the branch order
			// and so the numbering; a null result counts as no edges.
			List<ZigZag_Edge> lisOutEdges = ZigZagAnalyzer.getInstance().sortEdges(outEdges);
			if (lisOutEdges == null) {
				lisOutEdges = new ArrayList<>();
			}

			int nOutEdgesCount = lisOutEdges.size();

			// provide the top-head pending branch information
			// to top of the stack to indicate our parents the next
			// call before descending into the branches of this node

			if (pendingBranchStack != null) {
				// A node with n outgoing edges pushes itself n-1 times, one entry for each branch
				// after the first.
				if (nOutEdgesCount > 1) {
					if (isBranchNode) {
						for (int i = 0; i < nOutEdgesCount - 1; i++) {
							pendingBranchStack.push(node);
						}
					}
				}
			}

			Iterator<ZigZag_Edge> itOutBranches = null;
			itOutBranches = lisOutEdges.iterator();
			while (itOutBranches.hasNext()) {

				ZigZag_Edge realEdge = itOutBranches.next();
				// Targets come from edgeTargets, which holds only edges whose arrow end is real.
				Node targetNode = edgeTargets.get(realEdge);

				if (debugEnabled) {
					// It's a branch, so get the relationship
					BranchType nAnswerState = ZigZagAnalyzer.getInstance().getAnswerState(realEdge);
					if (nAnswerState == BranchType.JA) {
						String sVal = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
						sVal = "'" + sVal + "'"; //$NON-NLS-1$ //$NON-NLS-2$
						sVal = "[BRANCH JA] of " + sVal;
						tree.add(sVal);
					}
					else if (nAnswerState == BranchType.NEIN) {
						String sVal = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
						sVal = "'" + sVal + "'"; //$NON-NLS-1$ //$NON-NLS-2$
						sVal = "[BRANCH NEIN] of " + sVal;
						tree.add(sVal);
					}
				}

				// Recursion depth grows with the length of the longest path of not yet visited
				// nodes.
				traverseFlow(targetNode, tree, visited, sequenceNumber, gotoPending, pendingBranchStack, inVisited);
			}

			// A node without outgoing edges ends a path, so the next first-visited node is
			// reported as reached from the branch on top of the stack.
			if (nOutEdgesCount < 1) {
				gotoPending[0] = true;
			}
		}
		else {
			String sRef = ""; //$NON-NLS-1$
			Node oRefNode = null;

			// A revisit right after an ended path also takes one stack entry, so each pushed
			// branch is consumed once.
			if (gotoPending[0]) {
				gotoPending[0] = false;

				// find corresponding backward branch
				if (pendingBranchStack != null) {
					oRefNode = (Node) pendingBranchStack.pop();
					if (oRefNode != null) {
						if (debugEnabled) {
							String sVal = Node_Util.getNodeTextAsPlainText(oRefNode, true, " ", "?");
							sRef = "<-- *FROM: '" + sVal + "'";
						}
					}
				}
			}
			if (debugEnabled) {
				String sVal = Node_Util.getNodeTextAsPlainText(node, true, " ", "?");
				sVal = "--> GOTO: '" + sVal + "' " + sRef;
				tree.add(sVal);
			}
			// A revisit ends the current path as well, since the walk stops here.
			gotoPending[0] = true;
		}
	}

	public List<Node> getSortedNodes(Graph graph, boolean p_additionally) {
		// A null graph gives an empty list; p_additionally true keeps only real nodes.
		return sortNodesByPosition(graph != null ? graph.getNodes() : null, p_additionally);
	}

	// Nodes sortieren nach Y, dann X ...

	public List<Node> sortNodesByPosition(Collection<Node> nodes2, boolean p_additionally) {

		List<Node> lis = new ArrayList<>();

		int size = nodes2 != null ? nodes2.size() : 0;
		if (size < 1) {
			return lis;
		}

		// The outer key is the bounds' Y and the inner key its X, so nodes sort top to bottom,
		// then left to right, ties in input order; e.g. (x 10, y 50), (x 5, y 50), (x 0, y 80)
		// come out as (5,50), (10,50), (0,80).
		TreeMap<Double, TreeMap<Double, List<Node>>> ysortedByRecX = new TreeMap<>();

		Iterator<Node> itSortExpand = nodes2.iterator();
		while (itSortExpand.hasNext()) {

			Node thisTest_node = itSortExpand.next();
			if (p_additionally) {
				if (thisTest_node.isRealNode() == false) {
					continue;
				}
			}

			final Rectangle2D rc2d = thisTest_node.getBoundsRef();

			// yPos holds the X coordinate and xPos the Y coordinate; the map keys follow the
			// values, not the names.
			Double yPos = rc2d.getX();
			Double xPos = rc2d.getY();

			TreeMap<Double, List<Node>> entryX = ysortedByRecX.get(xPos);
			if (entryX == null) {
				entryX = new TreeMap<>();
				ysortedByRecX.put(xPos, entryX);
			}
			List<Node> entryNodesAtY = entryX.get(yPos);
			if (entryNodesAtY == null) {
				entryNodesAtY = new ArrayList<>();
				entryX.put(yPos, entryNodesAtY);
			}
			entryNodesAtY.add(thisTest_node);
		}

		Iterator<Entry<Double, TreeMap<Double, List<Node>>>> itYY = ysortedByRecX.entrySet().iterator();

		int cnt1 = ysortedByRecX.size();
		while (itYY.hasNext()) {
			Entry<Double, TreeMap<Double, List<Node>>> entryX = itYY.next();
			Double yPos = entryX.getKey();
			TreeMap<Double, List<Node>> currY_list = entryX.getValue();

			int cntX = currY_list.size();

			Iterator<Entry<Double, List<Node>>> itXX = currY_list.entrySet().iterator();
			while (itXX.hasNext()) {

				Entry<Double, List<Node>> entryY = itXX.next();
				Double xPos = entryY.getKey();

				List<Node> currX_list = entryY.getValue();

				int cntSec = currX_list.size();
				for (int i = 0; i < cntSec; i++) {
					Node thisTest_node = currX_list.get(i);
					lis.add(thisTest_node);
				}
			}
		}
		return lis;
	}

	/**
	 * Gibt Knoten mit ihren ein- und ausgehenden Kanten auf der Konsole aus.
	 */
	private void printDebugInfo(
		Set<Node> setNodes,
		LinkedHashMap<Node, Set<ZigZag_Edge>> outEdgesProNode,
		LinkedHashMap<Node, Set<ZigZag_Edge>> inEdgesProNode) {

		// Writes to standard output, not to the log; each edge line shows its ID, all its labels
		// and the IDs of its start and end nodes.
		int cntNode = 0;
		Iterator<Node> itNodes = setNodes.iterator();
		while (itNodes.hasNext()) {

			Node oNode = itNodes.next();

			String sNodeName = Node_Util.getNodeTextAsPlainText(oNode, true, " ", "?");
			String sNodeId = Node_Util.getNodeId(oNode, "?");
			System.out.println("Info node[" + cntNode + "] {ID=" + sNodeId + "}: " + sNodeName);

			Set<ZigZag_Edge> inEdges = inEdgesProNode.get(oNode);
			if ((inEdges != null ? inEdges.size() : 0) > 0) {

				int cnh = 0;
				Iterator<ZigZag_Edge> it = inEdges.iterator();
				while (it.hasNext()) {
					ZigZag_Edge edge = it.next();
					Node nodeA = edge.getStart();
					Node nodeB = edge.getEnd();
					String idA = Node_Util.getNodeId(nodeA, "?");
					String idB = Node_Util.getNodeId(nodeB, "?");

					String sEdgeText = ZigZagUtil.getEdgeLabelsAll(edge);
					String sTmpName = Node_Util.getNodeTextAsPlainText(oNode, true, " ", "?");
					String sEdgeId = ZigZagUtil.getEdgeId(edge, "?"); // debug
					System.out.println("in :" + " " + cnh + ". Edge{ID=" + sEdgeId + "}: Text: " + sEdgeText + " : " + idA + " -> " + idB);
					cnh++;
				}
			}
			Set<ZigZag_Edge> setOutEdges = outEdgesProNode.get(oNode);
			if ((setOutEdges != null ? setOutEdges.size() : 0) > 0) {

				int cnh = 0;
				Iterator<ZigZag_Edge> it = setOutEdges.iterator();
				while (it.hasNext()) {
					ZigZag_Edge edge = it.next();
					Node nodeA = edge.getStart();
					Node nodeB = edge.getEnd();
					String idA = Node_Util.getNodeId(nodeA, "?");
					String idB = Node_Util.getNodeId(nodeB, "?");

					String sEdgeText = ZigZagUtil.getEdgeLabelsAll(edge);
					String sTmpName = Node_Util.getNodeTextAsPlainText(oNode, true, " ", "?");
					String sEdgeId = ZigZagUtil.getEdgeId(edge, "?"); // debug
					System.out.println("out:" + " " + cnh + ". Edge{ID=" + sEdgeId + "}: Text: " + sEdgeText + " : " + idA + " -> " + idB);
					cnh++;
				}
			}
			cntNode++;
		}
	}
}
