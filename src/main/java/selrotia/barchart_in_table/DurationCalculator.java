/*
 * Computes a process graph's throughput time as the weight of the best path between its start and
 * end nodes. findMaxDuration caches results per file path and mode, findBestDuration tries every
 * start/end pair through calcPathDuration, and calcPathDuration turns real nodes and zig-zag edges
 * into vertices and weighted edges for PathSearch. Edge weights come from computeNodeDuration,
 * which can load a linked sub-process and run a fresh calculator on it, guarded by the static
 * durationCache and inProgress set. All static state is shared by every instance, and the long
 * loops poll TimeConversion.cancelled.
 */
package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import app.util.NumberUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.analyze.ZigZagAnalyzer;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/** Werkzeug-Klasse zum Berechnen der Durchlaufzeit */
public class DurationCalculator {
	/**
	 * Sentinel put into durationCache when a linked sub-process yields no duration, so a later
	 * lookup can tell "computed, no value" from "not cached"; lookups compare it by reference, so
	 * only this exact object counts.
	 */
	static Double NO_VALUE = Double.MIN_VALUE;
	
	/** Pfad des berechneten Prozesses. */
	String filePath;
	
	/** Um Zyklen zu erkennen. Es enthalten ihre Graphen-Pfade */
	private static LinkedHashSet<String> inProgress = new LinkedHashSet<String>();
	/** Caching */
	private static LinkedHashMap<String,Double> durationCache =new LinkedHashMap<String,Double>();
	/**
	 * Set by findBestDuration from the start/end analysis; reset() sets both back to zero.
	 */
	static int startNodeCount, endNodeCount;
	static final boolean LOGGING = true;

	/**
	 * Nodes of the path found by the most recent calcPathDuration call; cleared at the start of
	 * each call, so it reflects only the last start/end pair computed.
	 */
	ArrayList<NodeInfo> criticalPath = new ArrayList<NodeInfo>();

	DurationCalculator(String filePath) {
		super();
		this.filePath = filePath;
	}

	/** Caching wieder löschen */
	static void reset(){
		// Cycle tracking and sub-process durations are emptied here, but the per-file result cache
		// is left as it is.
		DurationCalculator.inProgress.clear();
		DurationCalculator.durationCache.clear();
		
		DurationCalculator.startNodeCount = 0;
		DurationCalculator.endNodeCount = 0;
	}

	static PathResult NONE = new PathResult();
	/**
	 * Results keyed by calculator file path and mode; reset() does not touch it.
	 */
	static Map<String,PathResult> cache =new HashMap<String, PathResult>();
	static long calls =0;
	public static TimeUnit2[] timeUnits;

	static {
		// Only the second array stays in effect, so seconds are not among the offered units.
		timeUnits = new TimeUnit2[]{TimeUnit2.SECS, TimeUnit2.MINS, TimeUnit2.HRS, TimeUnit2.DAYS};
		timeUnits = new TimeUnit2[]{TimeUnit2.MINS, TimeUnit2.HRS, TimeUnit2.DAYS};
	}

	PathResult findMaxDuration(Graph graph, GraphPane pane, ChartMode mode) throws ChartException{
		// The key joins only file path and mode, so a later call with another graph under the same
		// path and mode gets the cached result.
		String id = "-"+this.filePath+"-"+mode;
		
		PathResult r = DurationCalculator.cache.get(id);
		if (r == null){
			r = new PathResult();
			Double maxDLZ = findBestDuration(graph, pane, mode);
			r.duration = maxDLZ;
			// Cloned because criticalPath is cleared by the next calcPathDuration call.
			if (this.criticalPath.size() > 0)
				r.path = (ArrayList<NodeInfo>) this.criticalPath.clone();
			
			// A null duration is cached as NONE, so this call returns r with a null duration while
			// later calls get NONE with both fields null.
			DurationCalculator.cache.put(id, maxDLZ == null ? DurationCalculator.NONE : r);
			System.out.println("calcMaxDurchlaufzeit0: "+graph+"-"+this.filePath+"-"+mode+"="+maxDLZ);
		}
		return r;
	}
	
