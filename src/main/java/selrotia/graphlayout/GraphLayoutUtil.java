/*
 * Rearranges the nodes of a graph by rewriting their bounds rectangles in place, and reattaches
 * ZigZag edges to new connector points. layoutNodes first splits the graph into connected groups
 * with groupConnectedNodes. That method rebuilds the nodeEdges map through buildNodeEdgeMap and
 * then walks it with collectConnected, so collectConnected works only after the map is built. Each
 * group is ordered by orderNodes, placed by the routine the layout key selects, and then moved
 * past the group before it. The public static grid fields are overwritten by every layoutNodes and
 * placeInGrid call, so all instances share them.
 */
package selrotia.graphlayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ts.gui.graphic.Geom_Util;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaUtil;
import selrotia.diag.DiagUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.analyze.ZigZagAnalyzer;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class GraphLayoutUtil {
  /**
   * Fallback grid sizes. The versatz layouts use them when the caller gives no value for the
   * matching key, and they also seed defaultProperties.
   */
  private static int defaultGridWidth = 60;
  private static int defaultGridHeight = 40;
  private static int defaultGridSpaceWidth = 20;
  private static int defaultGridSpaceHeight = 10;
  
  /**
   * Holds the four default grid values under the same keys that layoutNodes and placeInGrid read.
   */
  private static TsProperties defaultProperties = new TsProperties();
  static {
    defaultProperties.setInt("gridw", defaultGridWidth);
    defaultProperties.setInt("gridh", defaultGridHeight);
    defaultProperties.setInt("gridspacew", defaultGridSpaceWidth);
    defaultProperties.setInt("gridspaceh", defaultGridSpaceHeight);
  }
  
  /**
   * Set from the last properties passed to layoutNodes or placeInGrid, and null when that key was
   * absent. Because they are static, a call on one instance changes what every other instance
   * sees.
   */
  public static Integer gridWidth; 
  public static Integer gridHeight; 
  public static Integer gridSpaceWidth; 
  public static Integer gridSpaceHeight; 
  
  /**
   * Maps each node to the ZigZag edges that touch it. It is replaced on each groupConnectedNodes
   * call and read by collectConnected.
   */
  private Map<Node, Set<ZigZag_Edge>> nodeEdges;
  
  /**
   * Returns false only when the graph is null or the layout_key is missing or empty. Past those
   * checks it returns true, even when the graph yields no group.
   */
  public boolean layoutNodes(Graph graph, TsProperties propsHl) {
    boolean rc = false;
    System.out.println("GraphLayoutUtil.layout_Nodes props:" + propsHl);
    if (graph == null) return rc;
    // A null property set is replaced by an empty one, so every lookup below falls back to its
    // default.
    if (propsHl == null) propsHl = new TsProperties();
    

    TsProperties props = propsHl;
    Integer gridw = props.getPropertyInteger("gridw", null); 
    Integer gridh = props.getPropertyInteger("gridh", null); 
    Integer gridspacew = props.getPropertyInteger("gridspacew", null);
    Integer gridspaceh = props.getPropertyInteger("gridspaceh", null);
    Integer numcols = props.getPropertyInteger("numcols", null);
    Integer numrows = props.getPropertyInteger("numrows", null);
    Integer nodeOrder = props.getPropertyInteger("nodeorder", null);
    Boolean sortAsc = props.getBooleanObject("sortasc", (Boolean)null);
    // Only the exact value WE stacks the groups side by side. The default NS and any other value
    // stack them top to bottom.
    boolean isLayoutDirWE = "WE".equals(props.getProperty("clusterlayoutdir", "NS"));
    
    gridWidth = gridw;
    gridHeight = gridh;
    gridSpaceWidth = gridspacew;
    gridSpaceHeight = gridspaceh;

    String layoutKey = null;
    // The key is read with an empty default, so a missing key and an empty one both end the call
    // below with false.
    layoutKey = StringUtil.toString(props.getProperty("layout_key", null), true, "");
    if (layoutKey == null) return rc;
    if (layoutKey.length() < 1) return rc;
        
    List<NodeEdgeLists> nodeEdgeList = null;
    // rc becomes true before grouping, so a graph without real nodes still reports true.
    rc = true;
    // Groups come back largest first, so the biggest group is placed first and is never
    // translated.
    nodeEdgeList = this.groupConnectedNodes(graph);        
    
    int numNodeEdgeList = (nodeEdgeList != null) ? nodeEdgeList.size() : 0;
    if (numNodeEdgeList < 1) return rc;

    Rectangle2D bounds_bounds = null;
    // Right and bottom edges of the group placed last. The next group is shifted to start just
    // beyond them.
    double bounds_bottomY = 0;
    double bounds_rightX = 0;
    int nlIdx = 0;
    for (nlIdx = 0; nlIdx < numNodeEdgeList; nlIdx++) {
      NodeEdgeLists nl = nodeEdgeList.get(nlIdx);
      List<Node> nodes = nl.nodes;
      List<Edge> edges = nl.edges;
      List<Node> orderdNodes = null;

      // Keeps the group's node order and moves each node only in x, onto the column grid that
      // snapToColumns builds.
      if (layoutKey.equals("layout-xpos")) {
        orderdNodes = orderNodes((Collection<Node>)nodes, (Collection<Edge>)edges, (Integer)null, (Boolean)null);
        this.snapToColumns(orderdNodes, gridw, gridspacew);
      }
      
      else if (layoutKey.equals("layout-ypos")) {
        orderdNodes = orderNodes((Collection<Node>)nodes, (Collection<Edge>)edges, null, null);
        this.snapToRows(orderdNodes, gridh, gridspaceh);
      }

      else if (layoutKey.equals("layout-xypos")) {
        // Snaps x first and y second. Each pass changes and measures only its own axis, so
        // swapping the two calls gives the same result.
        orderdNodes = orderNodes((Collection<Node>)nodes, (Collection<Edge>)edges, null, null);
        this.snapToColumns(orderdNodes, gridw, gridspacew);
        this.snapToRows(orderdNodes, gridh, gridspaceh);
      }
      
      else if (layoutKey.equals("layout-grid")) {
        // nodeOrder picks the order mode. sortAsc is left out of this call and applied just below.
        orderdNodes = orderNodes(nodes, edges, nodeOrder, null);
        // orderNodes is called without a direction here, so this reverses the list when sortAsc is
        // false.
        if (sortAsc != null && sortAsc.booleanValue() != true) 
          Collections.reverse(orderdNodes);
        this.placeInGrid(orderdNodes, props);
      }

      else if (layoutKey.equals("layout-grid-path")) {
        
        // Unlike the other layouts, this one takes its nodes from the whole graph, keyed by the
        // first entry of getVProzessList. Nodes with no entries are left out. When two nodes share
        // a first entry, the one put last replaces the other.
        TreeMap<String, Node> nodesMap = null;
        // An explicit false sorts the first entries in descending key order. Ascending order, or
        // no order given, sorts them ascending.
        if (sortAsc != null && sortAsc.booleanValue() != true) 
          nodesMap = new TreeMap<String, Node>(Collections.reverseOrder());
        else 
          nodesMap = new TreeMap<String, Node>();
        
        for (Node n: graph.getNodes()) {
          List<String> neList = SelroTiaUtil.Instance().getVProzessList(n);
          int numNeList = (neList != null) ? neList.size() : 0;          
          if (numNeList < 1) continue;
          
          nodesMap.put(neList.get(0), n);
        }
        
        // The TreeMap's key order becomes the grid order.
        orderdNodes = new ArrayList();
        for (Node n: nodesMap.values()) 
          orderdNodes.add(n);
        
        this.placeInGrid(orderdNodes, props);
      }

      else if (layoutKey.equals("layout-L-NS")) {
        // Rows grow by one node each and stay left-aligned.
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        this.packRows(orderdNodes, props, null);
      }

      else if (layoutKey.equals("layout-C-NS")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        // The rows returned by packRows feed alignRows, which centres them horizontally on the
        // last row.
        this.alignRows(packRows(orderdNodes, props, null));
      }

      else if (layoutKey.equals("layout-L-WE")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        // The same packing turned sideways: columns grow by one node each and stay top-aligned.
        this.packColumns(orderdNodes, props, null);
      }

      else if (layoutKey.equals("layout-C-WE")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        // alignColumns centres the columns vertically on the last column.
        this.alignColumns(packColumns(orderdNodes, props, null));
      }

      else if (layoutKey.equals("layout-nw-se")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        // Cascades the nodes so each one starts one gap right of and one gap below the previous
        // one.
        placeDiagonal(orderdNodes, props);
      }

      else if (layoutKey.equals("layout-versatz-west-east")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        // Fills in any grid size the caller left out. It then asks for a single column with no row
        // limit, so placeInGrid stacks the nodes top to bottom.
        TsProperties propsW2E = new TsProperties(props);
        if (props.getPropertyInteger("gridw", null) == null) propsW2E.setInt("gridw", defaultGridWidth);
        if (props.getPropertyInteger("gridh", null) == null) propsW2E.setInt("gridh", defaultGridHeight);
        if (props.getPropertyInteger("gridspacew", null) == null) propsW2E.setInt("gridspacew", defaultGridSpaceWidth);
        if (props.getPropertyInteger("gridspaceh", null) == null) propsW2E.setInt("gridspaceh", defaultGridSpaceHeight);
        propsW2E.setProperty("numcols", Integer.valueOf(1));
        propsW2E.setInt("numrows", Integer.MAX_VALUE);
        this.placeInGrid(orderdNodes, propsW2E);
        
        // Example with default sizes: node i ends at y = 10 + 50·i from the grid. After
        // offsetNodes its x is 20 + 105·i, which gives a staircase toward the south-east.
        offsetNodes(orderdNodes, 105, 0);
      }

      else if (layoutKey.equals("layout-versatz-north-south")) {
        orderdNodes = orderNodes(nodes, edges, nodeOrder, sortAsc);
        TsProperties propsN2S = new TsProperties(props);
        if (props.getPropertyInteger("gridw", null) == null) propsN2S.setInt("gridw", defaultGridWidth);
        if (props.getPropertyInteger("gridh", null) == null) propsN2S.setInt("gridh", defaultGridHeight);
        if (props.getPropertyInteger("gridspacew", null) == null) propsN2S.setInt("gridspacew", defaultGridSpaceWidth);
        if (props.getPropertyInteger("gridspaceh", null) == null) propsN2S.setInt("gridspaceh", defaultGridSpaceHeight);
        propsN2S.setInt("numcols", Integer.MAX_VALUE);
        propsN2S.setProperty("numrows", Integer.valueOf(1));
        // Both counts are positive, so placeInGrid drops the row count and lays out one row with
        // no column limit. With default sizes node i lands at x = 20 + 80·i, y = 10.
        this.placeInGrid(orderdNodes, propsN2S);

        // Adds 38·i to the y of node i, so the row becomes a staircase with node i at y = 10 +
        // 38·i.
        offsetNodes(orderdNodes, 0, 38);
      }
      
      else if (layoutKey.equals("layout-flipH")) {
        // The flipH key mirrors the nodes top to bottom through flipVertical, and flipV mirrors
        // them left to right through flipHorizontal.
        orderdNodes = orderNodes(nodes, edges, null, null);
        flipVertical(orderdNodes);
      }

      else if (layoutKey.equals("layout-flipV")) {
        orderdNodes = orderNodes(nodes, edges, null, null);
        flipHorizontal(orderdNodes);
      }

      // place the groups one after another, west to east or north to south
      if (isLayoutDirWE) {
        // For every group after the first, dx moves its left edge to the previous group's right
        // edge plus 1.25·gridspacew. Example: previous right edge 300, this group's left 20,
        // gridspacew 20 gives dx = 280 + 25 = 305, so the group starts at 325. The bounds are then
        // taken again to record the moved group's right edge.
        bounds_bounds = Node_Util.getBoundingBox(orderdNodes);
        if (bounds_bounds != null && nlIdx > 0) {
          double dx = bounds_rightX - bounds_bounds.getMinX();
          if (gridspacew != null) dx += 1.25 * gridspacew.intValue();
          // The translation covers the group's edges as well as its nodes, while the bounds come
          // from the ordered node list.
          DiagUtil.translate(nodes, edges, dx, 0.0);
        }
        bounds_bounds = Node_Util.getBoundingBox(orderdNodes);
        if (bounds_bounds != null) {
          bounds_rightX = bounds_bounds.getMaxX() ;
        }
      }
      else {
        bounds_bounds = Node_Util.getBoundingBox(orderdNodes);
        if (bounds_bounds != null && nlIdx > 0) {
          // The same stacking in y, with 1.25·gridspaceh as the gap. Without a gap value the
          // groups touch.
          double dy = bounds_bottomY - bounds_bounds.getMinY();
          if (gridspaceh != null) dy += 1.25 * gridspaceh.intValue();
          DiagUtil.translate(nodes, edges, 0.0, dy);
        }
        bounds_bounds = Node_Util.getBoundingBox(orderdNodes);
        if (bounds_bounds != null) {
          bounds_bottomY = bounds_bounds.getMaxY() ;
        }
      }
    }
    
    return rc;
  }

  /**
   * Mode 0 or null keeps the input order, and mode 1 sorts by position through DiagAnalyze2. Modes
   * 2 and 3 sort ascending by how many plain ends or arrow ends of the group's ZigZag edges each
   * node has. Only an explicit false for sortAsc reverses the result.
   */
  private List<Node> orderNodes(Collection<Node> nodes, Collection<Edge> edges, Integer nodeOrder, Boolean sortAsc) {
    List<Node> result = new ArrayList<Node>();
    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return result;    
    int nodeOrderInt = (nodeOrder != null) ? nodeOrder.intValue() : 0;
    
    if (nodeOrderInt == 0) {
      for (Node n: nodes) result.add(n);
    }
    
    else if (nodeOrderInt == 1) {
      List<Node> nodesSorted = new DiagAnalyze2().sortNodesByPosition(nodes, true);
      if (nodesSorted != null) result = nodesSorted;
    }
    
    else if (nodeOrderInt == 2 || nodeOrderInt == 3) {
      Map<Node, Integer> countMap = new HashMap<Node, Integer>();

      if (nodeOrderInt == 2)   
        this.countEdgeEnds(nodes, edges, countMap, null);
      else if (nodeOrderInt == 3)   
        this.countEdgeEnds(nodes, edges, null, countMap);
      
      // Buckets nodes by their count, and the TreeMap yields the counts in ascending order. Nodes
      // with equal counts keep the HashMap's iteration order, which is not fixed. Example: counts
      // A=2, B=0, C=2 put B first, then A and C in either order.
      TreeMap<Integer, List<Node>> revMap = new TreeMap<Integer, List<Node>>();
      Integer edgeCountBoxed = 0;
      for (Node n: countMap.keySet()) {
        edgeCountBoxed = countMap.get(n);
        List<Node> nodes1 = revMap.get(edgeCountBoxed);
        if (nodes1 == null) {
          nodes1 = new ArrayList<Node>();
          revMap.put(edgeCountBoxed, nodes1);
        }
        nodes1.add(n);
      }

      List<Node> nodes1;
      for (Integer edgeCount: revMap.keySet()) {
        nodes1 = revMap.get(edgeCount);
        result.addAll(nodes1);
      }
    }
    
    if (sortAsc != null && sortAsc.booleanValue() != true)
      Collections.reverse(result);
      
    return result;
  }
  
  
  /**
   * Either map may be null, and orderNodes always passes exactly one. Every node in the collection
   * starts at 0, so nodes without edges still appear. Each ZigZag edge then adds 1 to the node
   * that ZigZagAnalyzer finds at its plain end or its arrow end; other edge types are not counted.
   */
  private void countEdgeEnds(
    Collection<Node> nodes, Collection<Edge> edges, Map<Node, Integer> sourceMap, Map<Node, Integer> targetMap) {

    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return;    
    
    for (Node n: nodes) {
      if (sourceMap != null) sourceMap.put(n, 0);
      if (targetMap != null) targetMap.put(n, 0);
    }
    
    int numEdges = (edges != null) ? edges.size() : 0;
    // With no edges all counts stay 0, so every node lands in one bucket.
    if (numEdges < 1) return;
    
    Integer edgeCountBoxed;
    Node endNode;
    
    for (Edge e: edges) {

      if (e instanceof ZigZag_Edge) {
        ZigZag_Edge ze = (ZigZag_Edge)e;
        if (sourceMap != null) {
          endNode = ZigZagAnalyzer.getInstance().getPlainEndNode(ze);
          // A missing plain end skips the rest of this edge, including its arrow-end count when
          // both maps are given.
          if (endNode == null) continue;
          edgeCountBoxed = sourceMap.get(endNode);
          if (edgeCountBoxed == null) edgeCountBoxed = 0;
          sourceMap.put(endNode, edgeCountBoxed + 1);
        }
        
        if (targetMap != null) {
          endNode = ZigZagAnalyzer.getInstance().getArrowEndNode(ze);
          if (endNode == null) continue;
          edgeCountBoxed = targetMap.get(endNode);
          if (edgeCountBoxed == null) edgeCountBoxed = 0;
          targetMap.put(endNode, edgeCountBoxed + 1);
        }
      }
    }    
    
  }
  
  /**
   * Lays nodes out cell by cell, starting at (gridspacew, gridspaceh); each cell is gridw by gridh
   * plus the gaps. A positive numcols wins over numrows, and with neither, or with numcols below
   * 1, five columns are used. Row-based filling walks across numcols cells and wraps down. With
   * only numrows it walks down numrows cells and wraps right. Node sizes are kept; only positions
   * change.
   */
  private void placeInGrid(List<Node> orderdNodes, TsProperties props) {
    int numNodes = (orderdNodes != null) ? orderdNodes.size() : 0;
    if (numNodes < 1) return;
    
    Integer gridw = props.getPropertyInteger("gridw", null); 
    Integer gridh = props.getPropertyInteger("gridh", null); 
    Integer gridspacew = props.getPropertyInteger("gridspacew", null);
    Integer gridspaceh = props.getPropertyInteger("gridspaceh", null);
    Integer numcols = props.getPropertyInteger("numcols", null);
    Integer numrows = props.getPropertyInteger("numrows", null);
    props.getBooleanObject("ascending", (Boolean)null);
    
    gridWidth = gridw;
    gridHeight = gridh;
    gridSpaceWidth = gridspacew;
    gridSpaceHeight = gridspaceh;

    
    // When both counts are positive the row count is dropped, so the layout becomes row based.
    if (numcols != null && numcols.intValue() > 0 && numrows != null && numrows.intValue() > 0) {
      numrows = null;
    }
    
    if (numcols == null && numrows == null) {
      numcols = 5;
    }
    if (numcols != null && numcols.intValue() < 1) {
      numcols = 5;
    }

    boolean isRowBased = (numcols != null);
    
    Rectangle2D r;
    
    // The line length: columns per row, or rows per column.
    int grid = (isRowBased) ? numcols.intValue() : numrows.intValue();
    
    Integer x = gridspacew;
    Integer y = gridspaceh;
    Integer xStart = x;
    Integer yStart = y;
    int rowIdx = 0;
    for (int nlIdx = 0; nlIdx < numNodes; nlIdx++) {
      r = orderdNodes.get(nlIdx).getBoundsRef();

      // rowIdx counts the cells already used in the current line. Example with numcols 3 and the
      // default sizes: nodes go to x 20, 100, 180 at y 10, and the fourth wraps back to x 20 at y
      // 60.
      if (rowIdx == 0) {
        if (isRowBased) {
          // The first cell only turns a null start into 0. In row-based mode y is untouched here,
          // so with no gridspaceh the first line keeps each node's own y and later lines count
          // down from 0.
          x = (x != null) ? x.intValue() : 0;
        }
        else {
          y = (y != null) ? y.intValue() : 0;
        }
      }
      else if (rowIdx < grid) {
        if (isRowBased) {
          x = (x != null) ? x.intValue() : 0;
          x = x + ((gridw != null) ? gridw.intValue() : 0) + ((gridspacew != null) ? gridspacew.intValue() : 0);
        }
        else {
          y = (y != null) ? y.intValue() : 0;
          y = y + ((gridh != null) ? gridh.intValue() : 0) + ((gridspaceh != null) ? gridspaceh.intValue() : 0);
        }
      }
      else {
        // Reaching the line length starts a new line: the line coordinate returns to its start and
        // the other coordinate advances by one cell plus gap. rowIdx is set to 0 and incremented
        // below, so the wrapped node counts as the new line's first cell.
        rowIdx = 0;
        
        if (isRowBased) {
          x = xStart;                                                                           
          y = (y != null) ? y.intValue() : 0;
          y = y + ((gridh != null) ? gridh.intValue() : 0) + ((gridspaceh != null) ? gridspaceh.intValue() : 0);
        }
        else {
          y = yStart;                                                                           
          x = (x != null) ? x.intValue() : 0;
          x = x + ((gridw != null) ? gridw.intValue() : 0) + ((gridspacew != null) ? gridspacew.intValue() : 0);
        }
      }
      
      // A coordinate that is still null leaves the node where it is on that axis.
      r.setFrame(
        (x != null) ? x.intValue() : r.getX()
        ,(y != null) ? y.intValue() : r.getY()
        ,r.getWidth()
        ,r.getHeight()
      );
      rowIdx++;
    }
    
  }
  
  /**
   * Shifts node i by i times the offset, so the first node stays put and each following node moves
   * one step further. Example: offsetX 105 moves the third node (index 2) 210 to the right.
   */
  private void offsetNodes(List<Node> nodes, Integer offsetX, Integer offsetY) {
    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return;
    Rectangle2D r;

    int tx = (offsetX != null) ? offsetX.intValue() : 0;
    int ty = (offsetY != null) ? offsetY.intValue() : 0;
    for (int i1 = 0;  i1 < numNodes; i1++) {
      r = nodes.get(i1).getBoundsRef();
      r.setFrame(
        r.getX() + i1 * tx
        ,r.getY() + i1 * ty
        ,r.getWidth()
        ,r.getHeight()
      );
    }
  }
  
  /**
   * orientation is fixed at 1, so the top-left branch runs. The first node goes to (gridspacew,
   * gridspaceh), and each next node's top-left sits one gap right of and one gap below the
   * previous node's top-left. Example with gaps 20 and 10: (20,10), (40,20), (60,30). Nodes larger
   * than the gaps overlap.
   */
  private void placeDiagonal(List<Node> orderdNodes, TsProperties props) {
    int numNodes = (orderdNodes != null) ? orderdNodes.size() : 0;
    if (numNodes < 1) return;
    Integer ox = props.getPropertyInteger("gridspacew", null);
    Integer oy = props.getPropertyInteger("gridspaceh", null);
    int orientation = 1;
    
    Rectangle2D r;
    
    int tx;
    int ty;
    tx = (ox != null) ? ox.intValue() : 0;
    ty = (oy != null) ? oy.intValue() : 0;
    
    double px = tx; 
    double py = ty;
    boolean isNorthWestToSouthEast = orientation == 1;
    
    for (int nlIdx = 0; nlIdx < numNodes; nlIdx++) {
      r = orderdNodes.get(nlIdx).getBoundsRef();
      r.setFrame(
        px, py
        ,r.getWidth()
        ,r.getHeight()
      );
      if (isNorthWestToSouthEast) {
        px = r.getMinX() + tx;
        py = r.getMinY() + ty;
      }
      else {
        px = r.getMaxX() + tx;
        py = r.getMaxY() + ty;
      }
    }
  }
  
  /**
   * Places nodes in rows, left to right, separated by gridspacew, starting at (gridspacew,
   * gridspaceh). Each new row starts below the lowest bottom of the previous row plus gridspaceh.
   * Returns the rows in order for alignRows. layoutNodes always passes null for lineBreakIndex,
   * which lets the packing loop run.
   */
  private List<List<Node>> packRows(List<Node> nodes, TsProperties props, List<Integer> lineBreakIndex) {
    List<List<Node>> rowList = new ArrayList<List<Node>>();
    
    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return rowList;
    Integer ox = props.getPropertyInteger("gridspacew", null);
    Integer oy = props.getPropertyInteger("gridspaceh", null);
    
    Rectangle2D r;
    
    int tx;
    int ty;
    tx = (ox != null) ? ox.intValue() : 0;
    ty = (oy != null) ? oy.intValue() : 0;
    
    double px = tx; 
    double py = ty;
    double minRowX = Integer.MAX_VALUE;
    double maxRowX = 0;
    
    int numOffsets = (lineBreakIndex != null) ? lineBreakIndex.size() : 0;

    // Nodes are taken from the front, so the order from orderNodes is kept.
    Deque<Node> stack = new ArrayDeque<Node>(nodes);
    
    int numColsPerLine = 1;
    if (numOffsets < 1) {
      while (stack.size() > 0) {
        List<Node> oneRow = new ArrayList<Node>();
        rowList.add(oneRow);
        // rowHeight collects the next row's y: the greatest bottom in this row plus the gap.
        double rowHeight = py;
        
        // each row takes one node more than the one before; the last row takes all that are left
        if ((stack.size() - numColsPerLine - (numColsPerLine + 1)) < 0) numColsPerLine = Integer.MAX_VALUE;
        for (int i1=0; i1 < numColsPerLine && stack.size() > 0; i1++) {
          Node n = stack.removeFirst();
          oneRow.add(n);
          
          r = n.getBoundsRef();
          
          r.setFrame(
            px, py
            ,r.getWidth()
            ,r.getHeight()
          );
          
          // The next node starts right of this one plus the gap.
          px = r.getMaxX() + tx;
          if (r.getMaxY() + ty > rowHeight) 
            rowHeight = r.getMaxY() + ty;
          
          if (r.getMinX() < minRowX) 
            minRowX = r.getMinX();
          if (r.getMaxX() > maxRowX) 
            maxRowX = r.getMaxX();
        }
        
        // Resets x and moves y down for the next row.
        px = tx;
        py = rowHeight;
        
        numColsPerLine++;
        
      }
    }
    
    return rowList;
  }
  
  /**
   * Walks the rows from last to first. The last row is not moved and supplies firstLeft and the
   * starting left. Every earlier row is shifted by left + delta − firstLeft, where delta is half
   * the difference between the previously handled row's width and its own. Fewer than two rows
   * leaves everything in place.
   */
  private void alignRows(List<List<Node>> rows) { 
    int numRows = (rows != null) ? rows.size() : 0;
    if (numRows < 2) return;
    
    double firstLeft = 0;
    double left = 0;   
    double delta = 0;   
    int rowCount = 0;
    double prevExtent = 0;
    List<Node> cols;
    Collection shapes;
    Rectangle2D bounds;    
    Rectangle2D r;
    int colCount = 0;
    

    for (int i2 = numRows - 1; i2 > -1; i2--) {
      cols = rows.get(i2);
      shapes = Node_Util.createShapeList(cols);
      bounds = Geom_Util.computeBounds(shapes);
      // Rows whose shapes give no bounds are skipped and do not update prevExtent, left or
      // rowCount.
      if (bounds == null) continue;

      colCount = cols.size();
      if (rowCount > 0) {
        // The extent is the width of the bounds. The shift is half the
        // difference between the previous row's extent and this row's extent.
        delta = prevExtent - bounds.getWidth();
        // Example: the last row is 300 wide and the row above it 140. Here left still equals
        // firstLeft, so that row moves (300 − 140) / 2 = 80 to the right and is centred.
        delta /= 2.0;
        for (int i1 = 0; i1 < colCount; i1++) {
          r = cols.get(i1).getBoundsRef();
          r.setFrame(
            r.getX() + left + delta - firstLeft
            ,r.getY()
            ,r.getWidth()
            ,r.getHeight()
          );
        }
      }
      prevExtent = bounds.getWidth();
      
      // After the first row, left is taken from the bounds of this row's shape list, for use with
      // the next row up.
      if (rowCount > 0)
        left = Geom_Util.computeBounds(shapes).getX();
      else {
        if (colCount > 0) {
          firstLeft = cols.get(0).getBoundsRef().getMinX();
          left = firstLeft;
        }
      }
      
      rowCount++;
    }
  }
  
  /**
   * Mirror of packRows: nodes go top to bottom in columns separated by gridspaceh. Each new column
   * starts right of the widest right edge of the previous column plus gridspacew. Column sizes
   * grow by the same rule, so 7 nodes give columns of 1, 2 and 4. layoutNodes always passes null
   * as the last parameter.
   */
  private List<List<Node>> packColumns(List<Node> nodes, TsProperties props, List<Integer> columnBreakIndexIgnored) {
    List<List<Node>> colList = new ArrayList<List<Node>>();
    
    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return colList;
    Integer ox = props.getPropertyInteger("gridspacew", null);
    Integer oy = props.getPropertyInteger("gridspaceh", null);
    
    Rectangle2D r;
    
    int tx;
    int ty;
    tx = (ox != null) ? ox.intValue() : 0;
    ty = (oy != null) ? oy.intValue() : 0;
    
    double px = tx; 
    double py = ty;
    double minColY = Integer.MAX_VALUE;
    double maxColY = 0;
    int numOffsets = (columnBreakIndexIgnored != null) ? columnBreakIndexIgnored.size() : 0;

    Deque<Node> stack = new ArrayDeque<Node>(nodes);
    int numRowsPerColumn = 1;
    if (numOffsets < 1) {
      while (stack.size() > 0) {
        List<Node> oneColumn = new ArrayList<Node>();
        colList.add(oneColumn);
        // columnWidth collects the next column's x: the greatest right edge in this column plus
        // the gap.
        double columnWidth = px;
        
        // each column takes one node more than the one before; the last column takes all that are left
        if ((stack.size() - numRowsPerColumn - (numRowsPerColumn + 1)) < 0) numRowsPerColumn = Integer.MAX_VALUE;
        for (int i1=0; i1 < numRowsPerColumn && stack.size() > 0; i1++) {
          Node n = stack.removeFirst();
          oneColumn.add(n);
          
          r = n.getBoundsRef();
          
          r.setFrame(
            px, py
            ,r.getWidth()
            ,r.getHeight()
          );
          
          py = r.getMaxY() + ty;
          if (r.getMaxX() + tx > columnWidth) 
            columnWidth = r.getMaxX() + tx;
          
          if (r.getMinY() < minColY) 
            minColY = r.getMinY();
          if (r.getMaxY() > maxColY) 
            maxColY = r.getMaxY();
        }
        
        // The next column starts at that x, back at the top gap.
        px = columnWidth;
        py = ty;
        
        numRowsPerColumn++;
        
      }
    }
       
    return colList;
  }
  
  /**
   * Mirror of alignRows in y: columns are handled from last to first, and each earlier column is
   * shifted down by top + delta − firstTop. Example: the last column is 200 high and the one
   * before it 80, so that column moves down 60.
   */
  private void alignColumns(List<List<Node>> columns) { 
    int numColumns = (columns != null) ? columns.size() : 0;
    if (numColumns < 2) return;
    
    double firstTop = 0;
    double delta = 0;   
    double top = 0;   
    int rowCount = 0;
    double prevExtent = 0;
    List<Node> rows;
    Collection shapes;
    Rectangle2D bounds;    
    Rectangle2D r;
    int rowsCount = 0;
    
    
    for (int i2 = numColumns - 1; i2 > -1; i2--) {
      rows = columns.get(i2);
      shapes = Node_Util.createShapeList(rows);
      bounds = Geom_Util.computeBounds(shapes);
      if (bounds == null) continue;
      
      rowsCount = rows.size();
      // The first column handled (the last in the list) is not moved. The columns before it are
      // shifted by half the difference of height between consecutive columns.
      if (rowCount > 0) {
        delta = prevExtent - bounds.getHeight();
        
        delta /= 2.0;

        for (int i1 = 0; i1 < rowsCount; i1++) {
          r = rows.get(i1).getBoundsRef();
          r.setFrame(
            r.getX()   
            ,r.getY() + top + delta - firstTop
            ,r.getWidth()
            ,r.getHeight()
          );
        }
      }
      
      prevExtent = bounds.getHeight();

      // After the first column, top holds the column's top y coordinate.
      if (rowCount > 0)
        top = Geom_Util.computeBounds(shapes).getY();
      else {
        if (rowsCount > 0) {
          firstTop = rows.get(0).getBoundsRef().getMinY();
          top = firstTop;
        }
      }
      
      rowCount++;
    }
  }
  
  /**
   * Mirrors each node's y about the centre of the nodes' bounding box and keeps x and size, so the
   * vertical order is reversed. Example: centre y 100 and a node spanning y 40 to 60 give yFlipped
   * = 100 + 60 − 20 = 140, so the node now spans 140 to 160.
   */
  private List<List<Node>> flipVertical(List<Node> nodes) {
    ArrayList<List<Node>> rowList = new ArrayList<List<Node>>();
    
    int numNodes = (nodes != null) ? nodes.size() : 0;
    
    Rectangle2D bounds = Node_Util.getBoundingBox(nodes);
    double originaY_Middle = bounds.getCenterY();
    Rectangle2D rect;


    for (int i2 = 0; i2 < numNodes; i2++) {
      rect = nodes.get(i2).getBoundsRef();
      
      double yFlipped = originaY_Middle - (rect.getY() - originaY_Middle) - rect.getHeight();
      rect.setFrame(
        rect.getX() 
        ,yFlipped
        ,rect.getWidth()
        ,rect.getHeight()
      );

    }
    
    return rowList;
  }

  /**
   * Mirrors each node's x about the bounding box centre. Example: centre x 150 and a node spanning
   * 100 to 130 give xFlipped = 150 + 50 − 30 = 170, so it now spans 170 to 200.
   */
  private List<List<Node>> flipHorizontal(List<Node> nodes) {
    ArrayList<List<Node>> rowList = new ArrayList<List<Node>>();
    
    int numNodes = (nodes != null) ? nodes.size() : 0;
    
    Rectangle2D bounds = Node_Util.getBoundingBox(nodes);
    double originaX_Middle = bounds.getCenterX();
    Rectangle2D rect;
      
    for (int i2 = 0; i2 < numNodes; i2++) {
      rect = nodes.get(i2).getBoundsRef();
      
      double xFlipped = originaX_Middle - (rect.getX() - originaX_Middle) - rect.getWidth();
      
      rect.setFrame(xFlipped 
        ,rect.getY() 
        ,rect.getWidth()
        ,rect.getHeight()
      );

    }
    
    return rowList;
  }

  /**
   * Moves each node's x onto the left edge of one of a row of equal columns, keeping y and size.
   * Nothing changes when no column width is given or the gap is below 1. The columns start one gap
   * right of the nodes' left edge and repeat every width + gap until they pass the right edge plus
   * one width.
   */
  private void snapToColumns(List<Node> nodes, Integer columnWidth, Integer colGapX) {
    System.out.println("GraphLayoutUtil.layout_XPos " + columnWidth + ", " + colGapX);
    int numNodes = (nodes != null) ? nodes.size() : 0;
    if (numNodes < 1) return;
    if (columnWidth == null)   return;
    
    int width = columnWidth.intValue();
    int gapX = (colGapX != null) ? colGapX.intValue() : 0;
    if (gapX < 1) return;
    
    
    Rectangle2D bounds = Node_Util.getBoundingBox(nodes);
    int bu = (int)bounds.getMinX();
    int bv = (int)bounds.getMinY();
    int bx = (int)bounds.getMaxX();
    int by = (int)bounds.getMaxY();
    
    int colHeight = by;
    
    List<Rectangle2D> colsList = new ArrayList();
    
    int x = bu + gapX;
    int endX = bx + width;
    Rectangle2D colBounds = null;

    // Example: nodes spanning x 0 to 200, width 60, gap 20 give columns at 20, 100, 180 and 260.
    // The loop stops at 340, which is greater than 260.
    do {
      colBounds = new Rectangle2D.Double(x, bv, width, colHeight);
      colsList.add(colBounds);
      
      x += width + gapX;
    } while (x <= endX);

    int numColsList = colsList.size();
    Rectangle2D nr;
    Rectangle2D col;
    Rectangle2D rect = new Rectangle2D.Double(0, 0, 0, 0);
    double rectSize;
    TreeMap<Double, Integer> intersectRectMap;
    Double intersectRectIdx;
    int foundColIdx;
    for (int ni = 0; ni < numNodes; ni++) {
      nr = nodes.get(ni).getBoundsRef();
      
      // the column with the widest overlap wins
      intersectRectMap = new TreeMap<Double, Integer>();
      for (int ci = 0; ci < numColsList; ci++) {
        col = colsList.get(ci);
        // Only the width of the intersection is checked, so vertical position plays no part.
        // Rectangle2D.intersect yields a negative width when the rectangles do not overlap in x.
        Rectangle2D.intersect(nr, col, rect);
        rectSize = rect.getWidth();
        if (rectSize > 0) {
          intersectRectIdx = rectSize;
          // When two columns overlap by the same width, the first one found is kept.
          if (!intersectRectMap.containsKey(intersectRectIdx))
            intersectRectMap.put(intersectRectIdx, ci);
        }
      }
      
      // The largest key is the widest overlap. Example: a node spanning 90 to 130 overlaps the
      // column at 100 by 30 and the column at 20 not at all, so its x becomes 100. A node that
      // overlaps no column keeps its x.
      intersectRectIdx = (intersectRectMap.size() > 0) ? intersectRectMap.lastKey() : null;
      foundColIdx = -1;
      
      if (intersectRectIdx != null) {
        foundColIdx = intersectRectMap.get(intersectRectIdx).intValue();

        col = colsList.get(foundColIdx);

        nr.setFrame(
          col.getX()
          ,nr.getY()
          ,nr.getWidth()
          ,nr.getHeight()
        );
      }
    }
  }


  /**
   * The same procedure in y: rows of height fRowHeight start one gap below the nodes' top edge and
   * repeat every height + gap. Each node's y moves to the top of the row it overlaps most in
   * height. No row height, or a gap below 1, leaves the nodes unchanged.
   */
  private void snapToRows(List<Node> nodes, Integer fRowHeight, Integer fGapY) {
    System.out.println("GraphLayoutUtil.layout_XPos " + fRowHeight + ", " + fGapY);
    int t1_numNodes = (nodes != null) ? nodes.size() : 0;
    if (t1_numNodes < 1) return;
    if (fRowHeight == null)   return;
    
    int rowHeight = fRowHeight.intValue();
    int gapY = (fGapY != null) ? fGapY.intValue() : 0;
    if (gapY < 1) return;

    Rectangle2D combiNodesBounds = Node_Util.getBoundingBox(nodes);
    int cnbLeftX = (int)combiNodesBounds.getMinX();
    int cnbTopY = (int)combiNodesBounds.getMinY();
    int cnbRightX = (int)combiNodesBounds.getMaxX();
    int cnbBottomY = (int)combiNodesBounds.getMaxY();
    
    
    List<Rectangle2D> rowList = new ArrayList();
    
    int rowY = cnbTopY + gapY;
    int endY = cnbBottomY + rowHeight;
    
    // Example: nodes spanning y 0 to 120, height 40, gap 10 give rows at 10, 60, 110 and 160. A
    // node spanning 55 to 85 overlaps the row at 60 by 25 and moves to y 60.
    do {
      rowList.add(new Rectangle2D.Double(cnbLeftX, rowY, cnbRightX, rowHeight));
      rowY += rowHeight + gapY;
    } while (rowY <= endY);
    
    int rowsCount = rowList.size();
    Rectangle2D nr;
    Rectangle2D row;
    Rectangle2D rect = new Rectangle2D.Double(0, 0, 0, 0);
    TreeMap<Double, Integer> intersectRectMap;
    Double intersectRectIdx;
    int foundRowIdx = -1;
    
    for (int ni = 0; ni < t1_numNodes; ni++) {
      nr = nodes.get(ni).getBoundsRef();
      
      // the row with the highest overlap wins
      intersectRectMap = new TreeMap<Double, Integer>();
      for (int ci = 0; ci < rowsCount; ci++) {
        row = rowList.get(ci);

        Rectangle2D.intersect(nr, row, rect);
        if (rect.getHeight() > 0) {
          intersectRectIdx = rect.getHeight();
          if (!intersectRectMap.containsKey(intersectRectIdx))
            intersectRectMap.put(intersectRectIdx, ci);
        }
      }
      
      intersectRectIdx = (intersectRectMap.size() > 0) ? intersectRectMap.lastKey() : null;
      
      foundRowIdx = -1;
      
      if (intersectRectIdx != null) {
        foundRowIdx = intersectRectMap.get(intersectRectIdx).intValue();

        row = rowList.get(foundRowIdx);

        nr.setFrame(
          nr.getX()
          ,row.getY()
          ,nr.getWidth()
          ,nr.getHeight()
        );
      }
    }
  }
  

  /**
   * Starting from each real node not yet in a group, collectConnected gathers every node and edge
   * reachable over ZigZag edges. Nodes reached through edges join the group even when they are not
   * real nodes. Groups are returned sorted by node count, largest first, and groups of equal size
   * keep the order in which they were found. Example: groups found with 2, 5 and 2 nodes come back
   * as 5, 2, 2.
   */
  public List<NodeEdgeLists> groupConnectedNodes(Graph graph) {
    
    this.nodeEdges = buildNodeEdgeMap(graph);
    
    Set<Object> e1;
    Set<Node> processedNodes = new HashSet();

    // groups with more nodes come first
    TreeMap<Integer, List> sizeGroups = new TreeMap(Collections.reverseOrder());
    
    List<NodeEdgeLists> nodeEdgeList = new ArrayList<NodeEdgeLists>();
    
    for (Node n: graph.getNodes()) {
      if (!n.isRealNode()) continue;
      if (processedNodes.contains(n)) continue;
        
      // A LinkedHashSet keeps visit order, so each group lists its nodes and edges in the order
      // they were reached.
      e1 = new LinkedHashSet();
      this.collectConnected(n, e1);
      NodeEdgeLists neList = new NodeEdgeLists();
      nodeEdgeList.add(neList);
      
      Node n0;
      Edge e0;
      for (Object o: e1) {
        if (o instanceof Node) {
          n0 = (Node)o;
          neList.nodes.add(n0);
          processedNodes.add(n0);
        }
      
        else if (o instanceof Edge) { 
          e0 = (Edge)o;
          neList.edges.add(e0);
        }
      }
      
      
      Integer numNodesBoxed = neList.nodes.size();
      List neList1 = sizeGroups.get(numNodesBoxed);
      if (neList1 == null) {
        neList1 = new ArrayList();
        sizeGroups.put(numNodesBoxed, neList1);
      }
      

      neList1.add(neList);

    }
    
    List neList1;
    
    // The list was filled in discovery order; it is emptied here and refilled from the size
    // buckets.
    nodeEdgeList.clear();
    int neListSize;
    for (Integer nBoxed: sizeGroups.keySet()) {
      neList1 = sizeGroups.get(nBoxed);
      neListSize = neList1.size();
      for (int i1 = 0; i1 < neListSize; i1++) { 
        nodeEdgeList.add((NodeEdgeLists)neList1.get(i1));
      }
    }
    
    return nodeEdgeList;
  }

  /**
   * Depth-first walk that puts nodes and edges into the same set. The set both records the group
   * and marks what has been visited, so each edge is followed once and cycles end. Each edge leads
   * to both of its ends; one of them is the node just added and is skipped. Recursion depth grows
   * with the length of the path walked.
   */
  private void collectConnected(Node n, Set cellsSet) {

    if (cellsSet.contains(n))
      return;
    cellsSet.add(n);

    Set<ZigZag_Edge> e = this.nodeEdges.get(n);
    int ne = (e != null) ? e.size() : 0;
    if (ne < 1) {
      return;
    }
    Node n1; 
    Node n2; 
    for (Edge e1 : e) {
      if (!cellsSet.contains(e1)) {
        cellsSet.add(e1);
        
        n1 = e1.getStart();
        n2 = e1.getEnd();
        if (!cellsSet.contains(n1))
          this.collectConnected(n1, cellsSet);
        if (!cellsSet.contains(n2))
          this.collectConnected(n2, cellsSet);
        
      }
    }
    
  }
  
  /**
   * Maps every node that is the start or end of a ZigZag edge to the set of those edges. Other
   * edge types are ignored, and null ends are not keys. An edge whose start and end are the same
   * node appears once in that node's set. A null graph gives an empty map.
   */
  public static Map<Node, Set<ZigZag_Edge>> buildNodeEdgeMap(Graph graph) {
    Map<Node, Set<ZigZag_Edge>> nodeEdges = new HashMap();
    if (graph == null) return nodeEdges; 
    
    Node n;
    Set<ZigZag_Edge> edgeSet;
    for (Edge edge: graph.getEdges()) {
      if (!(edge instanceof ZigZag_Edge)) continue;
      ZigZag_Edge e = (ZigZag_Edge)edge;
      
      n = e.getStart();
      if (n != null) {
        edgeSet = nodeEdges.get(n);
        if (edgeSet == null) {
          edgeSet = new HashSet<ZigZag_Edge>();
          nodeEdges.put(n, edgeSet);
        }
        edgeSet.add(e);
      }
      
      n = e.getEnd();
      if (n != null) {
        edgeSet = nodeEdges.get(n);
        if (edgeSet == null) {
          edgeSet = new HashSet<ZigZag_Edge>();
          nodeEdges.put(n, edgeSet);
        }
        edgeSet.add(e);      
      }
    }
    

    return nodeEdges;
  }


  /**
   * For each ZigZag edge, takes the angle from its start point to its end point. It then
   * reattaches both ends to the centres of the sides that face each other. Returns true when at
   * least one edge was changed.
   */
  public boolean layoutEdgeCenterToBounds(Collection<Edge> edgeSet, TsProperties props) {
    boolean rc = false;
    System.out.println("GraphLayoutUtil.layoutEdges_CenterToBounds: " + props);
    int numEdges = (edgeSet != null) ? edgeSet.size() : 0;
    if (numEdges < 1) return rc;
    if (props == null) props = new TsProperties();
    
    Node start;
    Node end;
    Rectangle2D nsRect;
    Rectangle2D neRect;
    Point2D startPos;
    Point2D endPos;
    double rotationDegree;
    String idDefault = "?";
    
    for (Edge edge: edgeSet) {
      if (!(edge instanceof ZigZag_Edge)) continue;
      ZigZag_Edge zEdge = (ZigZag_Edge)edge;
      ZigZagUtil.getEdgeId(zEdge, idDefault);
      
      // Only edges with exactly one segment are handled.
      if (zEdge.getSegmentCount() != 1) continue;

      int startIdx = zEdge.getStartConnectIdx();
      int endIdx = zEdge.getEndConnectIdx();
      
      // Edges with both connector indices at 1000 or more are left alone; layoutEdges sets
      // side-based indices from 2000 up.
      if (startIdx >= 1000 && endIdx >= 1000) continue;

      start = zEdge.getStart();
      end = zEdge.getEnd();
      if (start == null || end == null) continue;
      

      nsRect = start.getBoundsRef();
      neRect = end.getBoundsRef();
      
      startPos = zEdge.getStartPoint(true);
      endPos = zEdge.getEndPoint(true);
      if (startPos == null || endPos == null) continue;
      
      
      double dy = endPos.getY() - startPos.getY();
      double dx = endPos.getX() - startPos.getX(); 
      // A positive angle means the end has the larger y. Example: start (0,0) and end (100,50)
      // give about 26.6°, so the start attaches at the centre of its max-x side and the end at the
      // centre of its min-x side.
      rotationDegree = Math.toDegrees(Math.atan2(dy, dx));

      // connect the facing sides of both nodes at their centers
      Point2D p = null;
      startIdx = 0;
      endIdx = 0;
      // The ranges share their boundaries at ±45 and ±135, and the first matching branch wins.
      if (rotationDegree >= 0 && rotationDegree <= 45 || rotationDegree <= 0 && rotationDegree >= -45) {
        p = new Point2D.Double(nsRect.getMaxX(), nsRect.getCenterY());
        startIdx = NCPScheme.Instance().evalConnectIdx(start, p);
        
        p = new Point2D.Double(neRect.getMinX(), neRect.getCenterY());
        endIdx = NCPScheme.Instance().evalConnectIdx(end, p);

      }
      else if (rotationDegree >= 45 && rotationDegree <= 135) {
        p = new Point2D.Double(nsRect.getCenterX(), nsRect.getMaxY());
        startIdx = NCPScheme.Instance().evalConnectIdx(start, p);
        
        p = new Point2D.Double(neRect.getCenterX(), neRect.getMinY());
        endIdx = NCPScheme.Instance().evalConnectIdx(end, p);

      }
      else if (rotationDegree >= 135 && rotationDegree <= 180 || rotationDegree <= -135 && rotationDegree >= -180) {
        p = new Point2D.Double(nsRect.getMinX(), nsRect.getCenterY());
        startIdx = NCPScheme.Instance().evalConnectIdx(start, p);
        
        p = new Point2D.Double(neRect.getMaxX(), neRect.getCenterY());
        endIdx = NCPScheme.Instance().evalConnectIdx(end, p);

      }
      else if (rotationDegree <= -45 && rotationDegree >= -135) {
        p = new Point2D.Double(nsRect.getCenterX(), nsRect.getMinY());
        startIdx = NCPScheme.Instance().evalConnectIdx(start, p);
        
        p = new Point2D.Double(neRect.getCenterX(), neRect.getMaxY());
        endIdx = NCPScheme.Instance().evalConnectIdx(end, p);

      }
      
      zEdge.setStartConnectIdx(startIdx);
      zEdge.setEndConnectIdx(endIdx);
      
      // Points are recomputed from the new connector indices.
      zEdge.recalcPoints();
      
      rc = true;
    }
    
    return rc;
  }
    
  /**
   * Groups ZigZag edges whose start and end points span exactly the same rectangle, which includes
   * edges running the opposite way between the same points. Example: an edge from (10,20) to
   * (110,80) and one from (110,80) to (10,20) share the rectangle x 10, y 20, w 100, h 60. Only
   * groups with two or more edges are returned, in first-seen order.
   */
  public List<ZigZagEdgeList> groupParallelEdges(Collection<Edge> edges) {
    List<ZigZagEdgeList> result = new ArrayList();
    int numEdges = (edges != null) ? edges.size() : 0;
    if (numEdges < 1) return result;
    
    Point2D startPos;
    Point2D endPos;
    String id;
    String idDefault = "?";
    
    Rectangle2D rect;
    // edges spanning the same rectangle are grouped together
    Map<String, ZigZagEdgeList> sizeRectMap = new LinkedHashMap<String, ZigZagEdgeList>();
    ZigZagEdgeList sizeHlRect;
    for (Edge edge: edges) {
      if (!(edge instanceof ZigZag_Edge)) continue;
      ZigZag_Edge zEdge = (ZigZag_Edge)edge;
      ZigZagUtil.getEdgeId(zEdge, idDefault);
      
      startPos = zEdge.getStartPoint(true);
      endPos = zEdge.getEndPoint(true);
      if (startPos == null || endPos == null) continue;

      rect = new Rectangle2D.Double();
      rect.setFrameFromDiagonal(startPos, endPos);
      
      // The rectangle's string form is the key, so coordinates must match exactly.
      id = rect.toString();
      sizeHlRect = sizeRectMap.get(id);
      if (sizeHlRect == null) {
        sizeHlRect = new ZigZagEdgeList();
        sizeRectMap.put(id, sizeHlRect);
      }
      
      sizeHlRect.edges.add(zEdge);
    }
    
    for (String ids: sizeRectMap.keySet()) {
      sizeHlRect = sizeRectMap.get(ids);

      if (sizeHlRect.edges.size() > 1) {
        result.add(sizeHlRect);
      }
    }
    
    return result;
  }

  
  public boolean validateGroups(List<ZigZagEdgeList> groups) {
    boolean rc = false;
    int numGroups = (groups != null) ? groups.size() : 0;
    if (numGroups < 1) return rc;

    return rc;
  }
  
  
  /**
   * Applies the edge settings in props to every ZigZag edge: connector sides for start and end,
   * segment count, the hv segment and the out orientation. Returns false for no edges or empty
   * props, and true otherwise.
   */
  public boolean layoutEdges(Collection<Edge> edgeSet, TsProperties props) {
    boolean rc = false;
    System.out.println("GraphLayoutUtil.layout_Edges: " + props);
    int numEdges = (edgeSet != null) ? edgeSet.size() : 0;
    if (numEdges < 1) return rc;
    if (props == null) props = new TsProperties();
    if (props.size() < 1) return rc;
    
    
    Integer segmentCount = props.getPropertyInteger("segment_count", null);
    Integer hvSegment = props.getPropertyInteger("segment_hv_idx", null);
    Integer segOrientation = props.getPropertyInteger("segment_out_orient", null);

    String segStartDirection = props.getProperty("start_connection_direction", null);
    String segEndDirection = props.getProperty("end_connection_direction", null);

    // Per-node counters that last for this call only. They hold the last division index used at
    // each start node and at each end node, so edges sharing a node spread over its divisions.
    Map<Node, Integer> lastStartNodes = new HashMap();
    Map<Node, Integer> lastEndNodes = new HashMap();
    Node start;
    Node end;
    int startIdx;
    int endIdx;

    for (Edge edge: edgeSet) {
      if (edge instanceof ZigZag_Edge) {
        ZigZag_Edge edge1 = (ZigZag_Edge)edge;

        start = edge.getStart();
        end = edge.getEnd();
        
        if (segStartDirection != null) {
          String ncpsName = start.getNodeConnectorPointSchemeName();
          double[] divsArray = NCPScheme.Instance().getDivsForSchemeName(ncpsName);
          int numDivs = (divsArray != null) ? divsArray.length : 0;
        
          // base connector index of the chosen side, the next free division is added
          startIdx = 100;
          if (segStartDirection.equals("west")) startIdx = 5000;
          else if (segStartDirection.equals("north")) startIdx = 2000;
          else if (segStartDirection.equals("east")) startIdx = 3000;
          else if (segStartDirection.equals("south")) startIdx = 4000;

          Integer usedIdxBoxed = lastStartNodes.get(start);
          if (usedIdxBoxed == null) usedIdxBoxed = Integer.valueOf(-1);
          
          // Example: a start node whose scheme has 3 divisions, with direction north, gives four
          // edges the indices 2000, 2001, 2002 and 2002, because the counter stops at the last
          // division.
          usedIdxBoxed++;
          
          // With no divisions (numDivs 0) every edge gets offset 0.
          if (usedIdxBoxed >= numDivs) {
            usedIdxBoxed = Math.max(numDivs -1, 0);
          }
          
          int connectIdx = startIdx + usedIdxBoxed;
          
          // An unknown direction keeps the plain index 100 at the start, while at the end it
          // becomes 0.
          if (startIdx == 100) connectIdx = 100;
          edge1.setStartConnectIdx(connectIdx);
          lastStartNodes.put(start, usedIdxBoxed);
        }
        
        if (segEndDirection != null) {
          String ncpsName = end.getNodeConnectorPointSchemeName();
          double[] divsArray = NCPScheme.Instance().getDivsForSchemeName(ncpsName);
          int numDivs = (divsArray != null) ? divsArray.length : 0;
        
          endIdx = 100;
          if (segEndDirection.equals("west")) endIdx = 5000;
          else if (segEndDirection.equals("north")) endIdx = 2000;
          else if (segEndDirection.equals("east")) endIdx = 3000;
          else if (segEndDirection.equals("south")) endIdx = 4000;

          Integer usedIdxBoxed = lastEndNodes.get(end);
          if (usedIdxBoxed == null) usedIdxBoxed = Integer.valueOf(-1);
          
          usedIdxBoxed++;
          
          if (usedIdxBoxed >= numDivs) {
            usedIdxBoxed = Math.max(numDivs -1, 0);
          }
          
          int connectIdx = endIdx + usedIdxBoxed;
          
          if (endIdx == 100) connectIdx = 0;
          edge1.setEndConnectIdx(connectIdx);
          lastEndNodes.put(end, usedIdxBoxed);
        }

        boolean flagEdgeNeedsUpdate = false;
        // The segment count is set only when it differs; the hv segment and orientation are set
        // whenever given.
        if (segmentCount != null && edge1.getSegmentCount() != segmentCount.intValue()) {
          edge1.setSegmentCount(segmentCount.intValue(), true);
          flagEdgeNeedsUpdate = true;
        }
        if (hvSegment != null) {
          edge1.setSeg1Hv(hvSegment.intValue(), true);
          flagEdgeNeedsUpdate = true;
        }
        if (segOrientation != null) {
          edge1.setOutOrientation(segOrientation, true);
          flagEdgeNeedsUpdate = true;
        }
        
        // Points are recomputed only when a segment setting was given. A call that sets only
        // directions changes the connector indices without recalculating points here.
        if (!flagEdgeNeedsUpdate) continue;
        edge1.calcConnectorPoints(null);
        edge1.recalcPoints();
      }
    }
    
    // Returns true once past the checks above, even when no edge was a ZigZag edge.
    return true;
  }
  
}
