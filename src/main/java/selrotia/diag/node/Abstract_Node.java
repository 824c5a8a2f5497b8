/*
 * Base behaviour for diagram nodes: a Properties bag of string settings, a one-level parent/child
 * hierarchy, moving and hit testing against a rectangle, and filling the node's shape with an
 * optional transparency. Geometry goes through getBoundsRef, which subclasses supply, and moves
 * change that rectangle in place through setBoundsFrame. Parent and child links are transient, and
 * addChild and removeChild update both sides together. NodeFlags are computed lazily from the node
 * on first use and copied on clone. Drawing asks getShape for the outline, and fillShape picks an
 * AlphaComposite from a static table keyed by transparency percent.
 */
package selrotia.diag.node;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import selrotia.diag.Grid;
import selrotia.diag.NodeFlags;
import selrotia.diag.edge.Edge;
import selrotia.diag.graph.Graph;

public abstract class Abstract_Node implements Node, Cloneable, Serializable {

	/**
	 * Property keys that carry extra node information; hasExtraNodeInfo scans keys in this
	 * insertion order, and the set below holds the same keys in the same order.
	 */
	public static final ArrayList<String> NODE_PROP_INI_NAMES = new ArrayList<String>();
	public static LinkedHashSet<String> NODE_PROP_INI_NAMES_SET;

	static {
		NODE_PROP_INI_NAMES.add("NODE.UDOKUMENT");
		NODE_PROP_INI_NAMES.add("NODE.EQUIPMENT");
		NODE_PROP_INI_NAMES.add("NODE.INPUT");
		NODE_PROP_INI_NAMES.add("NODE.OUTPUT");
		NODE_PROP_INI_NAMES.add("NODE.KENNZAHL");
		NODE_PROP_INI_NAMES.add("NODE.DOKUMENT");
		NODE_PROP_INI_NAMES.add("NODE.VPROZESS");
		NODE_PROP_INI_NAMES.add("NODE.WERKZEUG");
		NODE_PROP_INI_NAMES.add("NODE.CHANCE");
		NODE_PROP_INI_NAMES.add("NODE.RISIKO");
		NODE_PROP_INI_NAMES_SET = new LinkedHashSet<String>();
		NODE_PROP_INI_NAMES_SET.addAll(NODE_PROP_INI_NAMES);
	}

	/**
	 * ArrayList.clone is shallow, so callers get their own list to modify without touching the
	 * shared static one.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> get_NODE_PROP_INI_NAMES_copy() {
		return (ArrayList<String>) NODE_PROP_INI_NAMES.clone();
	}

	/**
	 * The children list is null rather than empty: every path that empties it resets it to null,
	 * so callers of getChildren must check for null. Transient fields are not serialized and come
	 * back null after deserialization.
	 */
	private transient ArrayList<Node> m_children;
	private transient Node m_parent;
	private transient NodeFlags m_nodeFlags;
	protected transient Integer m_fillColorTransparency;

	/**
	 * setNodeProps and clone never leave this null.
	 */
	private Properties m_nodeProps = new Properties();

	@Override
	public Properties getNodeProps() {
		// Returns the live object, so edits to it change this node directly.
		return m_nodeProps;
	}

	@Override
	public void setNodeProps(Properties p) {
		if (p != null) {
			m_nodeProps = p;
		} else {
			m_nodeProps = new Properties();
		}
	}

	@Override
	public String toString() {
		String str = super.toString();
		// "?" is passed to Node_Util as the fallback id.
		String nameStr = Node_Util.getNodeId(this, "?");
		str += ": " + nameStr;
		return str;
	}

	@Override
	public boolean hasExtraNodeInfo() {
		boolean b = false;
		// A node with no properties, or one that is not real, never counts as having extra info.
		if (m_nodeProps == null || m_nodeProps.size() < 1) {
			return b;
		}
		if (!isRealNode()) {
			return b;
		}
		List<String> keyList = Basic_Node.NODE_PROP_INI_NAMES;
		// The first key with a non-empty value decides the result: a value of only spaces gives
		// false and ends the scan, even when a later key holds text.
		for (String k : keyList) {
			String v = m_nodeProps.getProperty(k, null);
			if (v != null && v.length() > 0) {
				b = (v.trim().length() > 0);
				break;
			}
		}
		return b;
	}
	