	/**
	 * Runs calcPathDuration for every start/end node pair and keeps the pair with the greatest
	 * non-null duration; returns null for a null graph or when no pair yields a path.
	 */
	private Double findBestDuration(Graph graph, GraphPane pane, ChartMode mode) throws ChartException{
		Double maxDLZ =null;
		if (graph == null) 
			return maxDLZ;

		Node startNode, endNode;
		
		DiagAnalyze2 da = new DiagAnalyze2();
		da.analyzeNodeProperties(graph);
				
		LinkedHashSet<Node> startNodeList = da.getStartNodes();
		int startNodesNr = startNodeList != null ? startNodeList.size() : 0;
		DurationCalculator.startNodeCount = startNodesNr;
		log("Found Start-Nodes: "+startNodesNr);
		for (Node n: startNodeList) {
			String txt = Node_Util.getNodeTextAsPlainText(n, false, " ", "");
			log("Start: '"+txt+"'");
		}
		LinkedHashSet<Node> endNodeList = da.getEndNodes();
		int endNodesNr = endNodeList != null ? endNodeList.size() : 0;
		DurationCalculator.endNodeCount = endNodesNr;
		log("Found End-Nodes: "+endNodesNr);
		for (Node n: endNodeList) {
			String txt = Node_Util.getNodeTextAsPlainText(n, false, " ", "");
			log("End: '"+txt+"'");
		}
		
		Node startNodeMax = null, endNodeMax =null;		
		int matchCount = 0;
		// Starting below zero lets any found duration, even 0.0, win the first comparison; pairs
		// giving 12.0, null and 30.0 leave 30.0 and its pair.
		double maxDurchlaufZeit = -2.0;
		Double dlz;
		startNode = null;
		for (Node n: startNodeList) {
			if (TimeConversion.cancelled) break;
			
			startNode = n;
			String startNodeStr = Node_Util.getNodeTextAsPlainText(startNode, false, " ", "");
			endNode = null;
			for (Node n2: endNodeList) {
				if (TimeConversion.cancelled) break;
				
				endNode = n2;
				dlz = this.calcPathDuration(graph, pane, startNode, endNode, mode);
				log(matchCount+": Max.DLZ: "+startNodeStr+": "+dlz);
				if (dlz != null && dlz > maxDurchlaufZeit) {
					maxDurchlaufZeit = dlz ;
					startNodeMax = startNode;
					endNodeMax = endNode;
					matchCount++;
				}
				
			} //for
		}//for
		
		/* TODO?: Wenn Node-Verweilzeiten nachträglich geändert wurden, ist der Rechenwert von maxDLZ evtl nicht mehr gültig. */
		
		if (matchCount > 0 && startNodeMax != null && endNodeMax != null) {
			// The winning pair is computed again because criticalPath holds the last pair tried,
			// not the best one; reset() first empties cycle tracking, sub-process durations and
			// the node counters.
			DurationCalculator.reset(); //Caches wieder löschen.
			dlz = this.calcPathDuration(graph, pane, startNodeMax, endNodeMax, mode); //Ergebnis mit Knoten-Markierung holen!
			maxDLZ = dlz;
		}

		int count =0;
		return maxDLZ;
	}

