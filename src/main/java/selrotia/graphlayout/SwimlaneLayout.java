package selrotia.graphlayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import app.util.BooleanUtil;
import app.util.Tuple4;
import ts.util.ptypes.IntList;

import selrotia.IdProperty_Mgr;
import selrotia.diag.EditUtil;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Layout-Helper fuer Swimlane-Darstellung
 */
public class SwimlaneLayout {

   /**
    * Erzeuge Liste von SwimlaneRow-Instanzen fuer Graph.
    * Falls graph kein Swimlane-Graph, leere Liste.
    * @param gr Graph
    * @return Liste der Rows, Row der Nodes ausserhalb der Swimlanes am Ende
    */
   public List<SwimlaneRow> buildRows(Graph gr) {
      // Returns an empty list unless the graph has roles, one row height per role, and at least
      // one node.
      List<SwimlaneRow> resultlist = new ArrayList();
      if (!(gr instanceof Abstract_Graph)) {
         return resultlist;
      }
      Abstract_Graph agr = (Abstract_Graph)gr;
      List rollelist = agr.getRolleList();
      int lenroll = rollelist != null ? rollelist.size() : 0;
      if (lenroll < 1) {
         return resultlist;
      }
      IntList rowheightlist = agr.getRowHeightList();
      int numrows = rowheightlist != null ? rowheightlist.size() : 0;
      if (numrows != lenroll) {
         return resultlist;
      }

      Collection<Node> nodes = agr.getNodes();
      int numnodes = nodes != null ? nodes.size() : 0;
      if (numnodes < 1) {
         return resultlist;
      }

      // Rows are keyed by position, so the TreeMap iterates them top to bottom in ascending order.
      TreeMap<Integer,SwimlaneRow> tmrows = new TreeMap();

      // loop over all nodes
      for (Node nod : nodes) {
         String id = Node_Util.getNodeId(nod, "-");
         Rectangle2D rect2d = nod.getBoundsRef();
         Point2D.Double point2d = new Point2D.Double(rect2d.getX(), rect2d.getY());
         // A node outside every swimlane keeps position -1 and size -1, so all such nodes fall
         // into one row with key -1.
         SwimlaneRow row = new SwimlaneRow();
         // find the appropriate swimlane-role for the node
         Tuple4 t4 = agr.findSwimlaneRolle(point2d);
         if (t4 != null) {
            String key = (String)t4.m_obj0;
            boolean atBottom = BooleanUtil.booleanValue(t4.m_obj1, false);
            String label = key;
            String rollelabel = IdProperty_Mgr.Instance().getDisplayTextForID(
               "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, "GRAPH.ROLLE", key);
            if (rollelabel != null) {
               label = rollelabel;
            }
            row.key = key;
            row.label = label;
            if (t4.m_obj2 != null) {
               row.position = ((Integer)t4.m_obj2).intValue();
            }
            if (t4.m_obj3 != null) {
               row.size = ((Integer)t4.m_obj3).intValue();
            }
         }
         int position = row.position;
         // The first node at a position supplies the row's key, label and size; later nodes at the
         // same position are only added to it.
         SwimlaneRow currow = tmrows.get(Integer.valueOf(position));
         if (currow == null) {
            currow = row;
            currow.nodes = new ArrayList<Node>();
            tmrows.put(Integer.valueOf(position), currow);
         }
         currow.nodes.add(nod);
      }

      SwimlaneRow outrow = null;
      int n = 0;
      Set<Integer> keyset = tmrows.keySet();
      for (Integer intobj : keyset) {
         SwimlaneRow currow = tmrows.get(intobj);
         // The negative-position row is held back and appended last, matching the documented
         // order.
         if (intobj.intValue() < 0) {
            outrow = currow;
            continue;
         }
         resultlist.add(currow);
      }
      if (outrow != null) {
         // add the nodes not in swimlanes to out-row
         resultlist.add(outrow);
      }
      // Prints each row as "key,label,position,size; nodes: id,id".
      n = 0;
      for (int i = 0; i < resultlist.size(); i++) {
         SwimlaneRow currow = resultlist.get(i);
         StringBuilder sb = new StringBuilder();
         String key = currow.key;
         String label = currow.label;
         int pos = currow.position;
         int size = currow.size;
         sb.append(key).append(",").append(label).append(",").append(pos).append(",").append(size);
         sb.append("; nodes: ");
         List<Node> nodelist = currow.nodes;
         int len = nodelist != null ? nodelist.size() : 0;
         for (int j = 0; j < len; j++) {
            if (j > 0) {
               sb.append(",");
            }
            sb.append(Node_Util.getNodeId(nodelist.get(j), "-"));
         }
         String txt = sb.toString();
         System.out.println(n + ": " + txt);
         n++;
      }
      return resultlist;
   }

   /**
    * Liste der Nodes der Swimlane-Row
    * @param gr Graph
    * @param key Schluessel der Swimlane-Rolle
    * @return Nodes, deren Swimlane-Rolle dem Schluessel entspricht
    */
   public List<Node> findNodesByKey(Graph gr, String key) {
      List<Node> nodelist = new ArrayList();
      if (!(gr instanceof Abstract_Graph)) {
         return nodelist;
      }
      Collection<Node> nodes = ((Abstract_Graph)gr).getNodes();
      int numnodes = nodes != null ? nodes.size() : 0;
      if (numnodes < 1) {
         return nodelist;
      }

      for (Node nod : nodes) {
         Rectangle2D rect2d = nod.getBoundsRef();
         String rolle = EditUtil.getSwimlaneRolleText(gr, rect2d, true);
         // Compares the role text for each node's bounds against the key; a null key never
         // matches.
         if(rolle != null && rolle.equals(key)) {
            nodelist.add(nod);
         }
      }

      return nodelist;
   }

   /**
    * Liste von Nodes, sortiert nach ansteigendem X-Wert - Koordinate
    * @param nodelist zu sortierende Nodes
    * @return sortierte Liste, null falls nodelist null
    */
   public List<Node> sortByX(List<Node> nodelist) {
      if (nodelist == null) {
         return null;
      }
      List<Node> resultlist = new ArrayList<Node>();

      // Nodes with the same x are kept together in one bucket, in input order, so the sort is
      // stable.
      TreeMap<Double,List<Node>> tmnods = new TreeMap<Double,List<Node>>();

      int numnodes = nodelist != null ? nodelist.size() : 0;
      for (int i = 0; i < numnodes; i++) {
         Node curnod = nodelist.get(i);
         Rectangle2D rect2d = curnod.getBoundsRef();
         Double xobj = rect2d.getX();
         List<Node> curlist = tmnods.get(xobj);
         if (curlist == null) {
            curlist = new ArrayList();
            tmnods.put(xobj, curlist);
         }
         curlist.add(curnod);
      }

      Set<Double> keyset = tmnods.keySet();
      for (Double dobj : keyset) {
         List<Node> curlist = tmnods.get(dobj);
         resultlist.addAll(curlist);
      }

      return resultlist;
   }

   /**
    * Reposition the Nodes vertically to center in their row
    * @param row the row of the nodes
    */
   public void centerNodesVertically(SwimlaneRow row) {
      if(row == null) {
         return;
      }
      List<Node> nodelist = row.nodes;
      int numnodes = nodelist != null ? nodelist.size() : 0;
      double position = row.position;
      double size = row.size;
      // A negative size marks the out-of-swimlane row, which is left untouched.
      if (size < (double)0) {
         return;
      }
      // center of the row
      double centery = position + (size/2);
      for (int i = 0; i < numnodes; i++) {
         Node curnode = nodelist.get(i);
         Rectangle2D rect2d = curnode.getBoundsRef();
         double x = rect2d.getX();
         double y = rect2d.getY();
         double width = rect2d.getWidth();
         double height = rect2d.getHeight();
         // calculate y for osset by center of row
         y = centery - (height / 2);

         // A node taller than the row would start above it; it is then set one unit below the
         // row's top.
         if (y < position - 1) {
            y = position + 1;
         }
         rect2d.setFrame(x, y, width, height);
      }
   }

   /**
    * Places the nodes of the row side by side, separated by hgap
    * @param row the row of the nodes
    * @param hgap gap before the first node and between the nodes
    */
   public void reflowNodesHorizontally(SwimlaneRow row, double hgap) {
      if(row == null) {
         return;
      }
      if (row.size < 0) {
         return;
      }
      List<Node> nodelist = row.nodes;
      int numnodes = nodelist != null ? nodelist.size() : 0;
      // For example, hgap 10 with widths 50 and 30 gives x values 10 and 70.
      double x = hgap;
      for (int i = 0; i < numnodes; i++) {
         Node curnode = nodelist.get(i);
         Rectangle2D rect2d = curnode.getBoundsRef();
         double y = rect2d.getY();
         double width = rect2d.getWidth();
         double height = rect2d.getHeight();
         rect2d.setFrame(x, y, width, height);
         x = rect2d.getMaxX() + hgap;
      }
   }

   /**
    * Sets width and height of the nodes of the row, values up to 1 are ignored
    * @param row the row of the nodes
    * @param hgap new width
    * @param vgap new height
    */
   public void resizeNodes(SwimlaneRow row, double hgap, double vgap) {
      if(row == null) {
         return;
      }
      if (row.size < 0) {
         return;
      }
      List<Node> nodelist = row.nodes;
      int numnodes = nodelist != null ? nodelist.size() : 0;
      for (int i = 0; i < numnodes; i++) {
         Node curnode = nodelist.get(i);
         Rectangle2D rect2d = curnode.getBoundsRef();
         double x = rect2d.getX();
         double y = rect2d.getY();
         double width = rect2d.getWidth();
         double height = rect2d.getHeight();
         // Values up to 1 leave the current width or height unchanged.
         if (hgap > 1) {
            width = hgap;
         }
         if (vgap > 1) {
            height = vgap;
         }
         rect2d.setFrame(x, y, width, height);
      }
   }
}
