/*
 * Orders Nodes by one property of their node props, with null nodes placed after non-null ones.
 * Each side's value is taken from getNodeProps (a node without props gives a null value),
 * converted from RTF to text, tokenized, and compared by the shared ascending NaturalComparator.
 * The key is inherited from PropertyComparator, whose map-based compare this replaces for Node
 * elements.
 */
package selrotia.namesort;

import java.util.Comparator;
import java.util.Properties;

import app.util.StringUtil;

import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 *Method signature for compare() is from Comparator interface. Properties may
 * or may not exist in node props. Properties' format is Rtf.
 */
class NodeComparator extends PropertyComparator {

  NodeComparator(String key) {
    super(key);
  }

  @Override
  public int compare(Object ml, Object m2) {

    Node p1 = (Node) ml;
    Node p2 = (Node) m2;
    Properties props1;
    Properties props2;

    Object[][] pTokens1 = null, pTokens2 = null;
    if (p1 == null && p2 == null)
      return 0;
    else if (p1 != null && p2 == null)
      return -1;
    else if (p1 == null && p2 != null)
      return 1;

    Comparator arrayComparator = NameSort.ascending;
    String value;

    //p1
    props1 = p1.getNodeProps();
    value = StringUtil.asString(props1 != null ? (Object) props1.getProperty(key) : (Object) null);
    pTokens1 = NameSort.tokenize(RTF_Util.Instance().getTextAs(value, true, true, ""));
    //p2
    props2 = p2.getNodeProps();
    value = StringUtil.asString(props2 != null ? (Object) props2.getProperty(key) : (Object) null);
    pTokens2 = NameSort.tokenize(RTF_Util.Instance().getTextAs(value, true, true, ""));

    int compResult = arrayComparator.compare(pTokens1, pTokens2);

    return compResult;
  }

}
