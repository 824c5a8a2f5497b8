/*
 * Holds one swimlane row of a graph with its nodes; position and size stay -1 until set. Equality
 * compares only the key, null-safe, and the position, so nodes and label are ignored.
 */
package selrotia.graphlayout;

import java.util.List;

import selrotia.diag.node.Node;

/**
 * Swimlane Row eines Graphen mit ihren Nodes
 */
public class SwimlaneRow {
   public List<Node> nodes;
   public String label;
   public String key;
   public int position = -1;
   public int size = -1;

   public SwimlaneRow() {
   }

   @Override
   public boolean equals(Object oth) {
      if (this == oth) {
         return true;
      }
      if (oth instanceof SwimlaneRow) {
         SwimlaneRow osw = (SwimlaneRow)oth;
         boolean ok1 = false;
         if (this.key != null && this.key.equals(osw.key)
            || this.key == null && osw.key == null) {
            ok1 = true;
         }
         boolean ok2 = false;
         if (this.position == osw.position) {
           ok2 = true;
         }

         if (ok1 && ok2) {
            return true;
         }
      }
      return false;
   }

   @Override
   public int hashCode() {
      // The hash is built from the key and position joined as text, so equal rows get equal
      // hashes. For example, key "A" with position 3 gives "A3", and a null key gives "null3".
      StringBuilder sb = new StringBuilder();
      sb.append(this.key);
      sb.append(this.position);
      return sb.toString().hashCode();
   }

}