	@Override
	public boolean canResizeX() {
		return true;
	}
	@Override
	public boolean canResizeY() {
		return true;
	}

	@Override
	public boolean canEdgeConnect() {
		return true;
	}
	
	@Override
	public boolean isRealNode() {
		return getNodeFlags().isRealNode();
	}
	
	@Override
	public NodeFlags getNodeFlags() {
		// Computed once on first request and cached; it is rebuilt only after m_nodeFlags is set
		// back to null.
		if (m_nodeFlags==null) {
			m_nodeFlags=new NodeFlags();
			m_nodeFlags.updateNodeFlags(this);
		}
		return m_nodeFlags;
	}	

	/**
	 * Returns the NODE.CTYPE property, or an empty string when it is unset.
	 */
	public final String getNodeCTypeString() {
		String s = "";
		Properties p = getNodeProps();
		if (p != null) {
			s = p.getProperty("NODE.CTYPE", s);
		}
		return s;
	}

	// ---------------- CONSTRUCTION ______________

	public Abstract_Node() {
		this.m_children = null;
		this.m_parent = null;
		this.m_nodeFlags=null;
	}

	@Override
	public Object clone() {		
		Abstract_Node obj = null;
		try {
			// Object.clone copies fields shallowly, so the properties, links and flags are
			// replaced below to keep the copy independent of the original.
			obj = (Abstract_Node) super.clone();
			if (obj != null) {
				// The copy gets its own Properties with the same keys and values, so later edits
				// to either node stay separate.
				obj.m_nodeProps=new Properties();
				if (this.m_nodeProps!=null) {					
					obj.m_nodeProps.putAll(this.m_nodeProps);
				}
				// The clone starts outside any hierarchy and has to be attached with addChild if
				// needed.
				obj.m_parent = null;
				obj.m_children = null;
				obj.m_fillColorTransparency = obj.m_fillColorTransparency;
				obj.m_nodeFlags=null;
				// Flags are first built for the copy itself and then overwritten from the
				// original's flags.
				NodeFlags f1=this.getNodeFlags();
				NodeFlags f2=obj.getNodeFlags();
				if (f1!=null && f2!=null) {
					f2.updateNodeFlags(f1);					
				}
			}
		} catch (CloneNotSupportedException e) {
			// Returns null on failure, which is why subclass clone methods check for null.
			System.out.println("ERR_192476169865: " + e);
		}
		return obj;
	}

