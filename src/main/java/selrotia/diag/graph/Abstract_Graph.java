/*
 * Keeps a diagram's nodes and edges in two ordered lists plus a Properties bag, and offers hit
 * testing, connecting, deferred removal and drawing over them. List order is paint order, so
 * searches run from the end to find the topmost item first. removeNode and removeEdge only mark
 * items in pending sets and raise a layout flag; layout(g2d, grid), which drawGraph calls first,
 * purges those sets from the lists and then lets nodes lay themselves out. Swimlane rows are
 * parallel lists (text, ID flag, height, color) rebuilt from the GRAPH.ROLLE properties by
 * setGraphProps; each row's y-range is the running sum of the heights from y=0. Line style, the
 * background image and the overlay flags are static and shared by every instance; a project-change
 * listener refreshes the line style.
 */
package selrotia.diag.graph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;

import app.gui.ColorMgr;
import app.gui.ImageMgr;
import ts.gui.graphic.TsBasicStrokeCache;
import app.util.BooleanUtil;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.PropertiesUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.Tuple4;
import ts.util.ptypes.IntList;

import selrotia.GlobalProjectSettings;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.DiagUtil;
import selrotia.diag.Grabber;
import selrotia.diag.Grid;
import selrotia.diag.Rollen_VerticalLabel;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.kennzahl.Keza_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Concrete subclasses supply the node and edge prototypes; everything else about storing, finding,
 * removing and drawing lives here.
 */
public abstract class Abstract_Graph implements Graph {
	/**
	 * Index order is drawing order: drawGraph paints from index 0 upward, so later nodes lie on
	 * top. findNode and findNodeGrabberDirection scan from the end so that the topmost match wins.
	 */
	private ArrayList<Node> m_nodes;
	private ArrayList<Edge> m_edges;
	/**
	 * Items waiting for removal. They stay in m_nodes and m_edges until layout or
	 * removeAllToBeRemovedObjects purges them. This keeps index loops valid while cascades run,
	 * and it also stops removeNode and removeEdge from re-entering for the same item.
	 */
	private transient Set<Node> m_nodesToBeRemoved;
	private transient Set<Edge> m_edgesToBeRemoved;
	/**
	 * Raised by point-based connect, addNode(node, point), the removals and layout(); cleared at
	 * the start of layout(g2d, grid).
	 */
	private transient boolean m_needsLayout;
	private transient Rectangle2D m_paneBounds;

	/**
	 * The four row lists are read by the same row index. m_rowHeightList's size decides how many
	 * rows the hit tests walk, so m_rolleList and m_rolleIdList must be at least that long.
	 */
	private transient List<String> m_rolleList = new ArrayList<>(1);
	private transient List<Boolean> m_rolleIdList = new ArrayList<>(1);
	private transient IntList m_rowHeightList = new IntList(1);
	private transient List<Color> m_rowColorList = new ArrayList<>();
	/**
	 * Sum of all row heights. getBounds recomputes it only when swimlanes are enabled, and
	 * setSwimlaneRowHeight recomputes it; getBounds then uses it as the minimum height of the
	 * graph.
	 */
	private transient int m_totalRowHeight;
	/**
	 * Shared by the two swimlane painters: whichever runs first re-parses the graph properties
	 * exactly once.
	 */
	private transient boolean m_initDone;