	/** Findet den Pfad von <code>startNode</code> nach <code>endNode</code> mit
	 *  der längsten Zeit.
	 * @return Dauer des kritischen Pfades */
	Double calcPathDuration(Graph graph, GraphPane pane, Node startNode, Node endNode, ChartMode mode) throws ChartException{
		Double maxDurchlaufzeit =null;
		
		calls++;
		// Cleared before the guards, so a null return leaves an empty path rather than the
		// previous pair's nodes.
		this.criticalPath.clear();
		
		if (graph == null) 
			return maxDurchlaufzeit;
		if (startNode == null) 
			return maxDurchlaufzeit;
		if (endNode == null) 
			return maxDurchlaufzeit;
		
		String startNodeTxt = Node_Util.getNodeTextAsPlainText(startNode, false, " ", "");
		String endNodeTxt = Node_Util.getNodeTextAsPlainText(endNode, false, " ", "");
		log("startNode: '"+startNodeTxt+"' endNode: '"+endNodeTxt+"'");
				
		int startIndex = -1, endIndex = -1;

		/* Jeden relevanten Knoten des Graphen als NodeInfo anlegen: */
		SortedMap<Integer,NodeInfo> nodeInfos = new TreeMap<Integer,NodeInfo>();
		/** Nodeinfo -> zugehöriger sortierter Index */
		Map<NodeInfo,Integer> indexMap = new HashMap<NodeInfo,Integer>();
		Map<Node,NodeInfo> nodeMap = new HashMap<Node,NodeInfo>();
		
		// Alle Nodes durchgehen
		Collection<Node> nodes = graph.getNodes();
		int i = 0;
		// Only real nodes get an index, counted in iteration order, so indices run from 0 to n-1
		// without gaps and match the vertex positions built below.
		for (Node node:nodes) {
			if (TimeConversion.cancelled) break;

			if (!node.isRealNode())
				continue;
			
			NodeInfo info = new NodeInfo();
			info.processPath = this.filePath;
			
			info.node = node;
			info.nodeId = Node_Util.getNodeId(node, "?");
			
			info.text = Node_Util.getNodeTextAsPlainText(node, false, " ", "");
			info.duration = null;
			
			// Info über referenzierte Prozesse feststellen
			NodeKey ck = new NodeKey();
			ck.node = node;
			ck.primary = this.filePath;
			ck.secondary = info.nodeId;
			String path = ImagePathCache.getInstance().resolvePath(ck, true);
			
			if (ImagePathCache.isResolvedPath(path)){
				info.linkedPath = path;
				info.linkedName = SelroTiaUtil.Instance().convertFullPathToName(path, null);
			}
			info.selected = false;
			
			nodeInfos.put(i, info);
			indexMap.put(info, i);
			nodeMap.put(node, info);
			i++;
		}
		// A graph without real nodes, or a cancel before the first one, yields null.
		if (nodeInfos.size() < 1) 
			return maxDurchlaufzeit;
		
		//Init "Vertex":
		Vertex[] vertices = new Vertex[nodeInfos.size()];

		int j = 0;
		for (Integer index:nodeInfos.keySet()) {
			NodeInfo info = nodeInfos.get(index);
			Node node = info.node;
			vertices[j] = new Vertex(j);
			if (node == startNode) {
				startIndex = index;
			}
			if (node == endNode) {
				endIndex = index;
			}
			j++;
		}
		
		if (startIndex < 0 || endIndex < 0)
			return maxDurchlaufzeit;
		
		//Init "Edge2":
		Edge2[] edges = null;
		
		Vertex[] v = vertices;
		int s = startIndex, e = endIndex;
		int ecounter =0;
		Set<Edge2> edges2 = new HashSet<Edge2>();
		Set<String> addedEdges = new TreeSet<String>();
		
		Collection<Edge> es = graph.getEdges();
		List<Edge2> l = new ArrayList<Edge2>();
		// Only zig-zag edges between two distinct real nodes become Edge2 entries; the plain end
		// is the source and the arrow end the target.
		for (Edge e2: es) {
			if (TimeConversion.cancelled) break;
			
			if (!e2.isZigZagEdge())
				continue;
			
			Edge2 e3;
			ZigZag_Edge zz = (ZigZag_Edge)e2;
			
			Node node1 = ZigZagAnalyzer.getInstance().getPlainEndNode(zz);
			if (node1 == null) 
				continue;
			Node node2 = ZigZagAnalyzer.getInstance().getArrowEndNode(zz);
			if (node2 == null)
				continue;
			
			boolean isReal1 = node1.isRealNode(), isReal2 = node2.isRealNode();
			if (!isReal1 || !isReal2)
				continue;
			
			if (node1 == node2) 
				continue; // Dont let Circles on one Node go to find a cycle
			
			NodeInfo info1 = nodeMap.get(node1);
			NodeInfo info2 = nodeMap.get(node2);
			String uid2 = Node_Util.getNodeId(node2, "?");
			
			Integer ii = indexMap.get(info1);
			Integer jj = indexMap.get(info2);
			if (ii == null || jj == null)
				continue;
			e3 = new Edge2(ecounter);
			e3.from = ii;
			e3.to = jj;
			
			/* Knoten Dauer: *Nur* der Node, der innerhalb der Kante weiterführt, ist zu bewerten.
			 * Da bei N-Bezieungen an einen Node sonst mehrfach die Prozess-Zeit
			 * gezählt wird, die für den kritischen Pfad nur *einmal* zählen darf */
			boolean uid2_Found = addedEdges.contains(uid2);
			
			Double dur2 = info2.duration ;
			if (!uid2_Found)
				dur2 = this.computeNodeDuration(info2, mode) ;
			if (dur2 != null)
				e3.weight = dur2;
			
			l.add(e3);
			
			addedEdges.add(uid2);
			ecounter++;
		} //for edges
		
		edges = l.toArray(new Edge2[l.size()]);
		
		/* Dauer des Startknotens: */
		Double maxStartNodeDur = this.computeNodeDuration(nodeMap.get(startNode), mode);
		
		// The start node is never an edge target, so its own duration is added to the path weight
		// afterwards: start A 10, B 20, end C 5 give edge weights 20 and 5, bestWeight 25, plus 10
		// makes 35. A null start duration adds nothing.
		PathSearch ps = new PathSearch();
		ps.setGraph(vertices, edges);
		boolean pathFound = ps.search(s, e, 1);
		double comp = ps.bestWeight;
		comp = maxStartNodeDur != null ? comp+maxStartNodeDur : comp;
		// The -1 appears only in the log line; without a path the method returns null.
		if (!pathFound) comp = -1.0;
		log("Longest Path from <"+startNodeTxt+"> to <"+endNodeTxt+"> : "+pathFound+": dist: "+comp);
		log("Kritischer_Pfad: "+ps.toString());
		if (!pathFound) 
			return maxDurchlaufzeit;
		
		maxDurchlaufzeit = comp;
		
		Set<Object> selection = pane != null ? pane.getSelectedItemSet() : null;

		double maxDLZ =0.0;
		
		// Copies the found path's NodeInfos into criticalPath, stopping at the end node; maxDLZ
		// sums the durations stored on them but is only logged, while the returned value is comp.
		int[] pathIndices = ps.bestPath;
		int plen = pathIndices != null ? pathIndices.length : 0;
		for (i=0; i<plen; i++) {
			if (TimeConversion.cancelled) break;
			
			NodeInfo info = nodeInfos.get(pathIndices[i]);
			Node node = info.node;
			String txt = info.text;
			Double dur = info.duration;
			if (dur != null) maxDLZ += dur;
			
			log(i+": "+txt+"["+dur+"]");
			boolean sel = selection != null ? selection.contains(node) : false;
			
			this.criticalPath.add(info);
			
			if (node == endNode) break;
		}
		
		log ("Max.DLZ: "+maxDLZ);
		
		return maxDurchlaufzeit;
	}
	

