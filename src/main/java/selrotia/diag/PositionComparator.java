/*
 * Orders nodes and edges from top left to bottom right, by y first and then by x. A node is placed
 * by the corner of its bounds, and an edge by the first of its connection points. For example,
 * (10,5) sorts before (0,7) because 5 < 7, and (0,7) sorts before (4,7). Coordinates are compared
 * exactly, so 5.0 and 5.1 count as different rows.
 */
package selrotia.diag;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Comparator;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Node;

class PositionComparator implements Comparator 
{ 
  final GraphPane pane;
  
  PositionComparator(GraphPane pane)
  {
     this.pane = pane;    
  }
  
  @Override
  public int compare(Object o1, Object o2) 
  {
      double x1,y1;
      
      // Any object that is not a Node is cast to Edge, so the list being sorted must hold only
      // nodes and edges.
      if(o1 instanceof Node)
      {
          Node n1 = (Node)o1;
          Rectangle2D r2 = n1.getBounds();
          x1 = r2.getX();
          y1 = r2.getY();
      }
      else
      {
          // Edge
          Edge e1 = (Edge)o1;
          // Edges are placed by their P1 point, so several edges starting at the same point
          // compare as equal.
          Point2D r2 = e1.getConnectionPoints().getP1();
          x1 = r2.getX();
          y1 = r2.getY();
      }
      
      double x2,y2;
      
      if(o2 instanceof Node)
      {
          Node n2 = (Node)o2;
          Rectangle2D r2 = n2.getBounds();
          x2 = r2.getX();
          y2 = r2.getY();
      }
      else
      {
          // Edge
          Edge e2 = (Edge)o2;
          Point2D r2 = e2.getConnectionPoints().getP1();
          x2 = r2.getX();
          y2 = r2.getY();
      }

      // sequence top left to bottom right
      
      if(y1 < y2)
      {
          // Returns 0 only when both x and y are exactly equal, so items at the same point keep
          // the order the sort gives to equal elements.
          return -1;
      }
      else if (y1 > y2)
      {
          return 1;
      }
      
      // same row - order by x
      
      if(x1 < x2)
      {
          return -1;
      }
      else if (x1 > x2)
      {
          return 1;
      }

      // else same position (e.g. multiple edges)
      
      return 0;
  }
}
