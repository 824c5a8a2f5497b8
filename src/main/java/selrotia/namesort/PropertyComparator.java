package selrotia.namesort;

import java.util.Comparator;
import java.util.Map;

import app.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;

/**
 *Method signature for compare() is from Comparator interface.
 *<br>Properties may or may not exist in prop maps. Properties' format is Rtf.
 */
class PropertyComparator implements Comparator {

  /**
   * Property name looked up in each map; missing values tokenize like an empty or null name.
   */
  protected String key;

  PropertyComparator(String key) {
    this.key = key;
  }

  @Override
  public int compare(Object ml, Object m2) {

    // Null maps sort after non-null ones.
    Map p1 = (Map) ml;
    Map p2 = (Map) m2;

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
    value = StringUtil.asString(p1.get(key));
    // RTF values are reduced to plain text before tokenizing so markup does not affect order.
    pTokens1 = NameSort.tokenize(RTF_Util.Instance().getTextAs(value, true, true, ""));
    //p2
    value = StringUtil.asString(p2.get(key));
    pTokens2 = NameSort.tokenize(RTF_Util.Instance().getTextAs(value, true, true, ""));

    int compResult = arrayComparator.compare(pTokens1, pTokens2);

    return compResult;
  }

}