	/** Alle Endknoten des *Graphen* ermitteln. */
	List<Node> getEndNodes(Graph graph) {
		List<Node> endNodeList = new ArrayList<Node>();
		if (graph == null) return endNodeList;
		
		DiagAnalyze2 da = new DiagAnalyze2();
		da.analyzeNodeProperties(graph);
		LinkedHashSet<Node> endNodes = da.getEndNodes();
		for (Node n: endNodes) {
			endNodeList.add(n);
		}
		
		return endNodeList;
	}
	
	/** Sammelt Knoten-Info für alle Knoten im Prozess. */
	static List<NodeInfo> collectNodes(GraphPath graphInfo, Set selection, boolean fromAnalysisAction) {
		List<NodeInfo> nodes = new ArrayList<NodeInfo>();
		if (graphInfo == null) return nodes;
		
		Graph graph = graphInfo.graph;
		if (graph == null) return nodes;
		String path = graphInfo.path;
		
		Collection<Node> nodes2 = graph.getNodes();
		int nNodes = nodes2 != null ? nodes2.size() : 0;
		if (nNodes > 0) {
			int i = 0;
			for (Node node:nodes2) {
				if (TimeConversion.cancelled) break;
				
				if (!node.isRealNode()) 
					continue;
			
				String txt = Node_Util.getNodeTextAsPlainText(node, false, " ", "");
				String nodeId = Node_Util.getNodeId(node, "?");
				
				boolean sel = selection != null ? selection.contains(node) : false;
				// fromAnalysisAction is passed as resolveLinkNode, so in that case a node linked
				// to a resolved sub-process gets a null duration.
				Double dur = getNodeDuration(node, path, fromAnalysisAction);
				
				NodeInfo ni = new NodeInfo();
				ni.processPath = path;
				
				ni.node = node;
				ni.nodeId = Node_Util.getNodeId(node, "?");
				
				ni.text = txt;
				ni.duration = dur;
				
				// Info über referenzierte Prozesse feststellen
				NodeKey ck = new NodeKey();
				ck.node = node;
				ck.primary = path;
				ck.secondary = ni.nodeId;
				String path2 = ImagePathCache.getInstance().resolvePath(ck, false);
				
				if (ImagePathCache.isResolvedPath(path2)){
					ni.linkedPath = path2;
					ni.linkedName = SelroTiaUtil.Instance().convertFullPathToName(path2, null);
				}
				
				ni.selected = sel;
				
				nodes.add(ni);
			}
		}
		
		return nodes;
	}