	// mark bean properties that must not be persisted
	static {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(Abstract_Graph.class)
					.getPropertyDescriptors();
			int count = descriptors != null ? descriptors.length : 0;
			for (int i = 0; i < count; i++) {
				PropertyDescriptor descriptor = descriptors[i];
				if (descriptor == null)
					continue;
				String name = descriptor.getName();
				if ("paneBounds".equals(name)) {
					descriptor.setValue("transient", Boolean.TRUE);
				} else if ("graphType".equals(name)) {
					descriptor.setValue("transient", Boolean.TRUE);
				} else if ("draw_Point_Node".equals(name)) {
					descriptor.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
		}
	}

	/**
	 * Each row getter returns the live list, not a copy; editing it changes the rows this graph
	 * hit-tests and paints.
	 */
	public List<String> getRolleList() {
		return m_rolleList;
	}

	public List<Boolean> getRolleIdList() {
		return m_rolleIdList;
	}

	public IntList getRowHeightList() {
		return m_rowHeightList;
	}

	public List<Color> getRowColorList() {
		return m_rowColorList;
	}

	/**
	 * Called on every getBounds and every swimlane paint. A process-model graph has swimlanes off
	 * unless PM_EXTENSION is 1. Otherwise the graph properties are loaded into the shared
	 * instance, and the GRAPH.ROLLE category decides.
	 */
	@Override
	public boolean isRollenEnabled() {

		int graphType = SelroTiaUtil.detectGraphTypeFromGraph(this, 0);
		if (graphType == SelroTiaUtil.typeProcessModel && GlobalProjectSettings.PM_EXTENSION != 1)
			return false;

		SelroTia_Graph_NZ.Instance().prepareGraphNZ(getGraphProps());
		return SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.ROLLE");
	}

	/**
	 * Counts '|'-separated entries in GRAPH.ZIEL, so "a|b|c" gives 2 separators + 1 = 3. It
	 * returns 0 when the feature flag is off, the properties are null, or the text is empty after
	 * StringUtil.toString.
	 */
	@Override
	public int getZielCount() {
		int zielAnzahl = 0;
		if (!Keza_Util.P_KEZA_ENABLED)
			return zielAnzahl;
		Properties props = getGraphProps();
		if (props == null)
			return zielAnzahl;
		String zielText = props.getProperty("GRAPH.ZIEL", null);
		zielText = StringUtil.toString(zielText, true, "");
		if (zielText != null && zielText.length() > 0) {
			zielAnzahl = StringUtil.occurrencesOf(zielText, "|") + 1;
		}
		return zielAnzahl;
	}

	@Override
	public Properties getGraphProps() {
		return m_graphProps;
	}

	/**
	 * Null becomes an empty Properties. The Rolle text and ID-flag lists are rebuilt from scratch:
	 * GRAPH.ROLLE "A|B" yields texts A and B, and each ID flag comes from m_ipa at the same index.
	 * Row heights are not touched here.
	 */
	@Override
	public void setGraphProps(Properties graphProps) {
		if (graphProps == null) {
			graphProps = new Properties();
		}
		m_graphProps = graphProps;

		int i;

		int rolleCount = m_rolleList.size();

		m_rolleList.clear();
		m_rolleIdList.clear();

		String rolleText = m_graphProps.getProperty("GRAPH.ROLLE", "");

		String idString = m_graphProps.getProperty("GRAPH.ROLLE.ID", null);
		// The ID text must be loaded into m_ipa before the loop below asks isTextIdAt for each
		// index.
		m_ipa.setIdText(idString);

		String[] rolleArr = null;
		if (rolleText != null && rolleText.length() > 0) {
			rolleArr = StringUtil.split(rolleText, "|");
		}
		rolleCount = rolleArr != null ? rolleArr.length : 0;

		int defaultRowHeight = ROLLE_MINROWHEIGHT;

		defaultRowHeight = INITIAL_ROWHEIGHT;

		for (i = 0; i < rolleCount; i++) {
			String rolleText2 = rolleArr[i];
			m_rolleList.add(rolleText2);
			boolean b = m_ipa.isTextIdAt(i);

			m_rolleIdList.add(b);
		}

		// Runs after both lists are rebuilt, so the row colors are evaluated for the new row
		// count.
		Graph_RolleColor_IdMapping.Instance().evalRowColors(this, rolleCount);

		// Written into the passed object itself, so the caller's Properties also gains
		// XML.VERSION.
		m_graphProps.setProperty("XML.VERSION", "3");
	}

	/**
	 * Re-parses the current properties so the row lists match them again; the drawing code calls
	 * this once before its first paint.
	 */
	@Override
	public void updateFromGraphProps() {
		Properties props = getGraphProps();
		setGraphProps(props);
	}

	/**
	 * Walks the names in GRAPH_PROP_INI_NAMES and stops at the first one whose value is non-empty.
	 * The result is true only if that value is not all whitespace; with no properties at all it is
	 * false.
	 */
	@Override
	public boolean hasExtraGraphInfo() {
		boolean b = false;
		if (m_graphProps == null || m_graphProps.size() < 1)
			return b;

		List propInfoNames = Diagram_Graph.GRAPH_PROP_INI_NAMES;
		int i;
		int count = propInfoNames.size();
		for (i = 0; i < count; i++) {
			String iniName = (String) propInfoNames.get(i);
			String value = m_graphProps.getProperty(iniName, null);
			if (value != null && value.length() > 0) {
				if (value.trim().length() > 0)
					b = true;
				break;
			}
		}

		return b;
	}

	private Properties m_graphProps = new Properties();

	private transient IdProperty_Array m_ipa = new IdProperty_Array();

	/**
	 * The first instance creates the static listener and applies it at once, so the line style
	 * reflects the current project before any drawing. Later instances reuse that listener.
	 */
	public Abstract_Graph() {
		m_nodes = new ArrayList<>();
		m_edges = new ArrayList<>();
		m_nodesToBeRemoved = new HashSet<>();
		m_edgesToBeRemoved = new HashSet<>();
		m_needsLayout = true;

		if (m_pcl == null) {
			m_pcl = new PCL();
			m_pcl.projectChanged();
		}
	}

	@Override
	public boolean connect(Edge edge, Point2D startPoint, Point2D endPoint) {
		return connect(edge, startPoint, endPoint, null);
	}

	/**
	 * Runs the same checks as the point-based connect without changing anything. Both points must
	 * hit distinct nodes through the sensitive rectangle, neither node may belong to a class in
	 * modelTypeCache, and both must accept edges.
	 */
	@Override
	public boolean canConnect(Point2D startPoint, Point2D endPoint, Set<Class> modelTypeCache) {
		Node startNode;
		Node endNode;

		if (startPoint == null)
			return false;
		if (endPoint == null)
			return false;

		startNode = findNode(startPoint, true, modelTypeCache);
		if (startNode == null)
			return false;
		endNode = findNode(endPoint, true, modelTypeCache);
		if (endNode == null)
			return false;
		if (startNode == endNode)
			return false;
		if (!startNode.canEdgeConnect())
			return false;
		if (!endNode.canEdgeConnect())
			return false;
		return true;
	}

	/**
	 * After the same checks as canConnect, the start node decides through addEdge whether the edge
	 * is accepted. The edge enters m_edges only if addEdge returns true and the edge then has an
	 * end node; otherwise the result is false and m_edges is unchanged.
	 */
	@Override
	public boolean connect(Edge edge, Point2D startPoint, Point2D endPoint, Set<Class> modelTypeCache) {
		Node startNode;
		Node endNode;

		if (edge == null)
			return false;
		if (startPoint == null)
			return false;
		if (endPoint == null)
			return false;

		startNode = findNode(startPoint, true, modelTypeCache);
		if (startNode == null)
			return false;
		endNode = findNode(endPoint, true, modelTypeCache);
		if (endNode == null)
			return false;
		if (startNode == endNode)
			return false;
		if (!startNode.canEdgeConnect())
			return false;
		if (!endNode.canEdgeConnect())
			return false;

		// Zig-zag edges remember which connector slot on each node the drop points fell on;
		// NCPScheme maps each point to an index for that node.
		if (edge.isZigZagEdge()) {
			ZigZag_Edge zigZagEdge = (ZigZag_Edge) edge;

			int startIdx = NCPScheme.Instance().evalConnectIdx(startNode, startPoint);
			int endIdx = NCPScheme.Instance().evalConnectIdx(endNode, endPoint);

			zigZagEdge.setStartConnectIdx(startIdx);
			zigZagEdge.setEndConnectIdx(endIdx);
		}

		edge.connect(startNode, endNode);
		if (startNode.addEdge(edge, startPoint, endPoint)) {
			if (edge.getEnd() != null) {
				m_edges.add(edge);
				// An end node not yet in the graph is appended, so an edge never points at a node
				// missing from m_nodes.
				if (!m_nodes.contains(edge.getEnd())) {
					my_addNode(edge.getEnd());
				}
				m_needsLayout = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the node so its bounds' top-left lands on move2This. For bounds at (10,20) and a
	 * target of (100,50), it translates by (90,30). A node already present returns true unmoved,
	 * and a null argument returns false.
	 */
	@Override
	public boolean addNode(Node node, Point2D move2This) {
		if (node == null)
			return false;
		if (move2This == null)
			return false;
		if (m_nodes.contains(node)) {
			return true;
		}
		Rectangle2D bounds = node.getBoundsRef();
		if (bounds != null) {
			double deltaX = move2This.getX() - bounds.getX();
			double deltaY = move2This.getY() - bounds.getY();
			node.translate(deltaX, deltaY, false);
		}
		my_addNode(node);
		m_needsLayout = true;
		return true;
	}

	@Override
	public void addNode(Node modelType, Rectangle2D bounds) {
		addNode(modelType);
	}

	@Override
	public void addNode(Node node) {
		my_addNode(node);
	}

	public void addNodeUnChecked(Node node) {
		my_addNode(node);
	}

	/**
	 * Null is ignored; no duplicate check, so a node passed twice sits twice in the list.
	 */
	private void my_addNode(Node node) {
		if (node == null) {
			return;
		} else {
			m_nodes.add(node);
		}
	}

	/**
	 * Appends the edge without connecting nodes or raising the layout flag.
	 */
	public void addEdgeUnChecked(Edge edge) {
		if (edge == null) {
			return;
		} else {
			m_edges.add(edge);
		}
	}

	/**
	 * Direct list removal that skips the pending sets, neighbour notification and edge cascade
	 * that removeNode performs.
	 */
	public boolean removeNodeUnChecked(Node node) {
		return m_nodes.remove(node);
	}

	public boolean removeEdgeUnChecked(Edge edge) {
		return m_edges.remove(edge);
	}

	/**
	 * Scans from the topmost node down. In select-sensitive mode it tests intersection with
	 * DiagUtil's rectangle around p; otherwise it tests point containment. A hit whose class is in
	 * modelTypeCache is skipped so the search continues below it. Returns null when nothing
	 * matches.
	 */
	@Override
	public Node findNode(Point2D p, boolean selectSensitive, Set<Class> modelTypeCache) {
		Node node;
		Rectangle2D r;
		int i;
		int count;

		node = null;
		if (p == null)
			return node;

		r = (selectSensitive ? DiagUtil.getSensitiveRect(p) : null);
		count = m_nodes != null ? m_nodes.size() : 0;
		for (i = count - 1; i >= 0; i--) {
			node = m_nodes.get(i);
			if (selectSensitive ? node.intersects(r) : node.contains(p)) {
				if (modelTypeCache != null && modelTypeCache.contains(node.getClass())) {
					node = null;
					continue;
				}
				break;
			} else {
				node = null;
			}
		}
		return node;
	}

	/**
	 * Matches each non-null entry of props against the node's property of the same key.
	 * FINDNODE.EXACTMATCH chooses equality or the StringUtil.contains test. A node is added once
	 * for each key it matches, so the result can hold the same node more than once.
	 */
	@Override
	public List findNodesForAttribs(Properties props) {
		List nodeList;
		TsProperties tsp;
		int i;
		int count;
		boolean exactMatch = false;

		nodeList = new ArrayList();

		if (props == null || props.size() < 1)
			return nodeList;

		tsp = new TsProperties(props);
		exactMatch = tsp.getProperty("FINDNODE.EXACTMATCH", false);

		count = m_nodes.size();
		for (i = 0; i < count; i++) {
			Node node = m_nodes.get(i);
			Properties nodeProps = node.getNodeProps();
			if (nodeProps == null) {
				nodeProps = new Properties();
			}

			for (Iterator it = props.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				String compVal = props.getProperty(key, null);
				if (compVal == null) {
					continue;
				}

				String val = nodeProps.getProperty(key, null);
				if (val == null || !isMatch(compVal, val, exactMatch)) {
					// For NODE.TEXT, a failed raw comparison is retried on the text RTF_Util
					// extracts. If extraction yields null, the node matches only an empty search
					// value.
					if ("NODE.TEXT".equals(key)) {
						val = RTF_Util.Instance().getTextAs(val, true, true, "");
						if (val != null) {
							if (isMatch(compVal, val, exactMatch)) {
								nodeList.add(node);
							}
						} else if ("".equals(compVal)) {
							nodeList.add(node);
						}
					}
				} else {
					nodeList.add(node);
				}
			}
		}
		return nodeList;
	}

	/**
	 * Returns the first node in list order whose id equals id; null or empty ids find nothing.
	 */
	@Override
	public Node findNodeForId(String id) {
		Node node;
		int i;
		int count;

		node = null;
		if (id == null || id.length() < 1)
			return node;
		count = m_nodes != null ? m_nodes.size() : 0;
		for (i = 0; i < count; i++) {
			Node n = m_nodes.get(i);
			String nodeId = Node_Util.getNodeId(n, null);
			if (nodeId != null && nodeId.length() >= 1 && id.equals(nodeId)) {
				node = n;
				break;
			}
		}
		return node;
	}

	/**
	 * Nodes without an id are left out. When ids repeat, the later node overwrites the earlier
	 * one, the opposite of findNodeForId, which returns the first.
	 */
	@Override
	public Map<String, Node> getIdToNodeMap() {
		Map map = new HashMap();
		int i;
		int count;

		count = m_nodes != null ? m_nodes.size() : 0;
		for (i = 0; i < count; i++) {
			Node n = m_nodes.get(i);
			String nodeId = Node_Util.getNodeId(n, null);
			if (nodeId != null && nodeId.length() >= 1) {
				map.put(nodeId, n);
			}
		}
		return map;
	}

	/**
	 * text1 is the search value and text2 the node's value; in the non-exact case the node's value
	 * must contain the search value.
	 */
	private boolean isMatch(String text1, String text2, boolean exactMatch) {
		if (exactMatch) {
			return text1.equals(text2);
		} else {
			return StringUtil.contains(text2, text1, true);
		}
	}

	/**
	 * Scans in list order, so it returns the bottom-most node containing p, unlike findNode, which
	 * returns the topmost.
	 */
	@Override
	public Node findSwimlaneNode(Point2D p) {
		int i;
		int count = m_nodes.size();
		for (i = 0; i < count; i++) {
			Node node = m_nodes.get(i);
			if (node.contains(p)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Rows stack downward from y=0, and the first row whose running bottom exceeds y wins. With
	 * heights 100 and 80, y=150 passes 100, then 180 > 150, giving row 1. A negative y gives row
	 * 0, and y at or past 180 gives null. With addTooltipStuff set, an ID row's text is replaced
	 * by its display text when one exists.
	 */
	@Override
	public String findSwimlaneRolleText(Point2D p, boolean addTooltipStuff) {
		if (p == null)
			return null;

		double y = p.getY();
		int rolleCount = m_rowHeightList.size();
		if (rolleCount <= 0)
			return null;
		int colBound = 0;
		int i;
		for (i = 0; i < rolleCount; i++) {
			colBound += m_rowHeightList.get(i);
			if (y < colBound) {
				String rolleText = m_rolleList.get(i);
				if (addTooltipStuff) {
					Boolean b = m_rolleIdList.get(i);
					if (b.booleanValue()) {
						String resultText = IdProperty_Mgr.Instance().getDisplayTextForID(
								"IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, "GRAPH.ROLLE", rolleText);
						if (resultText != null) {
							rolleText = resultText;
						}
					}
				}
				return rolleText;
			}
		}
		return null;
	}

	/**
	 * Returns text, ID flag, row top and row height. With heights 100 and 80, y=150 gives (text,
	 * flag, 100, 80). Below the last row, y=200 gives (null, null, 180, null), the total height as
	 * the top of the would-be next row. Null when p is null or there are no rows.
	 */
	public Tuple4<String, Boolean, Integer, Integer> findSwimlaneRolle(Point2D p) {
		Tuple4<String, Boolean, Integer, Integer> tpl;

		tpl = null;
		if (p == null)
			return tpl;

		double y = p.getY();
		int rolleCount = m_rowHeightList.size();
		if (rolleCount < 1)
			return tpl;

		tpl = new Tuple4<String, Boolean, Integer, Integer>(null, null, null, null);
		int colBound = 0;
		int startY = 0;
		int rowHeight;
		int i;
		for (i = 0; i < rolleCount; i++) {
			rowHeight = m_rowHeightList.get(i);
			colBound += rowHeight;
			if (y < colBound) {
				String rolleText = m_rolleList.get(i);
				Boolean isId = m_rolleIdList.get(i);
				tpl.m_obj0 = rolleText;
				tpl.m_obj1 = isId;
				tpl.m_obj2 = startY;
				tpl.m_obj3 = rowHeight;
				break;
			}
			// Advanced only for rows passed over, so after a hit startY is that row's top and
			// after a miss it is the total height.
			startY += rowHeight;
		}

		if (tpl.m_obj1 == null) {
			tpl.m_obj2 = startY;
		}

		return tpl;
	}

	/**
	 * Uses the same row lookup as findSwimlaneRolleText and returns that row's ID flag; it is
	 * false outside all rows.
	 */
	@Override
	public boolean isSwimlaneRolleId(Point2D p) {
		boolean b = false;

		if (p == null)
			return b;

		double y = p.getY();
		int rolleCount = m_rowHeightList.size();
		if (rolleCount < 1)
			return b;

		int colBound = 0;
		int i;
		for (i = 0; i < rolleCount; i++) {
			colBound += m_rowHeightList.get(i);
			if (y < colBound) {
				b = m_rolleIdList.get(i);
				break;
			}
		}
		return b;
	}

	/**
	 * Separator i is the bottom edge of row i, and a hit must lie strictly within 5 pixels of it.
	 * With heights 100 and 80, y=103 gives 0, y=176 gives 1, and y=105 gives -1. The top edge at
	 * y=0 is never reported.
	 */
	@Override
	public int findSwimlaneSeparatorIndex(Point2D p) {
		if (p == null)
			return -1;

		double y = p.getY();
		int rolleCount = m_rowHeightList.size();
		if (rolleCount > 0) {
			int border = 0;
			int delta = 5;
			int i;
			for (i = 0; i < rolleCount; i++) {
				border += m_rowHeightList.get(i);
				if (y > border - delta && y < border + delta) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Heights below ROLLE_MINROWHEIGHT are raised to it, and no upper limit is applied here. An
	 * out-of-range index changes nothing. Otherwise the total is recomputed and the ROWHEIGHTS
	 * property is rewritten as the heights joined by '|', for example "100|80".
	 */
	@Override
	public void setSwimlaneRowHeight(int idx, int newHeight) {
		if (newHeight < ROLLE_MINROWHEIGHT) {
			newHeight = ROLLE_MINROWHEIGHT;
		}
		int rolleCount = m_rowHeightList.size();
		if (rolleCount < 1)
			return;
		if (idx < 0 || idx >= rolleCount)
			return;
		m_rowHeightList.set(idx, newHeight);
		StringBuilder sb = new StringBuilder();
		int i;
		m_totalRowHeight = 0;
		for (i = 0; i < rolleCount; i++) {
			if (i > 0) {
				sb.append('|');
			}
			int rolleHeight = m_rowHeightList.get(i);
			m_totalRowHeight += rolleHeight;
			sb.append(rolleHeight);
		}
		String rolleHeightString = sb.toString();
		m_graphProps.setProperty("ROWHEIGHTS", rolleHeightString);
	}

	/**
	 * Returns 0 for an out-of-range index or when there are no rows.
	 */
	@Override
	public int getSwimlaneRowHeight(int idx) {
		int rolleCount = m_rowHeightList.size();
		if (rolleCount < 1)
			return 0;
		if (idx < 0 || idx >= rolleCount)
			return 0;
		return m_rowHeightList.get(idx);
	}

	/**
	 * Sums heights 0 through idx, giving the bottom edge of row idx; heights 100 and 80 with idx 1
	 * give 180. This is the same position that findSwimlaneSeparatorIndex tests against.
	 */
	@Override
	public int getSwimlaneSeparatorPosition(int idx) {
		int sepYPos = 0;
		int rolleCount = m_rowHeightList.size();
		if (rolleCount < 1)
			return sepYPos;
		if (idx < 0 || idx >= rolleCount)
			return sepYPos;

		int colBound = 0;
		int i;
		for (i = 0; i <= idx; i++) {
			colBound += m_rowHeightList.get(i);
		}
		return colBound;
	}

	/**
	 * grabberDirRef must have at least one slot; it is reset to RESHAPE_NONE first, so a miss
	 * leaves that value. Only nodes resizable in some direction are asked, topmost first.
	 */
	@Override
	public Node findNodeGrabberDirection(Shape selectionRect, int[] grabberDirRef) {
		Node node = null;
		Node n;
		int i;
		int next;

		grabberDirRef[0] = Grabber.RESHAPE_NONE;
		for (i = m_nodes.size() - 1; i >= 0; i--) {
			n = m_nodes.get(i);
			if (n.canResizeX() || n.canResizeY()) {
				next = n.findGrabberDirection(selectionRect);
				if (next != Grabber.RESHAPE_NONE) {
					grabberDirRef[0] = next;
					node = n;
					break;
				}
			}
		}
		return node;
	}

	/**
	 * Returns the topmost edge containing p, passing over computedZigZagEdge so that the edge
	 * under it can be found.
	 */
	@Override
	public Edge findEdge(Point2D p, Edge computedZigZagEdge, boolean selectSensitive) {
		Edge edge;
		int i;

		edge = null;
		for (i = m_edges.size() - 1; i >= 0; i--) {
			Edge ed = m_edges.get(i);
			if (ed.contains(p, selectSensitive)) {
				if (computedZigZagEdge == null || ed != computedZigZagEdge) {
					edge = ed;
					break;
				}
			}
		}
		return edge;
	}

	/**
	 * Collects every edge containing p, topmost first.
	 */
	@Override
	public List<Edge> findEdges(Point2D p, boolean selectSensitive) {
		int i;

		List<Edge> edges = new ArrayList();

		for (i = m_edges.size() - 1; i >= 0; i--) {
			Edge ed = m_edges.get(i);
			if (ed.contains(p, selectSensitive)) {
				edges.add(ed);
			}
		}
		return edges;
	}

	/**
	 * Asks each zig-zag edge, topmost first, for a connector point at p and returns the first hit.
	 */
	@Override
	public ConnectorPoint_Node findConnectorPoint(Point2D p) {
		ConnectorPoint_Node connectPointNode;
		int i;

		connectPointNode = null;
		if (p == null)
			return connectPointNode;

		for (i = m_edges.size() - 1; i >= 0; i--) {
			Edge ed = m_edges.get(i);
			if (ed.isZigZagEdge()) {
				ZigZag_Edge zigZagEdge = (ZigZag_Edge) ed;
				connectPointNode = zigZagEdge.findConnectorPoint(p);
				if (connectPointNode != null) {
					return connectPointNode;
				}
			}
		}
		return connectPointNode;
	}

	@Override
	public void drawGraph(Graphics2D g2d, Grid grid, boolean markedError) {
		drawGraph(g2d, grid, markedError, false);
	}

	/**
	 * Painting order matters: layout purges pending removals, then row backgrounds and separator
	 * lines, then the optional background image, then nodes, then edges over the nodes, and last
	 * the number, id and property overlays on top of everything.
	 */
	@Override
	public void drawGraph(Graphics2D g2d, Grid grid, boolean markedError, boolean drawIgnored) {
		int i;
		int count;
		Node node;
		Edge edge;

		if (g2d == null)
			return;
		layout(g2d, grid);

		drawSwimlanesBackground(g2d);
		drawRolleTrennlinien(g2d);

		boolean bgImageDrawn = false;
		// When this switch is on, the tiled image is drawn if isLicensedVersion() returns false or
		// the PREVER flag is set.
		if (DRAW_LIC_BG_IMG) {
			boolean drawBgImage = SelroTiaUtil.Instance().isLicensedVersion();
			if (drawBgImage && SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false)) {
				drawBgImage = false;
			}
			if (!drawBgImage) {
				// The icon is static, so the first graph that needs it loads it and switches
				// tiling on for every instance.
				if (m_bgImageIcon == null) {

					setBackgroundImageIcon(ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png"));
					setGekachelt(true);
				}
				drawBgImage(g2d);
				bgImageDrawn = true;
			}
		}

		count = m_nodes.size();
		for (i = 0; i < count; i++) {
			node = m_nodes.get(i);
			node.draw(g2d, this);
		}

		count = m_edges.size();
		for (i = 0; i < count; i++) {
			edge = m_edges.get(i);

			edge.draw(g2d, this, markedError);
		}

		// The overlays run in separate passes after all geometry, so no node or edge covers their
		// labels.
		if (isDrawNodeNum()) {
			count = m_nodes.size();
			for (i = 0; i < count; i++) {
				node = m_nodes.get(i);
				node.drawNodeNum(g2d, this);
			}
		}

		if (isDrawNodeId()) {
			count = m_nodes.size();
			for (i = 0; i < count; i++) {
				node = m_nodes.get(i);
				node.drawNodeId(g2d, this);
			}
			count = m_edges.size();
			for (i = 0; i < count; i++) {
				edge = m_edges.get(i);
				if (edge.isZigZagEdge()) {
					((ZigZag_Edge) edge).drawEdgeProperty(g2d, this, "EDGE.ID");
				}
			}
		}

		if (m_drawPropertyKey != null) {
			count = m_nodes.size();
			for (i = 0; i < count; i++) {
				node = m_nodes.get(i);
				Node_Util.drawNodeProperty(g2d, node, this, m_drawPropertyKey, false);
			}

			count = m_edges.size();
			for (i = 0; i < count; i++) {
				edge = m_edges.get(i);
				if (edge.isZigZagEdge()) {
					((ZigZag_Edge) edge).drawEdgeProperty(g2d, this, m_drawPropertyKey);
				}
			}
		}
	}

	/**
	 * Nodes first, then edges, so edge connector points paint over node ones.
	 */
	@Override
	public void drawNodeConnectorPoints(Graphics2D g2d) {

		int i;
		int count;
		{
			count = m_nodes.size();
			for (i = 0; i < count; i++) {
				Node node = m_nodes.get(i);
				node.drawConnectorPoints(g2d);
			}
		}

		{
			count = m_edges.size();
			for (i = 0; i < count; i++) {
				Edge edge = m_edges.get(i);
				edge.drawConnectorPoints(g2d, this);
			}

		}

	}

	/**
	 * Global switch read by drawGraph before it decides on the background image.
	 */
	public static boolean DRAW_LIC_BG_IMG = true;
	/**
	 * Background state shared by every graph: the icon, the tiling flag and the caption text.
	 */
	private static ImageIcon m_bgImageIcon;
	private static boolean m_bgGekachelt;
	private static AttributedString m_bgAS;

	private void setBackgroundImageIcon(ImageIcon imageIcon) {
		m_bgImageIcon = imageIcon;
	}

	private void setGekachelt(boolean b) {
		m_bgGekachelt = b;
	}

	/**
	 * Paints the shared icon with the shared caption, faint composite and tiling flag.
	 */
	private void drawBgImage(Graphics2D g2d) {
		if (g2d == null)
			return;

		Rectangle2D bounds = getBounds(g2d, 0);
		if (bounds == null)
			return;
		int width = (int) bounds.getWidth();
		int height = (int) bounds.getHeight();

		drawBgImage(g2d, m_bgImageIcon, m_bgAS, m_bgComposite, m_bgGekachelt);

	}

	/**
	 * The area is the graph's content bounds from getBounds, not the clip. The composite is
	 * swapped only for the duration of the call and restored at the end.
	 */
	public void drawBgImage(Graphics2D g2d, ImageIcon imageIcon, AttributedString as, Composite composite,
			boolean bgGekachelt) {
		int xPos;
		int yPos;
		if (g2d == null)
			return;

		if (imageIcon == null)
			return;

		// getBounds returns a shared static rectangle, so its width and height are read right
		// away, before anything else can call it.
		Rectangle2D bounds = getBounds(g2d, 0);
		if (bounds == null)
			return;

		int width = (int) bounds.getWidth();
		int height = (int) bounds.getHeight();

		Composite oldComp = g2d.getComposite();
		if (composite != null) {
			g2d.setComposite(composite);
		}

		// Tiles start at (20,20) and step by the icon size plus 75 across and 60 down. An icon 100
		// wide and 50 high steps 175 across and 110 down, and each tile's caption sits 150 below
		// the tile's top.
		if (bgGekachelt) {
			int xStart = 20;
			int yStart = 20;
			xPos = xStart;
			yPos = yStart;
			int deltaX = imageIcon.getIconWidth();
			int deltaY = imageIcon.getIconHeight();

			int dx = 75;
			int dy = 60;
			deltaX += dx;
			deltaY += dy;

			xStart = 20;
			yStart = 20;

			int x1 = width;
			int y1 = height;
			for (yPos = yStart; yPos < y1; yPos += deltaY) {
				for (xPos = xStart; xPos < x1; xPos += deltaX) {
					imageIcon.paintIcon(null, g2d, xPos, yPos);
					if (as != null) {
						g2d.drawString(as.getIterator(), xPos, yPos + 150);
					}
				}
			}
		} else {
			// Without tiling, the whole image is stretched over (0,0) to the content width and
			// height on white. The caption is placed 30 down, at x = (width - 80) / 2.
			Image image = imageIcon.getImage();
			if (image != null) {
				int width2 = width;
				int height2 = height;

				Color bg = Color.white;
				xPos = 0;
				yPos = 0;
				g2d.drawImage(image, xPos, yPos, width2, height2, 0, 0, image.getWidth(null), image.getHeight(null),
						bg, null);

				if (as != null) {
					int dxx = 80;
					xPos = (width2 - dxx) / 2;
					yPos = 30;

					g2d.drawString(as.getIterator(), xPos, yPos);
				}
			}
		}

		g2d.setComposite(oldComp);
	}

	/**
	 * 7.5% opacity, so the image stays a faint wash under the diagram.
	 */
	private static AlphaComposite m_bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.075f);

	static {
		String text = StringUtil.createString(new int[] { 101, 97, 115, 121, 84, 117, 114, 116, 108, 101, 174, 32, 45,
				68, 101, 109, 111, 118, 101, 114, 115, 105, 111, 110 });

		Font font = new Font("Arial", Font.PLAIN, 12);
		AttributedString as = new AttributedString(text);
		as.addAttribute(TextAttribute.FONT, font);
		m_bgAS = as;
	}

	/**
	 * Fills each row band with its color at 70% opacity. A row with no color entry is skipped but
	 * still advances y, so later bands stay in place. Without a clip nothing is drawn.
	 */
	private void drawSwimlanesBackground(Graphics2D g2d) {
		if (g2d == null)
			return;

		if (!m_initDone) {
			m_initDone = true;
			updateFromGraphProps();
		}

		if (!isRollenEnabled())
			return;

		int rolleCount = m_rowHeightList != null ? m_rowHeightList.size() : 0;
		if (rolleCount < 1)
			return;

		int xPos = 0;
		int yPos = 0;
		int width = 0;

		Rectangle b = g2d.getClipBounds();
		if (b == null)
			return;

		// The fill starts at the clip's left edge and is clip.x + clip.width wide, which always
		// reaches the clip's right edge.
		if (b != null) {
			xPos = b.x;
			width = b.width;
			width += xPos;
		}

		Color oldColor = g2d.getColor();
		Composite oldComp = g2d.getComposite();

		g2d.setComposite(m_swimlaneComposite);

		int i;
		int dy;
		for (i = 0; i < rolleCount; i++) {
			dy = m_rowHeightList.get(i);
			Color color = (Color) ListUtil.getElementChecked(m_rowColorList, i);
			if (color != null) {
				g2d.setColor(color);

				g2d.fillRect(xPos + 0, yPos, width, dy);
			}
			yPos += dy;
		}

		g2d.setColor(oldColor);
		g2d.setComposite(oldComp);

	}

	/**
	 * Draws a line at y=0 and at each row's running bottom, across the clip width. With heights
	 * 100 and 80, the lines fall at 0, 100 and 179. With no clip, xStart and xEnd stay 0 and the
	 * lines have no length.
	 */
	private void drawRolleTrennlinien(Graphics2D g2d) {

		if (g2d == null)
			return;

		if (!m_initDone) {
			m_initDone = true;
			updateFromGraphProps();
		}

		if (!isRollenEnabled())
			return;

		int xStart = 0;
		int xEnd = 0;

		Rectangle b = g2d.getClipBounds();
		if (b != null) {
			xStart = b.x;
			xEnd = b.x + b.width;
		}

		int rolleCount = m_rowHeightList != null ? m_rowHeightList.size() : 0;
		if (rolleCount <= 0)
			return;

		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		g2d.setStroke(ROLLE_STROKE);
		g2d.setColor(ROLLE_STROKECOLOR);
		int yPos = 0;

		double yLine = yPos;
		// Each line's y is passed through convertValueTo05Pixel together with the stroke width
		// before drawing.
		yLine = TsBasicStrokeCache.convertValueTo05Pixel(yPos, ROLLE_STROKEWIDTH);

		m_line.setLine(xStart, yLine, xEnd, yLine);
		g2d.draw(m_line);
		int zeilenHöhe;
		int i;
		for (i = 0; i < rolleCount; i++) {
			zeilenHöhe = m_rowHeightList.get(i);
			yPos += zeilenHöhe;
			// keep the last separator inside the drawn area
			if (i >= rolleCount - 1) {
				yPos--;
			}

			yLine = yPos;
			yLine = TsBasicStrokeCache.convertValueTo05Pixel(yPos, ROLLE_STROKEWIDTH);

			m_line.setLine(xStart, yLine, xEnd, yLine);
			g2d.draw(m_line);
		}
		g2d.setStroke(oldStroke);
		g2d.setColor(oldColor);

	}

	/**
	 * One line object is reused for every separator this instance draws.
	 */
	private Line2D m_line = new Line2D.Double();

	/**
	 * Marks the node as pending before anything else, so cascades that come back here for the same
	 * node stop at once. Every node in the list is told of the removal, whether or not the target
	 * is in the list. A node not found returns null but stays pending until the next purge.
	 * Otherwise every edge touching it is removed too.
	 */
	@Override
	public Node removeNode(Node node) {
		Node nodeRemoved = null;
		Node n;
		int i;
		int count;

		if (node == null)
			return nodeRemoved;
		if (m_nodesToBeRemoved.contains(node)) {
			return nodeRemoved;
		}
		m_nodesToBeRemoved.add(node);

		count = m_nodes.size();
		for (i = 0; i < count; i++) {
			n = m_nodes.get(i);
			if (n == node) {
				nodeRemoved = node;
			}
			n.removeNode(this, node);
		}

		if (nodeRemoved == null) {
			return nodeRemoved;
		}

		// Removal is deferred, so removeEdge does not shrink m_edges and this index loop stays
		// valid while it cascades.
		count = m_edges.size();
		for (i = 0; i < count; i++) {
			Edge edge = m_edges.get(i);
			if (edge.getStart() == node) {
				removeEdge(edge);
			} else if (edge.getEnd() == node) {
				removeEdge(edge);
			}
		}

		m_needsLayout = true;
		return node;
	}

	/**
	 * Marks the edge as pending and tells every node about it. For a zig-zag edge, its connector
	 * nodes still in the graph are removed through removeNode. Returns null for null or an already
	 * pending edge.
	 */
	@Override
	public Edge removeEdge(Edge edge) {
		Edge edgeRemoved = null;
		int i;
		int count;

		if (edge == null)
			return edgeRemoved;
		if (m_edgesToBeRemoved.contains(edge)) {
			return edgeRemoved;
		}
		edgeRemoved = edge;
		m_edgesToBeRemoved.add(edge);

		for (i = m_nodes.size() - 1; i > -1; i--) {
			Node node = m_nodes.get(i);
			node.removeEdge(this, edge);
		}

		if (edge.isZigZagEdge()) {
			ZigZag_Edge zigZagEdge = (ZigZag_Edge) edge;
			List connectorNodeList = zigZagEdge.getConnectorPoint_Node_List();
			count = connectorNodeList != null ? connectorNodeList.size() : 0;
			for (i = 0; i < count; i++) {
				ConnectorPoint_Node connectorNode = (ConnectorPoint_Node) connectorNodeList.get(i);
				if (m_nodes.contains(connectorNode)) {
					removeNode(connectorNode);
				}
			}
		}
		m_needsLayout = true;
		return edgeRemoved;
	}

	@Override
	public void layout() {
		m_needsLayout = true;
	}

	/**
	 * Runs once per raised flag. Node layout runs only when something was actually purged, so a
	 * flag raised by connect or addNode alone just clears the flag.
	 */
	@Override
	public void layout(Graphics2D g2d, Grid grid) {
		Node node;

		if (!m_needsLayout)
			return;
		m_needsLayout = false;

		int size;
		boolean needsLayout = false;
		if (m_nodesToBeRemoved.size() > 0) {
			m_nodes.removeAll(m_nodesToBeRemoved);
			m_nodesToBeRemoved.clear();
			needsLayout = true;
		}

		if (m_edgesToBeRemoved.size() > 0) {
			m_edges.removeAll(m_edgesToBeRemoved);
			m_edgesToBeRemoved.clear();
			needsLayout = true;
		}
		if (needsLayout == true) {

			size = m_nodes.size();
			for (int i = 0; i < size; i++) {
				node = m_nodes.get(i);
				node.layout(this, g2d, grid);
			}
		}
	}

	/**
	 * Snaps every node's bounds rectangle to the grid in place, without touching the pending sets
	 * or the layout flag.
	 */
	public void layoutForced(Grid grid) {
		Node node;

		int size;

		size = m_nodes.size();
		for (int i = 0; i < size; i++) {
			node = m_nodes.get(i);
			grid.snap(node.getBoundsRef());
		}
	}

	/**
	 * Purges pending items without running node layout or touching the layout flag.
	 */
	public void removeAllToBeRemovedObjects() {
		if (m_nodesToBeRemoved.size() > 0) {
			m_nodes.removeAll(m_nodesToBeRemoved);
			m_nodesToBeRemoved.clear();
		}

		if (m_edgesToBeRemoved.size() > 0) {
			m_edges.removeAll(m_edgesToBeRemoved);
			m_edgesToBeRemoved.clear();
		}
	}

	/**
	 * Static scratch rectangles. getBounds returns TmpRect2 itself, shared by all graphs, so a
	 * caller must copy it before the next getBounds call.
	 */
	private static Rectangle2D TmpRect = new Rectangle2D.Double();
	private static Rectangle2D TmpRect2 = new Rectangle2D.Double();

	public static boolean CONSIDER_GRABBER_SIZE = true;

	/**
	 * The minimum is the clamp in setSwimlaneRowHeight. The listener replaces the maximum with the
	 * project value when it is above 10, otherwise with 1000.
	 */
	static int ROLLE_MINROWHEIGHT = 10;
	static int ROLLE_MAXROWHEIGHT = 1000;

	static int INITIAL_ROWHEIGHT = 100;

	/**
	 * Starts from (0,0,0,total row height), so the origin and all swimlane rows are always inside.
	 * It then unions every node's total bounds and every edge's bounds, and pads the result. For
	 * rows 100 and 80 and a node reaching (300,150), the union is 300 by 180 before padding.
	 */
	@Override
	public Rectangle2D getBounds(Graphics2D g2d, int deltaHeightPerNodeAndEdge) {
		Node node;
		Edge edge;
		int i;
		int count;

		if (isRollenEnabled()) {
			m_totalRowHeight = 0;
			int rolleCount = m_rowHeightList != null ? m_rowHeightList.size() : 0;
			for (i = 0; i < rolleCount; i++) {
				int rolleHeight = m_rowHeightList.get(i);
				m_totalRowHeight += rolleHeight;
			}
		}

		TmpRect2.setFrame(0, 0, 0, m_totalRowHeight);

		count = m_nodes.size();
		for (i = 0; i < count; i++) {
			node = m_nodes.get(i);
			Rectangle2D rect = node.getTotalBounds(this);
			if (rect != null) {
				TmpRect2.add(rect);
			}
		}

		count = m_edges.size();
		for (i = 0; i < count; i++) {
			edge = m_edges.get(i);
			Rectangle2D rect = edge.getBoundsRef(g2d);
			if (rect != null) {
				TmpRect2.add(rect);
			}
		}

		// The padding is the grabber size on both axes, plus deltaHeightPerNodeAndEdge once on the
		// height; with the switch off it is 2 on each.
		if (CONSIDER_GRABBER_SIZE) {
			double deltaX = Grabber.GRABBER_SIZE;
			double deltaY = Grabber.GRABBER_SIZE + deltaHeightPerNodeAndEdge;
			double x = TmpRect2.getX();
			double y = TmpRect2.getY();
			double w = TmpRect2.getWidth() + deltaX;
			double h = TmpRect2.getHeight() + deltaY;
			TmpRect2.setFrame(x, y, w, h);
		} else {

			double deltaX = 2.0;
			double deltaY = 2.0;
			double x = TmpRect2.getX();
			double y = TmpRect2.getY();
			double w = TmpRect2.getWidth() + deltaX;
			double h = TmpRect2.getHeight() + deltaY;
			TmpRect2.setFrame(x, y, w, h);
		}

		return TmpRect2;
	}

	@Override
	public abstract Node[] getNodePrototypes();

	@Override
	public abstract Edge[] getEdgePrototypes();

	@Override
	public Collection<Node> getNodes() {
		return m_nodes;
	}

	@Override
	public List<Edge> getEdges() {
		return m_edges;
	}

	/**
	 * Unlike the point-based connect, this does no hit test and no membership check, does not call
	 * the node's addEdge, and does not raise the layout flag.
	 */
	@Override
	public void connect(Edge edge, Node source, Node target) {
		if (edge == null)
			return;
		if (source == null)
			return;
		if (target == null)
			return;

		edge.connect(source, target);
		m_edges.add(edge);
	}

	public void bringToBack(Node node, boolean doNodes, boolean considerNodeLevels) {
		bringToBack(m_nodes, node, doNodes, considerNodeLevels);
	}

	public void bringToBack(Edge edge, boolean doEdges, boolean considerNodeLevels) {
		bringToBack(m_edges, edge, doEdges, considerNodeLevels);
	}

	/**
	 * Moving to index 0 paints the item first, at the bottom; appending paints it last, on top.
	 * With considerNodeLevels it moves one step instead. In [A,B,C,D], moving C with the flag true
	 * removes it, giving [A,B,D], and inserts at 1, giving [A,C,B,D]; with the flag false it goes
	 * in at 3 and so is appended, giving [A,B,D,C].
	 */
	private void bringToBack(List list, Object node, boolean doLayoutNodes, boolean considerNodeLevels) {
		int index;
		int turIndex;

		if (node == null)
			return;
		if (list == null)
			return;

		int size = list.size();
		int maxBringToBackIdx = size - 1;
		index = list.indexOf(node);
		if (index <= -1)
			return;

		boolean move2Front = doLayoutNodes;

		list.remove(index);
		if (!considerNodeLevels) {
			if (move2Front) {
				list.add(0, node);
			} else {
				list.add(node);
			}
		} else {
			if (move2Front) {
				turIndex = index - 1;
				if (turIndex <= -1) {
					turIndex = 0;
				}
				list.add(turIndex, node);
			} else {
				turIndex = index + 1;
				if (turIndex > maxBringToBackIdx) {
					turIndex = -1;
				}

				if (turIndex > -1) {
					list.add(turIndex, node);
				} else {
					list.add(node);
				}
			}
		}
	}

	/**
	 * Global switch for the node-number overlay in drawGraph, shared by all graphs.
	 */
	private static boolean m_drawNodeNum;

	@Override
	public boolean containsNode(Node node) {
		boolean b = false;
		if (node == null)
			return b;
		Collection nodeList = getNodes();
		b = nodeList.contains(node);
		return b;
	}

	@Override
	public boolean containsEdge(Edge edge) {
		boolean b = false;
		if (edge == null)
			return b;
		Collection edgeList = getEdges();
		b = edgeList.contains(edge);
		return b;
	}

	/**
	 * Dispatches on the runtime type; anything that is neither a node nor an edge gives false.
	 */
	@Override
	public boolean containsOject(Object object) {
		if (object instanceof Node) {
			return containsNode((Node) object);
		} else if (object instanceof Edge) {
			return containsEdge((Edge) object);
		}
		return false;
	}

	/**
	 * Only result type 0 reads "_.TYPE" from the graph properties; any other type returns null.
	 */
	@Override
	public String getGraphType(int gotoResultType) {
		String graphType = null;
		if (gotoResultType == 0) {
			Properties props = getGraphProps();
			if (props == null) {
				return graphType;
			}
			graphType = props.getProperty("_.TYPE", null);
		}
		return graphType;
	}

	@Override
	public void setGraphType(String graphType) {
		Properties props = getGraphProps();
		if (props == null) {
			return;
		}
		if (graphType != null && graphType.length() > 0) {
			props.setProperty("_.TYPE", graphType);
		} else {
			props.remove("_.TYPE");
		}
	}

	public static boolean isDrawNodeNum() {
		return m_drawNodeNum;
	}

	public static void setDrawNodeNum(boolean drawNodeNum) {
		m_drawNodeNum = drawNodeNum;
	}

	/**
	 * Starts from the "drawNodeId" system property, read once when the class loads, defaulting to
	 * false.
	 */
	private static boolean m_drawNodeId = BooleanUtil.getBooleanSystemProperty("drawNodeId", false);

	/**
	 * When non-null, drawGraph paints this property key for every node and every zig-zag edge.
	 */
	public static String m_drawPropertyKey;

	public static boolean isDrawNodeId() {
		return m_drawNodeId;
	}

	public static void setDrawNodeId(boolean drawNodeId) {
		m_drawNodeId = drawNodeId;
	}

	/**
	 * Excluded from persistence both by the keyword and by the bean descriptor marked in the
	 * static block.
	 */
	private transient boolean m_drawPoint_Node;

	@Override
	public boolean isDraw_Point_Node() {
		return m_drawPoint_Node;
	}

	@Override
	public void setDraw_Point_Node(boolean drawPoint_Node) {
		m_drawPoint_Node = drawPoint_Node;
	}

	/**
	 * Empties the existing Properties object rather than replacing it, so anyone holding it sees
	 * it cleared too.
	 */
	public void clear() {
		m_edges.clear();
		m_nodes.clear();
		m_edgesToBeRemoved.clear();
		m_nodesToBeRemoved.clear();
		m_graphProps.clear();

		m_rolleList.clear();
		m_rolleIdList.clear();
		m_rowHeightList.clear();
		m_rowColorList.clear();
	}

	/**
	 * One listener for the whole class, created by the first constructor.
	 */
	private static PCL m_pcl;

	/**
	 * Registers itself on creation and recomputes the shared line style from the project
	 * properties. A width of 2 gives dashes and gaps of 6 unless the type is SOLID. An unparsable
	 * color falls back to light gray, and a maximum row height is accepted only above 10,
	 * otherwise 1000.
	 */
	private static class PCL implements ProjectChangeListener {
		PCL() {
			ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		}

		@Override
		public void projectChanged() {

			String floatStr = SelroTiaProps.Instance().getString("PROJECTPROPS", "GRAPH.ROLLE.STROKEWIDTH", "1.0");

			String floatStrType = SelroTiaProps.Instance().getString("PROJECTPROPS", "GRAPH.ROLLE.STROKETYPE", "DASHED");

			String propKey = "GRAPH.ROLLE.STROKECOLOR";
			String strokeColorText = SelroTiaProps.Instance().getString("PROJECTPROPS", propKey, null);

			ROLLE_STROKEWIDTH = NumberUtil.convertTo_float(floatStr, 1.0f);

			if ("SOLID".equals(floatStrType)) {
				ROLLE_STROKE = new BasicStroke(ROLLE_STROKEWIDTH);

			} else {
				float dashes[] = { ROLLE_STROKEWIDTH * 3, ROLLE_STROKEWIDTH * 3 };
				ROLLE_STROKE = new BasicStroke(ROLLE_STROKEWIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0,
						dashes, 0);
			}

			ROLLE_STROKECOLOR = Color.LIGHT_GRAY;
			Color color = ColorMgr.Instance().parse(strokeColorText, null);
			if (color != null) {
				ROLLE_STROKECOLOR = color;
			}

			int minVal = 10;
			int defaultMaxVal = 1000;
			int maxVal = SelroTiaProps.Instance().getInt("PROJECTPROPS", "GRAPH.ROLLE.MAXROWHEIGHT", defaultMaxVal);
			ROLLE_MAXROWHEIGHT = maxVal > minVal ? maxVal : defaultMaxVal;
		}

	}

	/**
	 * Defaults in force until the listener first runs: width 1, dashes and gaps of 3, light gray.
	 */
	public static float ROLLE_STROKEWIDTH = 1.0f;

	private static Stroke ROLLE_STROKE = new BasicStroke(ROLLE_STROKEWIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
			0, new float[] { 3, 3 }, 0);

	private static Color ROLLE_STROKECOLOR = Color.LIGHT_GRAY;

	private static Rollen_VerticalLabel ROLLE_JLABEL = Rollen_VerticalLabel.create();

	private transient boolean m_drawRollenInsideGraph;

	/**
	 * Rebinds connector nodes to their owner edges through the ids written by updateNodeEdgeIds.
	 * Edges are mapped by EDGE.ID; a connector node finds its owner by OWNER.EDGE.ID and its slot
	 * by LISTIDX, defaulting to 0. It takes the owner, dist and ref fields of the node in that
	 * slot, then replaces the slot with itself.
	 */
	@Override
	public void updateGraph() {

		int count;
		int i;
		Map zigZagEdgeMap = new HashMap();
		count = m_edges != null ? m_edges.size() : 0;
		for (i = 0; i < count; i++) {
			Edge edge = m_edges.get(i);
			if (!edge.isZigZagEdge())
				continue;
			ZigZag_Edge zigZagEdge = (ZigZag_Edge) edge;
			Properties edgeProps = zigZagEdge.getEdgeProps();
			if (edgeProps == null)
				continue;

			// Edges sharing an id, including edges without one under "", collapse to the last such
			// edge.
			zigZagEdgeMap.put(edgeProps.getProperty("EDGE.ID", ""), zigZagEdge);
		}

		count = m_nodes != null ? m_nodes.size() : 0;
		for (i = 0; i < count; i++) {
			Node node = m_nodes.get(i);

			if (!node.is_ConnectorPoint_Node())
				continue;

			ConnectorPoint_Node connectorPointNode = (ConnectorPoint_Node) node;
			Properties nodeProps = connectorPointNode.getNodeProps();
			if (nodeProps == null)
				continue;

			String nodeId = nodeProps.getProperty("NODE.ID", "");
			String ownerZigZagEdgeId = nodeProps.getProperty("OWNER.EDGE.ID", "");

			ZigZag_Edge o = (ZigZag_Edge) zigZagEdgeMap.get(ownerZigZagEdgeId);
			if (o != null) {
				ZigZag_Edge newOwnerZigZagEdge = o;

				List connectPointList = newOwnerZigZagEdge.getConnectorPoint_Node_List();
				int connectPointCount = connectPointList != null ? connectPointList.size() : 0;
				if (connectPointCount > 0) {
					// A non-numeric LISTIDX throws NumberFormatException; an index outside the
					// owner's list leaves both nodes unchanged.
					int idx = Integer.parseInt(nodeProps.getProperty("LISTIDX", "0"));
					if (idx < 0 || idx >= connectPointCount) {

					} else {
						ConnectorPoint_Node otherConnectorPointNode = (ConnectorPoint_Node) connectPointList.get(idx);
						connectorPointNode.m_ownerEdge = otherConnectorPointNode.m_ownerEdge;

						connectorPointNode.m_dist = otherConnectorPointNode.m_dist;
						connectorPointNode.m_ref = otherConnectorPointNode.m_ref;

						connectPointList.set(idx, connectorPointNode);
					}
				}
			}
		}
	}

	/**
	 * Nodes get NODE.ID 0, 1, 2 in list order. The edge counter advances for every non-null edge,
	 * but only zig-zag edges receive EDGE.ID, so [zig, straight, zig] yields 0 and 2. Connector
	 * nodes then copy their owner edge's id into OWNER.EDGE.ID, which is why the edge loop must
	 * come first.
	 */
	public void updateNodeEdgeIds() {
		Edge edge;
		Properties props;
		int idx;

		idx = 0;
		for (Iterator it = getNodes().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (node == null)
				continue;
			props = node.getNodeProps();
			boolean is_NonConnectionPoint_Node = node.isRealNode();
			PropertiesUtil.setProperty(props, "NODE.ID", idx++);
		}

		idx = 0;
		for (Iterator it = getEdges().iterator(); it.hasNext();) {
			edge = (Edge) it.next();
			if (edge == null)
				continue;
			if (edge.isZigZagEdge()) {
				ZigZag_Edge zigZagEdge = (ZigZag_Edge) edge;
				props = zigZagEdge.getEdgeProps();
				if (props == null) {
					props = new Properties();
					zigZagEdge.setEdgeProps(props);

				}
				PropertiesUtil.setProperty(props, "EDGE.ID", idx);
			}
			++idx;
		}

		for (Iterator it = getNodes().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (node == null)
				continue;
			if (!node.is_ConnectorPoint_Node())
				continue;
			ConnectorPoint_Node ntt = (ConnectorPoint_Node) node;
			ZigZag_Edge edge2 = ntt.m_ownerEdge;
			if (edge2 == null)
				continue;
			String edgeId = PropertiesUtil.getProperty(edge2.getEdgeProps(), "EDGE.ID", null);
			if (edgeId == null || edgeId.length() <= 0)
				continue;
			PropertiesUtil.setProperty(ntt.getNodeProps(), "OWNER.EDGE.ID", edgeId);
		}

	}

	/**
	 * Collects the endpoints of every edge. A connector node that is no edge's endpoint, or that
	 * has no owner edge, is removed. The removals run from the separate set and are deferred, so
	 * m_nodes is not changed while it is scanned.
	 */
	public void remove_Lost_ConnectorPoint_Nodes() {
		Set<Node> ntwrNodes;
		Set<Node> removeNodes;
		Edge edge;
		Node node;
		int i;
		int count;

		ntwrNodes = new HashSet<Node>();

		count = m_edges != null ? m_edges.size() : 0;
		for (i = 0; i < count; i++) {
			edge = m_edges.get(i);
			if (edge == null)
				continue;

			Node startRangeNode = edge.getStart();
			Node endRangeNode = edge.getEnd();
			ntwrNodes.add(startRangeNode);
			ntwrNodes.add(endRangeNode);
		}

		removeNodes = new HashSet<Node>();
		count = m_nodes != null ? m_nodes.size() : 0;
		for (i = 0; i < count; i++) {
			node = m_nodes.get(i);
			if (node == null)
				continue;
			if (!node.is_ConnectorPoint_Node())
				continue;

			ConnectorPoint_Node ntt = (ConnectorPoint_Node) node;
			if (!ntwrNodes.contains(ntt))
				removeNodes.add(node);
			else {
				ZigZag_Edge ownerEdge = ntt.m_ownerEdge;
				if (ownerEdge == null) {
					removeNodes.add(node);
				}
			}
		}

		for (Iterator it = removeNodes.iterator(); it.hasNext();) {
			node = (Node) it.next();
			this.removeNode(node);

		}
	}

	/**
	 * Compares by identity with each edge's start and end; an edge that starts and ends at the
	 * node is listed once.
	 */
	@Override
	public List<Edge> getEdgesForNode(Node node) {
		List edgeList = new ArrayList();
		if (node == null) {
			return edgeList;
		}
		Collection edges = this.getEdges();
		if (edges == null) {
			return edgeList;
		}
		Iterator it = edges.iterator();
		while (it.hasNext()) {
			Edge edge = (Edge) it.next();
			Node rangeNode1 = edge.getStart();
			Node rangeNode2 = edge.getEnd();
			if (node == rangeNode1 || node == rangeNode2) {
				edgeList.add(edge);
			}
		}
		return edgeList;

	}

	/**
	 * 70% opacity, so overlapping content under the row bands stays visible.
	 */
	private static AlphaComposite m_swimlaneComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);

}
