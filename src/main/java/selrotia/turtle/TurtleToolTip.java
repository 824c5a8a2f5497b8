package selrotia.turtle;

import java.util.List;
import java.util.Map;

import javax.swing.JToolTip;

/**
 * Tooltip of a turtle component: the entries of "TEXT_LIST" one a line.
 */
class TurtleToolTip extends JToolTip {

  public void setToolTipData(Map data) {
    List texts = (data != null) ? (List) data.get("TEXT_LIST") : null;
    StringBuilder sb = new StringBuilder("<html>");
    int n = (texts != null) ? texts.size() : 0;
    for (int i = 0; i < n; i++) {
      if (i > 0)
        sb.append("<br>");
      // String.valueOf prints a null entry as "null" instead of failing.
      sb.append(String.valueOf(texts.get(i)));
    }
    sb.append("</html>");
    // A null or empty list sets null rather than an empty "<html></html>" tip.
    setTipText(n > 0 ? sb.toString() : null);
  }
}
