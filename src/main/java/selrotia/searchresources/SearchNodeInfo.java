/*
 * Plain holder with package-private fields and no logic beyond toString. toString lists every
 * field except items and prints strs through Arrays.toString, so the element values appear instead
 * of the array's identity.
 */
package selrotia.searchresources;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

class SearchNodeInfo
{
   Boolean nodeAttrib;
   List<String> nodeIdList;
   ProcessElementType attrib;
   Collection<TextSearchType> columns;
   String[] strs;
   List<PkopenRef> items;
   String cmt;
   
   public String toString()
   {
      StringBuilder b = new StringBuilder();
      b.append("nodeAttrib: " + nodeAttrib);
      b.append(", ");
      b.append("nodeIdList: " + nodeIdList);
      b.append(", ");
      b.append("attrib: " + attrib);
      b.append(", ");
      b.append("columns: " + columns);
      b.append(", ");
      b.append("strs: " + Arrays.toString(strs));
      b.append(", ");
      b.append("cmt: " + cmt);
      return b.toString();
   }
}//class SearchNodeInfo