	@Override
	public void translate(double dx, double dy, boolean registerMovesInGraphView) {
		// A zero move returns at once, so the children are not visited either.
		if (dx == 0 && dy == 0) {
			return;
		}
		Rectangle2D bounds = getBoundsRef();
		if (bounds != null) {
			setBoundsFrame(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
		}
		// Children get registerMovesInGraphView false, so with this implementation they shift only
		// their own bounds, and their children are not moved by this call.
		if (registerMovesInGraphView && m_children != null) {
			int cnt = m_children.size();
			for (int i = 0; i < cnt; i++) {
				Node node = m_children.get(i);
				node.translate(dx, dy, false);
			}
		}
	}

	@Override
	public int canSetLocationX(double x, boolean allowChildToMove) {
		// This is a check-only call that uses the current Y, so the bounds must be set. It returns
		// -1 when x is negative and 0 otherwise; the children's answers do not change the result.
		return my_setLocation(x, getBoundsRef().getY(), allowChildToMove, true);
	}

	@Override
	public int canSetLocationY(double y, boolean allowChildToMove) {
		return my_setLocation(getBoundsRef().getX(), y, allowChildToMove, true);
	}

	@Override
	public void setLocation(double x, double y, boolean allowChildToMove) {
		my_setLocation(x, y, allowChildToMove, false);
	}

	/**
	 * Shared worker for the three public methods. In check mode it returns -1 as soon as a
	 * coordinate is negative. Otherwise it applies the move and keeps the old value on a negative
	 * axis. Example: bounds at (10,20) and setLocation(15,-5,true) give a delta of (5,0), each
	 * child moves 5 right, and the node ends at (15,20).
	 */
	private int my_setLocation(double x, double y, boolean allowChildToMove, boolean only_check_can_do) {
		boolean canDoX = true;
		boolean canDoY = true;
		{
			if (x < 0) {
				canDoX = false;
				if (only_check_can_do) {
					return -1;
				}
			}
			if (y < 0) {
				canDoY = false;
				if (only_check_can_do) {
					return -1;
				}
			}
		}
		Rectangle2D bounds = getBoundsRef();
		// Children are shifted by the same delta as this node; the bounds must be non-null here
		// when there are children.
		if (allowChildToMove) {
			if (m_children != null) {
				int n = m_children.size();
				if (n > 0) {
					double old_x = bounds.getX();
					double old_y = bounds.getY();
					double delta_x = (canDoX ? x - old_x : 0);
					double delta_y = (canDoY ? y - old_y : 0);
					for (int i = 0; i < n; i++) {
						Node child = m_children.get(i);
						Rectangle2D child_bounds = child.getBoundsRef();
						double new_child_x = child_bounds.getX() + delta_x;
						double new_child_y = child_bounds.getY() + delta_y;
						// Each child is asked per axis. An axis it refuses keeps its old value,
						// and a child that refuses both axes stays where it is.
						// ConnectorPoint_Node refuses both, so such children never follow their
						// parent here.
						int canDoX_child = child.canSetLocationX(new_child_x, false);
						int canDoY_child = child.canSetLocationY(new_child_y, false);
						if (!only_check_can_do) {
							if (canDoX_child > -1 || canDoY_child > -1) {
								if (canDoX_child < 0) {
									new_child_x = child_bounds.getX();
								}
								if (canDoY_child < 0) {
									new_child_y = child_bounds.getY();
								}
								child.setLocation(new_child_x, new_child_y, false);
							}
						}
					}
				}
			}
		}
		bounds = getBoundsRef();
		if (bounds != null) {
			x = (canDoX ? x : bounds.getX());
			y = (canDoY ? y : bounds.getY());
			double w = bounds.getWidth();
			double h = bounds.getHeight();
			if (!only_check_can_do) {
				setBoundsFrame(x, y, w, h);
			}
		}
		// Returns 0 even when a negative axis was dropped in apply mode.
		return 0;
	}

	/**
	 * translate and my_setLocation move the node through this hook, so an override changes moves
	 * but not reshape, which writes the bounds directly.
	 */
	protected void setBoundsFrame(double x, double y, double w, double h) {
		Rectangle2D bounds = getBoundsRef();
		if (bounds != null) {
			bounds.setFrame(x, y, w, h);
		}
	}

	@Override
	public void reshape(double x, double y, double w, double h) {
		Rectangle2D bounds = getBoundsRef();
		if (bounds != null) {
			bounds.setFrame(x, y, w, h);
		}
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		if (r == null) {
			return false;
		}
		Rectangle2D bounds = getBoundsRef();
		return (bounds != null ? bounds.intersects(r) : false);
	}

	@Override
	public boolean contains(Point2D p) {
		if (p == null) {
			return false;
		}
		Rectangle2D bounds = getBoundsRef();
		return (bounds != null ? bounds.contains(p) : false);
	}

	@Override
	public boolean addEdge(Edge e, Point2D start, Point2D end) {
		// This only validates the edge and stores nothing. It returns true when all arguments are
		// present and the edge has an end.
		if (e == null || start == null || end == null) {
			return false;
		}
		if (e.getEnd() == null) {
			return false;
		}
		return true;
	}

	@Override
	public void removeEdge(Graph g, Edge e) {

	}

	@Override
	public void removeNode(Graph g, Node n) {
		// Drops either link to n: as parent it is forgotten, and as child it is removed through
		// removeChild, which also clears n's parent.
		if (n == m_parent) {
			m_parent = null;
		}
		if (n.getParent() == this) {
			if (m_children != null) {
				removeChild(n);
			}
		}
	}

	@Override
	public void layout(Graph g, Graphics2D context, Grid gr) {
	}

	@Override
	public Node getParent() {
		return m_parent;
	}

	@Override
	public void setParent(Node p) {
		m_parent = p;
	}

	@Override
	public List<Node> getChildren() {
		return m_children;
	}

	@Override
	public void addChild(int index, Node p) {
		// A negative index or a null node is ignored. If p is already a child of this node nothing
		// changes, so this method cannot reorder an existing child.
		if (index < 0 || p == null) {
			return;
		}
		Node pp = p.getParent();
		if (m_children == null || pp != this) {
			m_children = (m_children != null ? m_children : new ArrayList<Node>());
			if (pp != null) {
				// p leaves its previous parent first, so it is not listed under two parents.
				pp.removeChild(p);
			}
			// An index past the end appends: with children [a,b], addChild(5,c) gives [a,b,c] and
			// addChild(1,c) gives [a,c,b].
			if (index > m_children.size() || index < 0) {
				m_children.add(p);
			} else {
				m_children.add(index, p);// add at specified position
			}
			// The hierarchy stays one level deep: the new child loses its own children, and this
			// node, now a parent, leaves its own parent.
			p.removeAllChildNodes();
			p.setParent(this);
			{ // detaches this node from its own parent
				Node pTmp = this.getParent();
				if (pTmp != null) {
					pTmp.removeChild(this);
				}
			}
			if (m_children.size() < 1) {
				m_children = null;
			}
		}
	}

	@Override
	public void addChild(Node p) {
		if (p == null) {
			return;
		}
		// Appends at the current end; a null list gives index 0.
		int n = (m_children != null ? m_children.size() : 0);
		addChild(n, p);
	}

	@Override
	public void removeChild(Node p) {
		if (m_children == null || p == null) {
			return;
		}
		// Only a node whose parent link points here is removed.
		if (p.getParent() != this) {
			return;
		}
		int n = m_children.size();
		boolean bRes = m_children.remove(p);
		if (bRes) {
			p.setParent(null);
		}
		if (m_children.size() < 1) {
			m_children = null;
		}
	}

	@Override
	public void removeAllChildNodes() {
		// Parent links are cleared first so that no former child still reports this node as its
		// parent.
		if (m_children != null) {
			int n = m_children.size();
			for (int i = 0; i < n; i++) {
				Node p = m_children.get(i);
				p.setParent(null);
			}
			m_children.clear();
			m_children = null;
		}
	}

	@Override
	public void draw(Graphics2D g, Graph graph) {
		if (g == null) {
			return;
		}
		// getShape returns null in this class, so nothing is filled unless a subclass supplies a
		// shape.
		Shape shape = getShape();
		fillShape(g, shape);
	}

	/**
	 * Opaque fill with the node's fill color, or with the graphics background color when none is
	 * set; the previous color is restored afterwards.
	 */
	protected void fillShape_orig(Graphics2D g, Shape shape) {
		if (shape != null) {
			Color oldColor = g.getColor();
			Color newColor = g.getBackground();
			if (this.getFillColor() != null) {
				newColor = this.getFillColor();
			}
			g.setColor(newColor);
			g.fill(shape);
			g.setColor(oldColor);
		}
	}
	
	/**
	 * Keys are transparency percentages in steps of 10. Fill alpha is 1 - key/100, so 30 gives
	 * 0.7, while the shadow table uses key/100. Key 100 holds the 1.0 composite, which fillShape
	 * compares by identity to skip drawing altogether.
	 */
	private static AlphaComposite m_composite100=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f );	
	private static Map<Integer, AlphaComposite> m_transparencyMap;
	private static Map<Integer, AlphaComposite> m_shadowTransparencyMap;
	static {
		m_transparencyMap = new HashMap<Integer, AlphaComposite>();
		m_shadowTransparencyMap = new HashMap<Integer, AlphaComposite>();
		m_transparencyMap.put(10, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
		m_transparencyMap.put(20, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
		m_transparencyMap.put(30, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		m_transparencyMap.put(40, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		m_transparencyMap.put(50, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		m_transparencyMap.put(60, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		m_transparencyMap.put(70, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
		m_transparencyMap.put(80, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
		m_transparencyMap.put(90, AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
		m_transparencyMap.put(100, m_composite100);
		
		m_shadowTransparencyMap.put(10,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
		m_shadowTransparencyMap.put(20,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
		m_shadowTransparencyMap.put(30,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
		m_shadowTransparencyMap.put(40,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		m_shadowTransparencyMap.put(50,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		m_shadowTransparencyMap.put(60,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		m_shadowTransparencyMap.put(70,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		m_shadowTransparencyMap.put(80,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
		m_shadowTransparencyMap.put(90,AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));		
		
		// The default shadow alpha is 0.7.
		m_currShadowComposite=m_shadowTransparencyMap.get(70);
	}
		
	public static AlphaComposite m_currShadowComposite;
	private static Color SHADOW_COLOR=Color.DARK_GRAY;
	public static double SHADOW_GAP=7.5;
			
	public static boolean isUseShadow() {
		return false;
	}		
	protected boolean fillShape(Graphics2D g, Shape shape) {
		return fillShape(g, shape, this.getFillColor(), this.getFillColorTransparency());
	}
	/**
	 * Returns true only when the shape was filled. Nothing is drawn when graphics, shape or color
	 * is null, or when transparency is 100. A transparency not in the table, such as null, 0 or
	 * 25, fills with the graphics' current composite.
	 */
	protected boolean fillShape(
			Graphics2D g, Shape shape, 
			Color fillColor, Integer transp) {
		boolean ret = false;
		if (g == null) {
			return ret;
		}
		if (shape == null) {
			return ret;
		}
		if (fillColor == null) {
			return ret;
		}
		AlphaComposite alphaComposite=m_transparencyMap.get(transp);
		if (alphaComposite==m_composite100) {
			return ret;
		}
		
		Color oldColor = g.getColor();
		final Composite oldComposite = g.getComposite();
		// The shadow is the same shape filled in SHADOW_COLOR and offset by SHADOW_GAP on both
		// axes; the translate is undone before the main fill.
		if (isUseShadow() && m_currShadowComposite != null) {			
			g.setComposite(m_currShadowComposite);
			g.translate(SHADOW_GAP, SHADOW_GAP);
			g.setColor(SHADOW_COLOR);
			g.fill(shape);
			g.translate(-SHADOW_GAP, -SHADOW_GAP);
		} 
		// The original composite is restored before the fill alpha is chosen, so the shadow's
		// alpha does not carry over.
		g.setComposite(oldComposite);
		
		if (alphaComposite != null) {
			g.setComposite(alphaComposite);
		}		
		g.setColor(fillColor);
		g.fill(shape);

		// Color and composite are restored so later drawing on g is unaffected.
		g.setColor(oldColor);
		g.setComposite(oldComposite);	
		ret = true;
		return ret;
	}
		
	// ___________ gadget ____________
	public Shape getShape() {
		return null;
	}
	@Override
	public Node_Keza_ZieleDisplay getZieleDisplay() {
		return null;
	}
	@Override
	public Integer getFillColorTransparency() {
		return m_fillColorTransparency;
	}

	@Override
	public void setFillColorTransparency(Integer fillColorTransparency) {
		m_fillColorTransparency = fillColorTransparency;
	}

	@Override
	public boolean is_Point_Node() {
		return false;
	}
	@Override
	public boolean is_ConnectorPoint_Node() {
		return false;
	}
}