	/** Holt aus dem Knoten das Attribut des Verweilzeit als Sekunden */
	public static Double getNodeDuration(Node node, String processPath, boolean resolveLinkNode) {
		Double result = null;
		if (node == null) return result;
		
		Properties nodeProps = node.getNodeProps();
		if (nodeProps == null) return result;
		
		// A missing property or a value that does not parse as a number gives null.
		String durStr = nodeProps.getProperty("NODE.VWZ_VAL", null);
		if (durStr == null) return result;
		
		Double dur = NumberUtil.scanDouble(durStr, null);
		if (dur == null) return result;
		
		//Hat der Knoten einen 'Link' auf ein Unterdiagramm, wird hier kein Wert geliefert:
		if (resolveLinkNode) {
			// When resolveLinkNode is set, a node whose link resolves to a sub-process returns
			// null, leaving its time to the sub-process calculation.
			NodeKey key = new NodeKey();
			key.node = node;
			key.primary = processPath;
			key.secondary = Node_Util.getNodeId(node, null);
			String path = ImagePathCache.getInstance().resolvePath(key, true);
			if (ImagePathCache.isResolvedPath(path)){
				return result;
			}
			
		}

		// fromSeconds multiplies by the seconds in the unit, so a value of 2 with HRS gives 7200;
		// a null unit leaves the value unchanged.
		TimeUnit2 nodeTU = TimeUnit2.parse(nodeProps.getProperty("NODE.VWZ_UNIT", null));
		result = TimeConversion.fromSeconds(dur, nodeTU);
		
		return result;
	}

	/** Festst.Durchlaufzeit eines Knoten <b>innerhalb</b> des *Prozesses* */
	@SuppressWarnings({"cast", "finally"})
	private Double computeNodeDuration(NodeInfo nodeInfo, ChartMode mode2Level) throws ChartException{
		Node node = nodeInfo.node;

		Double result =null;
		// POnly reads only the node's own value; since getNodeDuration is called with
		// resolveLinkNode true, a node with a resolved link yields null. The result is stored on
		// the NodeInfo for later edges.
		if (mode2Level == ChartMode.POnly) {
			/* Die VWZ des Knotens herausholen ohne innere Auflösung */
			result = getNodeDuration(node, nodeInfo.processPath, true);
			nodeInfo.duration = result;
			return result;
		}
		String path=null;
		
		NodeKey ck = new NodeKey();
		ck.node = node;
		ck.primary = nodeInfo.processPath;
		ck.secondary = Node_Util.getNodeId(node, null);
		path = ImagePathCache.getInstance().resolvePath(ck, true);
		if (ImagePathCache.isResolvedPath(path)){
			String origPathDisp = SelroTiaUtil.Instance().buildPathForType(this.filePath, null, 200);
			String pathDisp = SelroTiaUtil.Instance().buildPathForType(path, null, 200);
			log("calcNodeVerweilzeit: "+origPathDisp+":"+nodeInfo.text+"->"+pathDisp);
			
			//Paket-Prozess berechnen ...
			
			String txt = nodeInfo.text;
			String nodeId = nodeInfo.nodeId;
			
			// The key names the calling process, the node id and the linked process, so the same
			// node reached from another process is a separate entry.
			String key = origPathDisp+":"+nodeId+"->"+pathDisp;
			
			Double subProcessDur = null;
			Double maxDLZ = null;
			
			/* Es muss vermieden werden, dass eine Art Endlos-Schleifen-Verhalten auftritt! */
			subProcessDur = DurationCalculator.durationCache.get(key);
			// The cache is checked first because finished keys stay in inProgress until reset();
			// checking inProgress first would treat an already computed sub-process as a cycle.
			if (subProcessDur != null) {
				result = subProcessDur == DurationCalculator.NO_VALUE ? null : subProcessDur;
			}
			else
			if (DurationCalculator.inProgress.contains(key)) {			
				StringBuilder errmsg = new StringBuilder();
				errmsg.append("Zyklus festgestellt !"+"\n");
				errmsg.append("Prozess:"+"\n");
				errmsg.append(origPathDisp+"\n");
				errmsg.append("Schritt:"+"\n");
				errmsg.append(nodeInfo.text+"\n");
				errmsg.append("Verwandter Prozess:"+"\n");
				errmsg.append(pathDisp+"\n");
				errmsg.append("Max. Durchlaufzeit (Kritischer Pfad) nicht bestimmtbar");
				String errStr = errmsg.toString();
				
				result = null;
				throw new ChartException(errStr);
			}
			else {
				// Marked before recursing so a nested calculation reaching the same key takes the
				// cycle branch.
				this.inProgress.add(key);
				
				Graph obs2 = GraphExportUtil.Instance().importGraph(path, true);
				if (obs2 != null) {
					/* Erforderlich für korrekte ID-Referenzierung im Knoten: */
					if (obs2 instanceof Abstract_Graph) {
						Abstract_Graph ag = (Abstract_Graph)obs2;
						ag.updateNodeEdgeIds();
					}					
					
					// A fresh calculator for the linked file; PVP1Level is lowered to POnly, so
					// the sub-process uses only its own node values and resolution goes one level
					// deep.
					DurationCalculator dc2 = new DurationCalculator(path);
					if (mode2Level == ChartMode.PVP1Level)
						mode2Level = ChartMode.POnly;
					PathResult cpr = dc2.findMaxDuration(obs2, null, mode2Level);
					maxDLZ = cpr.duration;
				}

				// A graph that fails to load or a null duration is stored as NO_VALUE and turned
				// back into null for the caller, so the sub-process is not loaded again.
				result = maxDLZ != null ? maxDLZ : DurationCalculator.NO_VALUE; //speichern !
				DurationCalculator.durationCache.put(key, result);
				result = result == DurationCalculator.NO_VALUE ? null : result;

				nodeInfo.duration = result;
			} //if inprogress
			
		}
		else {
			result = null; //Erstmal NULL
			// When the link does not resolve, having no link falls back to the node's own value
			// through POnly, while a pending link or any other state gives null.
			if (ImagePathCache.isNoPath(path)) {
				//KEINE Verlinkung auf Prozess
				result = computeNodeDuration(nodeInfo, ChartMode.POnly);
			}
			else
			if (ImagePathCache.isPending(path)) {
				//Verlinkter Prozess ist noch murschig!
				result = null;
			}
		}
		
		return result;
	}
	
	/** Protokoll-Ausgabe von Zwischenergebnissen (abgeschaltet). */
	private static void log(String txt) {
	}
	

}
